package ec02.utils;

import ec02.interfaces.constant.IConstant;

public class ECUtils implements IConstant{
	/**
	 * Function for convert time string format to minute value.
	 * input of format string including value below :<p><ul>
	 * <li>numeric value
	 * <li>"D" for Day or "H" for Hour or "M" for Minute 
	 * <li>or a plain positive number of seconds
	 *@param	_timeStr format string to convert to number
	 *@return	int value of _timeStr in minute */
	public static int convertTimeToMin(String _timeStr)
	{
		// Null, empty and unrecognised input all yield 0.
		int time = 0;
		
		if(ECValidation.isNullOrEmpty(_timeStr))
			return time;
		/** Convert time string to minute value **/
		if(RegularMachine.matches("[\\d]+[D|H|M]$", _timeStr))
		{
			// Units are checked in D, H, M order; "2D" gives 2880 and "3H" gives 180.
			if(_timeStr.contains("D"))
			{
				_timeStr = _timeStr.substring(0, _timeStr.indexOf("D"));
				time = Integer.parseInt(_timeStr) * 1440;
			}else if(_timeStr.contains("H")){
				_timeStr = _timeStr.substring(0, _timeStr.indexOf("H"));
				time = Integer.parseInt(_timeStr)* 60;
			}else if(_timeStr.contains("M")){
				_timeStr = _timeStr.substring(0, _timeStr.indexOf("M"));
				time = Integer.parseInt(_timeStr);
			}
		}else if(RegularMachine.matches("[1-9][\\d]*", _timeStr)){
			// Plain seconds are truncated to whole minutes: "150" gives 2 and "59" gives 0.
			time = Integer.parseInt(_timeStr)/60;
		}

		return time;
	}

	
	/**
	 * Function for getting Application Name form string logLevel value.
	 * input of PVKeyStringName format string in pattern : ApplicationName.PVKeyStringName
	 * @param _rawString is string value with pattern <b>ApplicationName.PVKeyStringName</b>
	 * @return string value of the application name */
	public static String getApplicationName(String _rawString)
	{
		// An input of "." splits to an empty array and returns "". A null input throws
		// NullPointerException.
		String[] str = _rawString.split("\\.");
		if (str.length> 0)
			return str[0];
		else
			return "";
	}

}

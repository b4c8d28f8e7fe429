package ec02.utils;

import ec02.af.data.EquinoxRawData;
import ec02.data.AFLogConf;
import ec02.exception.ECValidationException;
import ec02.exception.FileExistException;
import ec02.interfaces.constant.IConfiguration;
import ec02.interfaces.constant.IConstant;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Supporting function for Validation file in ECLog Debug file and Equinox configuraton file  
 */
public class ECValidation<T> implements IConfiguration ,IConstant{ 
	
	public static boolean isNotNullOrEmpty(List<EquinoxRawData> list)
	{
		if(list == null || list.isEmpty())
			return false;
		
		return true;
	}
	
	public static boolean isNullOrEmpty(List<EquinoxRawData> list)
	{
		if(list == null || list.isEmpty())
			return true;
		
		return false;
	}
	
	/**
	 * Rule Validate all value that can be set in ec02.xml file
	 * @param raws list of raw data that collect from ec02.xml file
	 */
	public static void validate(List<EquinoxRawData> raws) throws ECValidationException{
		// A null list throws NullPointerException. The first entry missing a field stops
		// validation, and fields are checked in to, name, type, ctype order.
		for(EquinoxRawData raw : raws)
		{
			if(ECValidation.isNullOrEmpty(raw.getTo()))
			{
				throw new ECValidationException("<to> value not found");
			}
			
			if(ECValidation.isNullOrEmpty(raw.getName()))
			{
				throw new ECValidationException("<name> value not found");
			}
			
			if(ECValidation.isNullOrEmpty(raw.getType()))
			{
				throw new ECValidationException("<type> value not found");
			}
			
			if(ECValidation.isNullOrEmpty(raw.getCType()))
			{
				throw new ECValidationException("<ctype> value not found");
			}
		}
	}
	
	/**
	 * Rule validate all ECLog Debug value that can be set
	 * @param conf data collect from ec02.xml file store in a object
	 * 
	 * @return true 
	 * @throws ECValidationException
	 * @throws FileExistException 
	 */
	public static boolean validate(AFLogConf conf) throws ECValidationException, FileExistException
	{
		// Checks run in a fixed order, so the first missing property decides the message, which
		// starts with the log name.
		if(conf.getLogName().isEmpty())
		{
			throw new ECValidationException("logName not found");
		}
		
		if(conf.getProperties("LogLevel").isEmpty())
		{
			throw new ECValidationException(conf.getLogName() + " : <LogLevel> not found");
		}
		
		if(conf.getProperties("Filename").isEmpty())
		{
			throw new ECValidationException(conf.getLogName() + " : <Filename> not found");
		}
		
		if(conf.getProperties("TargetDirectory").isEmpty())
		{
			throw new ECValidationException(conf.getLogName() + " : <TargetDirectory> not found");
		}
		
		if(conf.getProperties("LogPattern").isEmpty())
		{
			throw new ECValidationException(conf.getLogName() + " : <LogPattern> not found");
		}
		
		if(conf.getProperties("DatePattern").isEmpty())
		{
			throw new ECValidationException(conf.getLogName() + " : <DatePattern> not found");
		}
		
		// Validation fails when the target log file already exists as a regular file; a directory
		// at that path does not count.
		String file = conf.getProperties("TargetDirectory") +"/" +conf.getProperties("Filename");
		if(new File(file).isFile())
		{
			throw new FileExistException(conf.getLogName() + " : file name is existed");
		}
		
		return true;
	}
	
	/**
	 * Function validate Cold Configuration value from <param name="value" value="xxxx/> tag in the ec02.xml files
	 * @param coldConfiguration data collect form ec02.xml file store in the map
	 * @return true when the configuration is valid
	 * @throws ECValidationException in case cold configuration has missing some parameter
	 */
	public static boolean validate(Map<String, Map<String, String>> coldConfiguration) throws ECValidationException{
		
		/** coldConfiguration is null or empty then // throw custom exception  **/
		if(coldConfiguration == null || coldConfiguration.isEmpty())
		{
			throw new ECValidationException("cold configuration value not found");
		}
		/** HOME DIRECTORY IS CRITICAL INFORMATION **/
		if(!coldConfiguration.containsKey("HomeDirectory"))
		{
			throw new ECValidationException("HomeDirectory NOT FOUND");
		}else{
			// HomeDirectory must map to a non-empty "value" entry; any other entry under it is
			// ignored.
			if(!coldConfiguration.get("HomeDirectory").containsKey("value")
					|| coldConfiguration.get("HomeDirectory").get("value").isEmpty())
			{
				throw new ECValidationException("value:value NOT FOUND");
			}
		}
		
		// Application, Listener and Library must not appear among cold parameters, and the
		// exception message is just the offending key.
		if(coldConfiguration.containsKey("Application"))
			throw new ECValidationException("Application");
		
		if(coldConfiguration.containsKey("Listener"))
			throw new ECValidationException("Listener");
		
		if(coldConfiguration.containsKey("Library"))
			throw new ECValidationException("Library");

		return true;
	}
	
	
	
	/**
	 * 
	 * @param number to check
	 * @return true if number is positive number
	 */
	public static boolean isPositiveNumber(String number)
	{
		// Leading zeros are rejected, so "0" and "05" are not positive here.
		if(number == null || number.isEmpty())
			return false;

		return RegularMachine.matches("[1-9][\\d]*", number);
	}
	
	/**
	 * Function for validate file size as form pattern "[1-9][\\d]*([K|M|G|T]B)?"
	 * @param fileSize formatted file size as pattern "[1-9][\\d]*([K|M|G|T]B)?"
	 * @throws ECValidationException
	 */
	public static void isValidFileSize(String fileSize) throws ECValidationException
	{
		if(fileSize==null || fileSize.isEmpty())
			throw new ECValidationException("LogMaxFileSize default : 10GB");
		
		// Accepts a plain number or one with a KB, MB, GB or TB suffix, such as "512" or "10GB".
		// Both failures carry the same default-size message.
		if(!RegularMachine.matches("[1-9][\\d]*([K|M|G|T]B)?", fileSize))
			throw new ECValidationException("LogMaxFileSize default : 10GB");
	}
	
	public static boolean isNullOrEmpty(String str)
	{
		if(str == null || str.isEmpty())
			return true;
		
		return false;
	}
	
	public static boolean isNotNullOrEmpty(String str)
	{
		if(str == null || str.isEmpty())
			return false;
		
		return true;
	}
	
	public static boolean isBooleanValue(String booleanStr)
	{
		if(booleanStr==null || booleanStr.isEmpty())
			return false;

		// The match is case-sensitive; only the exact lowercase words pass, so "True" returns
		// false.
		return booleanStr.matches("true|false");
	}

	public static boolean isLogLevelConfig(String levelLog)
	{
		// Any non-null value passes, including an empty string.
		if(levelLog == null)
			return false;
		
		return true;
	}
}

package ec02.utils;

import ec02.exception.NumberConversionException;
import ec02.interfaces.constant.IConstant;

public class NumberConversion implements IConstant
{	
	public static String BinaryToDecimal(String _number) throws NumberConversionException
	{
		if(!RegularMachine.matches("[01]+", _number))
			throw new NumberConversionException("invalid binary string : "+_number);
		
		return String.valueOf(Integer.parseInt(_number, 2));
	}
	
	public static String DecimalToBinary(String _number) throws NumberConversionException
	{
		if(!RegularMachine.matches("[\\d]+", _number))
			throw new NumberConversionException("invalid input string number : "+_number);
		
		int b = Integer.valueOf(_number);
		StringBuilder bitStr = new StringBuilder();
	
		for(;b > 0;b /= 2)
			bitStr.append(b%2);
		
		while(bitStr.toString().length()<8)
			bitStr.append("0");
		
		return bitStr.reverse().toString();
	}
}

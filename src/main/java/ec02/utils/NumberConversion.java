/*
 * Converts between binary and decimal digit strings of any length through BigInteger, rejecting
 * input that fails a pattern check in RegularMachine, so RegularMachine.start must have run first.
 */
package ec02.utils;

import ec02.exception.NumberConversionException;
import ec02.interfaces.constant.IConstant;

import java.math.BigInteger;

public class NumberConversion implements IConstant
{	
	public static String BinaryToDecimal(String _number) throws NumberConversionException
	{
		if(!RegularMachine.matches("[01]+", _number))
			throw new NumberConversionException("invalid binary string : "+_number);
		
		return new BigInteger(_number, 2).toString();
	}
	
	public static String DecimalToBinary(String _number) throws NumberConversionException
	{
		if(!RegularMachine.matches("[\\d]+", _number))
			throw new NumberConversionException("invalid input string number : "+_number);
		
		BigInteger b = new BigInteger(_number);
		StringBuilder bitStr = new StringBuilder();
	
		// Bits come out least significant first, are padded with zeros to at least eight, then
		// reversed; e.g. "5" gives 101, padded to 10100000, returned as 00000101.
		for(;b.signum() > 0;b = b.shiftRight(1))
			bitStr.append(b.testBit(0) ? 1 : 0);
		
		while(bitStr.toString().length()<8)
			bitStr.append("0");
		
		return bitStr.reverse().toString();
	}
}

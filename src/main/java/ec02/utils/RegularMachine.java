/*
 * Holds compiled regular expressions keyed by their source text. start must run before matches: it
 * reads every public IConstant field whose name begins with EC_REGEX and compiles its value, so
 * callers must pass one of those exact strings.
 */
package ec02.utils;

import ec02.interfaces.constant.IConstant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class RegularMachine implements IConstant
{
	private static RegularMachine instance;
	private static Map<String,Pattern> patterns;
	private static List<String> regularSet;
	
	public static void start()
	{
		patterns = new HashMap<String,Pattern>();
		regularSet = new ArrayList<String>();
		registRegularExpression();
		compilePattern();
	}
	
	private static void registRegularExpression()
	{
		for(Field f : IConstant.class.getFields())
			if(f.getName().startsWith("EC_REGEX"))
				try 
				{
					// Interface fields are static, so Field.get ignores the object passed and the
					// null instance field is enough.
					regularSet.add(f.get(instance).toString());
				} 
				catch (IllegalAccessException ex) 
				{
					ex.printStackTrace();	
				}
	}
	
	private static void compilePattern()
	{
		for(String regex : regularSet)
			patterns.put(regex, Pattern.compile(regex));
	}
	
	public static boolean matches(String regexStr,String inputStr)
	{
		// An unregistered pattern is printed and counts as a failed match.
		if(!patterns.containsKey(regexStr))
		{
			System.out.println("regular expression not found :" +regexStr);
			return false;
		}
		else
			return patterns.get(regexStr).matcher(inputStr).matches();
	}
}

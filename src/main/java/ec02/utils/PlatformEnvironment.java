/*
 * Reads system properties to tell whether the OS name contains window in any case, and whether the
 * user name equals toro ignoring case; a missing property counts as non-Windows but as the toro
 * user.
 */
package ec02.utils;

import ec02.interfaces.constant.IConstant;

public class PlatformEnvironment implements IConstant
{
	/**
	 * 判断当前执行环境是否在Windows平台下
	 * @return true , java运行在windows平台
	 * 		   false, java运行在非windows平台
	 */
	public static boolean isWindowPlatform()
	{
		String platForm = System.getProperty("os.name");
		if(platForm == null) platForm = "";
		return platForm.toLowerCase().contains("window");
	}
	
	/**
	 * 判断当前执行用户是否为toro用户
	 * @return true, 执行用户为toro或无法取得用户名
	 * 		   false,执行用户不是toro
	 */
	public static boolean isToroUser()
	{
		String user = System.getProperty("user.name");
		return (user == null)?true:user.equalsIgnoreCase("toro");
	}
}

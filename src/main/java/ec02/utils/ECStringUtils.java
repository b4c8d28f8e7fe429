package ec02.utils;

public class ECStringUtils {

	/**
	 * @return the text without leading and trailing white space; null stays null
	 */
	public static String trimString(String _str) {
		return _str == null ? null : _str.trim();
	}
}

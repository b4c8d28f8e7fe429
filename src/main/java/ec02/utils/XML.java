package ec02.utils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XML {

	/**
	 * escapes the characters that XML reserves
	 * 
	 * @param _value text
	 * @return the escaped text, "" for null
	 */
	public static String encode(String _value) {
		if (_value == null) {
			return "";
		}
		StringBuilder result = new StringBuilder(_value.length());
		for (int i = 0; i < _value.length(); i++) {
			char c = _value.charAt(i);
			switch (c) {
			case '&':
				result.append("&amp;");
				break;
			case '<':
				result.append("&lt;");
				break;
			case '>':
				result.append("&gt;");
				break;
			case '"':
				result.append("&quot;");
				break;
			case '\'':
				result.append("&apos;");
				break;
			default:
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * @param _xml message
	 * @param _name attribute name
	 * @return the value of the first attribute of that name, "" when there is none
	 */
	public static String extractValueFromAttribute(String _xml, String _name) {
		if (_xml == null) {
			return "";
		}
		Matcher m = Pattern.compile("(?<![\\w.:-])" + Pattern.quote(_name) + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')").matcher(_xml);
		if (!m.find()) {
			return "";
		}
		return m.group(1) != null ? m.group(1) : m.group(2);
	}

	/**
	 * puts the value of each key's attribute into the map ("" when absent)
	 */
	public static void extractValueFromAttribute(String _xml, Map<String, String> _attrs) {
		for (Map.Entry<String, String> attr : _attrs.entrySet()) {
			attr.setValue(extractValueFromAttribute(_xml, attr.getKey()));
		}
	}
}

/*
 * Tests the XML helpers: attribute lookup, for one name or a map of names, gives "" when the
 * attribute is absent, and encode escapes the five reserved characters and turns null into "".
 */
package ec02.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class XMLTest {

	@Test
	public void extractsTheFirstAttributeOfThatName() {
		String xml = "<EquinoxMessage xsession=\"x\" session='s1' from=\"a.ES01\"><EquinoxRawData session=\"s2\"/></EquinoxMessage>";
		// The lookup takes the first attribute with exactly this name in either quote style, so
		// xsession does not count and the later "s2" is not reached.
		assertEquals("s1", XML.extractValueFromAttribute(xml, "session"));
		assertEquals("a.ES01", XML.extractValueFromAttribute(xml, "from"));
		assertEquals("", XML.extractValueFromAttribute(xml, "via"));

		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("session", null);
		attrs.put("via", null);
		XML.extractValueFromAttribute(xml, attrs);
		assertEquals("s1", attrs.get("session"));
		assertEquals("", attrs.get("via"));
	}

	@Test
	public void encodesTheReservedCharacters() {
		assertEquals("a&amp;b&lt;c&gt;d&quot;e&apos;f", XML.encode("a&b<c>d\"e'f"));
		assertEquals("", XML.encode(null));
	}
}

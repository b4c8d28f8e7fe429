/*
 * Checks TraceNumber on its own: two numbers are registered, a message is traced only when its
 * text contains one of them, a null message is not traced, and the full path joins directory and
 * file name with a slash.
 */
package ec02.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TraceNumberTest {

	@Test
	public void aMessageIsTracedWhenItHoldsOneOfTheNumbers() {
		TraceNumber trace = new TraceNumber();
		trace.setDirectory("log/trace");
		trace.setFileName("trace.log");
		trace.addNumber("66800000001");
		trace.addNumber("66800000002");

		assertTrue(trace.hasNumber("<EquinoxRawData>msisdn=66800000002</EquinoxRawData>"));
		assertFalse(trace.hasNumber("<EquinoxRawData>msisdn=66800000003</EquinoxRawData>"));
		assertFalse(trace.hasNumber(null));
		assertEquals("log/trace/trace.log", trace.getFullPathFile());
	}
}

/*
 * Tests EC02Handler end to end: each request goes through TestService to the listener, and the
 * reply text is matched for its ret code, its routing and the state value the AF's action leaves.
 * TestAF.action is static and decides what the AF does, so it is reset before each test.
 */
package ec02.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec02.TestAF;
import ec02.TestService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EC02HandlerTest {

	@BeforeClass
	public static void start() throws Exception {
		TestService.start();
	}

	@Before
	public void echo() {
		// A null action gives the default reply, which echoes the body back to its sender with the
		// state value "active::start::2".
		TestAF.action = null;
	}

	@Test
	public void aRequestGetsTheReplyThatTheAFBuilt() throws Exception {
		String reply = TestService.send(TestService.request("s-ok", "hello", ""));

		assertTrue(reply, reply.contains(" ret=\"0\" "));
		assertTrue(reply, reply.contains(" from=\"test.ES00\" "));
		assertTrue(reply, reply.matches(".*<EquinoxRawData [^>]*to=\"client.ES01.0\"[^>]*>hello</EquinoxRawData>.*"));
		assertTrue(reply, reply.contains("<value val=\"active::start::2\" />"));
	}

	@Test
	public void aNoreplyRawDataLeavesTheBodiesAfterItInPlace() throws Exception {
		String second = "<EquinoxRawData name=\"client\" ctype=\"text/plain\" type=\"request\" orig=\"client.ES02.0\" to=\"test.EC02.0\" ret=\"0\" invoke=\"i2\">second</EquinoxRawData>";
		// replaceFirst changes only the earliest type="request" in the text, and the second
		// body's, later in the text, is kept.
		String reply = TestService.send(TestService.request("s-noreply", "first", second).replaceFirst("type=\"request\"", "type=\"noreply\""));

		assertTrue(reply, reply.matches(".*<EquinoxRawData [^>]*to=\"client.ES02.0\"[^>]*>second</EquinoxRawData>.*"));
		assertFalse(reply, reply.contains(">first<"));
	}

	@Test
	public void aRequestThatIsNotWellFormedGetsTheErrorReply() throws Exception {
		// Dropping the closing tag leaves the message not well formed.
		String request = TestService.request("s-bad", "hello", "").replace("</EquinoxMessage>", "");
		String reply = TestService.send(request);

		assertTrue(reply, reply.contains(" ret=\"1\" "));
		assertFalse(reply, reply.contains(" ret=\"0\" "));
	}

	@Test
	public void anAFThatFailsGetsTheRejectReply() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			throw new IllegalStateException("broken AF");
		};
		String reply = TestService.send(TestService.request("s-throw", "hello", ""));

		// A throwing action still gets a reply, and the incoming body is still echoed to
		// client.ES01.0.
		assertTrue(reply, reply.contains(" ret=\"2\" "));
		assertTrue(reply, reply.contains("diag=\"application error\""));
		assertTrue(reply, reply.matches(".*<EquinoxRawData [^>]*to=\"client.ES01.0\"[^>]*>hello</EquinoxRawData>.*"));
	}

	@Test
	public void aReplyLargerThanTheBufferGetsTheRejectReply() throws Exception {
		StringBuilder big = new StringBuilder();
		// 7000 appends of ten digits give 70000 characters, more than the 65535 that handle and
		// handles are given below.
		while (big.length() < 70000) {
			big.append("0123456789");
		}
		TestAF.action = (af, properties, rawDatas) -> big.toString();
		String reply = TestService.send(TestService.request("s-big", "hello", ""));

		assertTrue(reply, reply.contains(" ret=\"2\" "));
		assertFalse(reply.contains("0123456789"));
	}

	@Test
	public void anAFThatEndsIdleGivesRet10() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			properties.setState("idle");
			return "done";
		};
		String reply = TestService.send(TestService.request("s-idle", "hello", ""));

		assertTrue(reply, reply.contains(" ret=\"10\" "));
		// The state value's first part is the state the action set and its middle part is the
		// string it returned.
		assertTrue(reply, reply.contains("<value val=\"idle::done::2\" />"));
	}

	@Test
	public void handlesGivesTheSameReplyAsHandle() throws Exception {
		EC02Handler handler = new EC02Handler();
		String request = TestService.request("s-threads", "hello", "");

		// Both entry points get the same request and size, and their replies must be equal.
		assertEquals(handler.handle(request, 65535), handler.handles(request, 65535, true));
	}
}

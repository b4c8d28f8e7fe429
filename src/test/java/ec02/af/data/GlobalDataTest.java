/*
 * Drives GlobalData in both directions through the server. Commands the AF issues become one db
 * request raw data to test.E01.<service> in the reply. Db raw data sent along with a request reach
 * the AF as parsed results. Also checks both forms of KeyObject.
 */
package ec02.af.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import ec02.TestAF;
import ec02.TestService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class GlobalDataTest {

	@BeforeClass
	public static void start() throws Exception {
		TestService.start();
	}

	@Test
	public void theAFsCommandsBecomeTheE01Request() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			GlobalData globalData = af.getUtils().getGlobalData();
			// setMessageId becomes the outgoing invoke, and configService becomes the service part
			// of its to address.
			globalData.setMessageId("e01-req");
			globalData.configService("svc1");
			globalData.add(new KeyObject("k0", "k1"), "d-add");
			globalData.search(new ArrayList<KeyObject>(Arrays.asList(new KeyObject("s0"), new KeyObject("f0"))));
			// The form taking an objecttype and a key array comes out as an ext-message with the
			// keys joined by commas; its last argument 7 becomes the id.
			globalData.replace("subscriber", new String[] { "a", "b" }, "d-rep", "7");
			int first = globalData.deleteWithMID(new KeyObject("del"));
			int second = globalData.addWithMID("subscriber", new String[] { "c" }, "d-mid");
			// The two MID calls return 1 and 2 here, as the expected value shows; isRecieve is
			// false because no db reply came with this request.
			return first + "," + second + "," + globalData.isRecieve();
		};
		String reply = TestService.send(TestService.request("e01-out", "hello", ""));

		assertTrue(reply, reply.contains("<EquinoxRawData to=\"test.E01.svc1\" name=\"db\" ctype=\"db\" type=\"request\" invoke=\"e01-req\" >"));
		// Keys that were not given are written as NULL, and an unset id as null.
		assertTrue(reply, reply.contains("<message command=\"add\" id=\"null\" objecttype =\"\" key0=\"k0\" key1=\"k1\" key2=\"NULL\" key3=\"NULL\" key4=\"NULL\" ><data value=\"d-add\"/></message>"));
		// The search's second key object is written as a foreign element with empty data.
		assertTrue(reply, reply.contains("<message command=\"search\" id=\"null\" objecttype =\"\" key0=\"s0\" key1=\"NULL\" key2=\"NULL\" key3=\"NULL\" key4=\"NULL\" ><foreign objecttype =\"\" key0=\"f0\" key1=\"NULL\" key2=\"NULL\" key3=\"NULL\" key4=\"NULL\" ><data value=\"\"/></foreign></message>"));
		assertTrue(reply, reply.contains("<ext-message command=\"replace\" id=\"7\" objecttype=\"subscriber\" key=\"a,b\" data=\"d-rep\"/>"));
		assertTrue(reply, reply.contains("<message command=\"delete\" id=\"null\" objecttype =\"\" key0=\"del\""));
		assertTrue(reply, reply.contains("<ext-message command=\"add\" id=\"null\" objecttype=\"subscriber\" key=\"c\" data=\"d-mid\"/>"));
		assertTrue(reply, reply.contains("val=\"active::1,2,false::2\""));
	}

	@Test
	public void aDbReplyReachesTheAFAsGlobalData() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			GlobalData globalData = af.getUtils().getGlobalData();
			return globalData.isRecieve() + "|" + globalData.getCmdName() + "|" + globalData.getResultCode()
					+ "|" + globalData.getDescription() + "|" + globalData.getData() + "|" + globalData.getGlobaldataEventType()
					+ "|" + globalData.getMessageId() + "|" + globalData.getDataResultSet().get(0).getEKeyObjects().size();
		};
		// ret 0 gives event type normal, and invoke e01-5 comes back as the message id.
		String dbReply = "<EquinoxRawData name=\"db\" ret=\"0\" invoke=\"e01-5\">"
				+ "<message command=\"search\" id=\"1\" resultcode=\"0\" description=\"found\" objecttype=\"subscriber\" key0=\"668\">"
				+ "<foreign objecttype=\"package\" key0=\"p1\"/><data value=\"balance=10\"/></message>"
				+ "</EquinoxRawData>";
		String reply = TestService.send(TestService.request("e01-in", "hello", dbReply));

		assertTrue(reply, reply.contains("val=\"active::true|search|0|found|balance=10|normal|e01-5|2::2\""));
	}

	@Test
	public void aDbReplyWithSeveralMessagesGivesTheResultSet() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			GlobalData globalData = af.getUtils().getGlobalData();
			return globalData.getDataResultSet().size() + "|" + globalData.getDataResult().get("a").getData()
					+ "|" + globalData.getDataResult().get("b").getCmdName() + "|" + globalData.getCmdName()
					+ "|" + globalData.getGlobaldataEventType();
		};
		// ret 4 gives event type timeout. Results are keyed by id, and with two messages
		// getCmdName is empty, as the expected value shows.
		String dbReply = "<EquinoxRawData name=\"db\" ret=\"4\" invoke=\"e01-6\">"
				+ "<message command=\"search\" id=\"a\" resultcode=\"0\" key0=\"1\" data=\"first\"/>"
				+ "<ext-message command=\"delete\" id=\"b\" resultcode=\"0\" objecttype=\"x\" key=\"2,3\"/>"
				+ "</EquinoxRawData>";
		String reply = TestService.send(TestService.request("e01-many", "hello", dbReply));

		assertTrue(reply, reply.contains("val=\"active::2|first|delete||timeout::2\""));
	}

	@Test
	public void aKeyObjectHoldsEachKeyWithOrWithoutAnObjectType() {
		// The two-string form keeps the keys in order; the objecttype-plus-array form uses the
		// array as the keys.
		assertArrayEquals(new String[] { "k0", "k1" }, new KeyObject("k0", "k1").getKeySet());
		assertArrayEquals(new String[] { "a", "b" }, new KeyObject("subscriber", new String[] { "a", "b" }).getKeySet());
	}
}

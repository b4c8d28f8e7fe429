/*
 * Calls EC02Controller.process directly and checks that TestAF's hooks run in order: extract
 * instance, extract raw data, action, construct, compose. It also checks that the AF sees the cold
 * configuration, its data buffer and global data, and the same properties object it was passed.
 */
package ec02.af.abstracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec02.TestAF;
import ec02.TestService;
import ec02.controller.EC02Controller;
import ec02.utils.ECLog;
import ec02.utils.TimeCounter;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class AFProxyTest {

	@BeforeClass
	public static void start() throws Exception {
		TestService.start();
	}

	@Test
	public void theControllerRunsThePreparedAFStepByStep() {
		// Packs the message, the configured group and two checks into one answer, which comes back
		// as the instance value.
		TestAF.action = (af, properties, rawDatas) -> rawDatas.get(0).getRawDataMessage()
				+ "|" + af.getUtils().getHmColdconfig().get("Application").get("group")
				+ "|" + (af.getUtils().getDataBuffer() != null && af.getUtils().getGlobalData() != null)
				+ "|" + (af.getEquinoxProperties() == properties);
		TestAF.calls.clear();
		String reply = new EC02Controller().process(TestService.request("order", "hello", ""), 65535, new TimeCounter());

		assertEquals(Arrays.asList("extractInstance", "extractRawData", "actionProcess", "constructRawData", "composeInstance"), TestAF.calls);
		assertTrue(reply, reply.contains(" ret=\"0\" "));
		assertTrue(reply, reply.contains(">hello</EquinoxRawData>"));
		assertTrue(reply, reply.contains("val=\"active::hello|test|true|true::2\""));

		// the form without a time keeper, while SFLOG holds DEBUG
		assertTrue(ECLog.isDebugEnable());
		// The overload without a TimeCounter gives the same instance.
		reply = new EC02Controller().process(TestService.request("order", "hello", ""), 65535);
		assertTrue(reply, reply.contains("val=\"active::hello|test|true|true::2\""));
	}
}

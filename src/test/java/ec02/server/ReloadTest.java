/*
 * Tests reloading the configuration, which is sent as a message: the reply is "OK" when it is
 * applied and "" when it is refused. An applied reload changes the log levels and drops warm
 * settings that are not sent again. A refused one leaves the earlier configuration in place. Tests
 * that change the configuration send the full one back in finally, so later tests see full
 * logging.
 */
package ec02.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec02.TestAF;
import ec02.TestService;
import ec02.config.ConfigLoader;
import ec02.utils.ECLog;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReloadTest {

	@BeforeClass
	public static void start() throws Exception {
		TestService.start();
	}

	@Test
	public void aReloadedSflogDecidesWhatTheEC02LogHolds() throws Exception {
		TestAF.action = null;
		String port = String.valueOf(TestService.port);
		try {
			assertEquals("OK", TestService.send(TestService.config(port, "ERROR|FATAL")));
			// With only ERROR and FATAL listed, debug logging is off and the incoming message is
			// not written to the EC02 log.
			assertFalse(ECLog.isDebugEnable());
			TestService.send(TestService.request("s-quiet", "quiet-marker", ""));
			assertFalse(TestService.read("log", TestService.GROUP_SERVICE_INSTANCE).contains("quiet-marker"));
		} finally {
			assertEquals("OK", TestService.send(TestService.config(port, "DEBUG|INFO|WARN|ERROR|FATAL")));
		}
		assertTrue(ECLog.isDebugEnable());
		TestService.send(TestService.request("s-loud", "loud-marker", ""));
		String log = TestService.read("log", TestService.GROUP_SERVICE_INSTANCE);
		assertTrue(log, log.contains("Incoming Message :") && log.contains("loud-marker"));
		assertTrue(log, log.contains("Outgoing Message is:"));
		assertTrue(log, log.contains("-->TIME,total Processing Time(msec)"));
	}

	@Test
	public void aConfigurationWithAnInvalidValueIsRefused() throws Exception {
		// The word "port" in place of a number is refused, and debug logging stays on from the
		// configuration before it.
		assertEquals("", TestService.send(TestService.config("port", "DEBUG|INFO|WARN|ERROR|FATAL")));
		assertTrue(ECLog.isDebugEnable());
		String config = TestService.config(String.valueOf(TestService.port), "DEBUG|INFO|WARN|ERROR|FATAL");
		assertEquals("", TestService.send(config.replace("<warm>", "<warm><IncomingMsgDecode value=\"maybe\"/>")));
		assertTrue(TestService.read("log", TestService.GROUP_SERVICE_INSTANCE).contains("invalid IncomingMsgDecode :maybe"));
	}

	@Test
	public void aReloadDropsTheWarmSettingsThatItNoLongerHolds() throws Exception {
		ConfigLoader loader = ConfigLoader.getInstance();
		String config = TestService.config(String.valueOf(TestService.port), "DEBUG|INFO|WARN|ERROR|FATAL");
		try {
			assertEquals("OK", TestService.send(config.replace("<warm>", "<warm><Extra value=\"x\"/>")));
			// The Trace element is still in this configuration, so trace numbers are on alongside
			// the extra warm key.
			assertTrue(loader.isHasWarmKey("Extra") && loader.isTraceNumberEnable());
			// Removing the Trace element, with no Extra sent, must clear both, while both service
			// farms remain.
			assertEquals("OK", TestService.send(config.replaceAll("<Trace.*</Trace>", "")));
			assertFalse(loader.isHasWarmKey("Extra") || loader.isTraceNumberEnable());
			assertEquals(2, loader.getServiceFarms().size());
		} finally {
			assertEquals("OK", TestService.send(config));
		}
	}

	@Test
	public void aFailedReloadKeepsTheConfigurationBeforeIt() throws Exception {
		ConfigLoader loader = ConfigLoader.getInstance();
		String port = String.valueOf(TestService.port);
		assertEquals("DEBUG|INFO|WARN|ERROR|FATAL", loader.getNodeValue("//SFLOG/@value"));
		try {
			// a <Trace> without its directory fails the load of the warm configuration
			assertEquals("", TestService.send(TestService.config(port, "ERROR").replace(" directory=\"log/trace\"", "")));
			// Both the SFLOG value and its copy under warm still hold the full level list, not
			// "ERROR".
			assertEquals("DEBUG|INFO|WARN|ERROR|FATAL", loader.getNodeValue("//SFLOG/@value"));
			assertEquals("DEBUG|INFO|WARN|ERROR|FATAL", loader.getNodeValue("//warm/SFLOG/@value"));
		} finally {
			assertEquals("OK", TestService.send(TestService.config(port, "DEBUG|INFO|WARN|ERROR|FATAL")));
		}
	}
}

package ec02.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec02.TestAF;
import ec02.TestService;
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
	public void aConfigurationWithAnInvalidListenerPortIsRefused() throws Exception {
		assertEquals("", TestService.send(TestService.config("port", "DEBUG|INFO|WARN|ERROR|FATAL")));
		assertTrue(ECLog.isDebugEnable());
	}
}

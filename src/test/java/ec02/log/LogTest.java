/*
 * Tests the service's logs: the EC02 log rolling by size, the "applog" application log filtering
 * levels, rotating at start and rolling on its minute tick, the log threads stopping when
 * interrupted, and the trace file getting only the sessions of a traced number. Most tests run an
 * AF action through TestService, then read the files that were written.
 */
package ec02.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec02.TestAF;
import ec02.TestService;
import ec02.data.CacheData;
import ec02.enums.ELogLevel;
import ec02.utils.AppLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

public class LogTest {

	@BeforeClass
	public static void start() throws Exception {
		TestService.start();
	}

	@Test
	public void theEC02LogRollsAtItsLogMaxFileSize() throws Exception {
		File directory = Files.createTempDirectory("ec02").toFile();
		int port = TestService.freePort();
		// The "1KB" limit goes into the warm section of the configuration, so the logging of a
		// single request is enough to roll the file into a ".log.1" file.
		String config = TestService.config(String.valueOf(port), "DEBUG|INFO|WARN|ERROR|FATAL").replace("<warm>", "<warm><LogMaxFileSize value=\"1KB\"/>");
		// A separate process in a new temporary directory keeps this small limit and its files
		// apart from the files the other tests read under log/.
		Process service = TestService.startProcess(directory, "test", "ec02", "0", config);
		try {
			TestService.awaitListener(port);
			assertTrue(TestService.send(port, TestService.request("rolled", "hello", "")).contains(" ret=\"0\" "));

			assertTrue(new File(directory, "log/" + TestService.GROUP_SERVICE_INSTANCE + ".log.1").isFile());
		} finally {
			// Destroying the process in finally stops it even when an assertion fails.
			service.destroy();
		}
	}

	@Test
	public void anApplicationLogKeepsTheListedLevels() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			AppLog.write(ELogLevel.INFO, "applog", "info-marker");
			AppLog.write(ELogLevel.DEBUG, "applog", "debug-marker");
			return "logged";
		};
		TestService.send(TestService.request("applog", "hello", ""));
		String log = TestService.read("log/af", "app.log");

		// Only INFO passes this application log's levels, so the DEBUG line written by the same
		// action must be absent.
		assertTrue(log, log.contains("INFO|") && log.contains("info-marker"));
		assertFalse(log, log.contains("debug-marker"));
		// the file that was there at start was rotated
		assertEquals("written before the start\n", TestService.read("log/af", "app.log_1"));
	}

	@Test
	public void anApplicationLogRollsEveryInterval() throws Exception {
		TestAF.action = (af, properties, rawDatas) -> {
			AppLog.write(ELogLevel.ERROR, "applog", "before-roll-marker");
			return "logged";
		};
		TestService.send(TestService.request("applog-roll", "hello", ""));
		// AppLog's minute tick (a null message), as it comes once the interval has passed
		Logger logger = Logger.getLogger("applog");
		// The event is stamped 61000 ms, one second past a full minute after now, so the interval
		// counts as passed.
		logger.callAppenders(new LoggingEvent(Logger.class.getName(), logger, System.currentTimeMillis() + 61000, Level.TRACE, null, null));

		// A rolled file is named app.log, a dot and twelve digits. Exactly one must exist, it must
		// hold the line written before the tick, and app.log must be empty again.
		File[] rolled = new File("log/af").listFiles((directory, name) -> name.matches("app\\.log\\.\\d{12}"));
		assertEquals(1, rolled.length);
		assertTrue(TestService.read("log/af", rolled[0].getName()).contains("before-roll-marker"));
		assertEquals("", new String(Files.readAllBytes(new File("log/af/app.log").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void theLogThreadsStopWhenTheyAreInterrupted() throws Exception {
		Thread tick = new Thread(new AppLog("applog"));
		Thread cache = new Thread(CacheData.getInstance());
		tick.start();
		cache.start();
		tick.interrupt();
		cache.interrupt();
		// Each join waits at most five seconds, so a thread that ignores the interrupt fails the
		// assertion instead of hanging the test.
		tick.join(5000);
		cache.join(5000);

		assertFalse(tick.isAlive() || cache.isAlive());
	}

	@Test
	public void theSessionsOfATracedNumberLogToTheTraceFile() throws Exception {
		TestAF.action = null;
		TestService.send(TestService.request("traced-session", "msisdn=" + TestService.TRACED_NUMBER, ""));
		TestService.send(TestService.request("plain-session", "msisdn=66800000009", ""));
		String trace = TestService.read("log/trace", "trace.log");

		assertTrue(trace, trace.contains("Incoming Message :") && trace.contains("msisdn=" + TestService.TRACED_NUMBER));
		assertTrue(trace, trace.contains("|traced-session|"));
		// The untraced number must reach only the EC02 log, never the trace file.
		assertFalse(trace, trace.contains("66800000009"));
		assertTrue(TestService.read("log", TestService.GROUP_SERVICE_INSTANCE).contains("msisdn=66800000009"));
	}
}

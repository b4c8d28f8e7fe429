/*
 * Tests the service's start: the running service logs its version and readiness and echoes a ping.
 * A process given two of its four arguments writes the usage line to log/ec_console and exits with
 * 0.
 */
package ec02.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec02.TestService;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EC02ServerTest {

	@Test
	public void theServiceStartsItsListener() throws Exception {
		TestService.start();

		String log = TestService.read("log", TestService.GROUP_SERVICE_INSTANCE);
		assertTrue(log, log.contains("EC02 :: Library Version -->"));
		assertTrue(log, log.contains("application level ready"));
		assertTrue(TestService.send(TestService.request("start", "ping", "")).contains(">ping</EquinoxRawData>"));
	}

	@Test
	public void withoutItsFourArgumentsTheServiceWritesItsUsage() throws Exception {
		File directory = Files.createTempDirectory("ec02").toFile();
		// The log directory is made first because the usage text is read from log/ec_console
		// inside it.
		new File(directory, "log").mkdir();
		Process process = TestService.startProcess(directory, "group", "service");

		// waitFor returns false if the process is still running after 30 seconds, which fails the
		// test instead of letting it wait.
		assertTrue(process.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());
		String console = new String(Files.readAllBytes(new File(directory, "log/ec_console").toPath()));
		assertTrue(console, console.contains("Java main need: <group> <service> <instance> <configXmlString>"));
	}
}

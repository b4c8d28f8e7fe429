/*
 * Starts EC02Server inside this JVM once: start is synchronized and guarded by started, so every
 * test class can call it from @BeforeClass. Starting clears log, seeds an existing app.log, picks
 * a free port, hands the configuration to main and waits until the listener accepts connections.
 * The other helpers build the configuration and Equinox requests, send frames over a socket, read
 * log files back and launch the server as a child process.
 */
package ec02;

import ec02.server.EC02Server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The service that the tests talk to: EC02Server started once in this JVM, as the Equinox platform
 * starts it, from the test configuration, in the working directory (target/work).
 */
public class TestService {

	public static final String GROUP_SERVICE_INSTANCE = "test.EC02LIB.ec02.0";

	/**
	 * Any request whose message contains this number matches the <Trace> entry that config builds,
	 * because TraceNumber.hasNumber uses contains.
	 */
	public static final String TRACED_NUMBER = "66800000001";

	/**
	 * Set by start; send(String) uses it.
	 */
	public static int port;

	private static boolean started = false;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		// Removes logs from earlier runs so file checks see only this run's output.
		deleteAll(new File("log"));
		new File("log/af").mkdirs();
		// an application log file already there at start is rotated
		FileWriter old = new FileWriter("log/af/app.log");
		old.write("written before the start\n");
		old.close();

		port = freePort();

		// The SFLOG value lists all five levels, so DEBUG is on for the tests that check it.
		EC02Server.main(new String[] { "test", "ec02", "0", config(String.valueOf(port), "DEBUG|INFO|WARN|ERROR|FATAL") });
		// main can return before the listener accepts connections, so the port is polled.
		awaitListener(port);
		// Set only after the listener answered; if anything throws first, started stays false and
		// a later call tries again.
		started = true;
	}

	/**
	 * Binding port 0 lets the system choose an unused port; the probe is closed so the server can
	 * bind it.
	 */
	public static int freePort() throws IOException {
		ServerSocket probe = new ServerSocket(0);
		try {
			return probe.getLocalPort();
		} finally {
			probe.close();
		}
	}

	public static void awaitListener(int _port) throws InterruptedException {
		// Up to 100 attempts 100 ms apart, about ten seconds, before giving up.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("localhost", _port).close();
				return;
			} catch (IOException ex) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the listener did not open");
	}

	/**
	 * The cold part names TestAF as the library function. The warm part sets logging, trace and
	 * two farms: rr has two nodes of equal priority, and rc has one node for 66 and two for 668
	 * with priorities 2 and 1. ServiceFarmTest expects 6681234 to resolve to rc-668-first.
	 */
	public static String config(String listenerPort, String sflog) {
		return "<configuration>"
				+ "<cold>"
				+ "<Application group=\"test\"/>"
				+ "<Library directory=\".\" function=\"ec02.TestAF\"/>"
				+ "<Listener port=\"" + listenerPort + "\" backlog=\"50\"/>"
				+ "<ThreadPool value=\"4\"/>"
				+ "</cold>"
				+ "<warm>"
				+ "<SFLOG value=\"" + sflog + "\"/>"
				+ "<AFLOG name=\"applog\">"
				+ "<LogLevel value=\"INFO|ERROR\"/>"
				+ "<Filename value=\"app.log\"/>"
				+ "<TargetDirectory value=\"log/af\"/>"
				+ "<LogPattern value=\"%p|%m%n\"/>"
				+ "<DatePattern value=\"'.'yyyyMMddHHmm\"/>"
				+ "</AFLOG>"
				+ "<Trace type=\"number\" directory=\"log/trace\" filename=\"trace.log\">"
				+ "<number value=\"" + TRACED_NUMBER + "\"/>"
				+ "</Trace>"
				+ "<service-farm name=\"rr\" method=\"RR\" disable-period=\"60\" sensitivity-threshold=\"5\">"
				+ "<node id=\"rr-a\" context=\"\" priority=\"1\" resource=\"ra\"/>"
				+ "<node id=\"rr-b\" context=\"\" priority=\"1\" resource=\"rb\"/>"
				+ "</service-farm>"
				+ "<service-farm name=\"rc\" method=\"RC\" disable-period=\"60\" sensitivity-threshold=\"5\">"
				+ "<node id=\"rc-66\" context=\"66\" priority=\"1\" resource=\"r1\"/>"
				+ "<node id=\"rc-668\" context=\"668\" priority=\"2\" resource=\"r2\"/>"
				+ "<node id=\"rc-668-first\" context=\"668\" priority=\"1\" resource=\"r3\"/>"
				+ "</service-farm>"
				+ "</warm>"
				+ "</configuration>";
	}

	/** EC02Server started as a child java process in _directory (for what ends or configures the whole process) */
	public static Process startProcess(File _directory, String... _args) throws IOException {
		// Uses the same java binary and class path as the tests, so the child finds TestAF and the
		// server classes.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), EC02Server.class.getName()));
		command.addAll(Arrays.asList(_args));
		// Stderr is merged into stdout, and both go to a file named console inside _directory.
		return new ProcessBuilder(command).directory(_directory).redirectErrorStream(true)
				.redirectOutput(new File(_directory, "console")).start();
	}

	/** an Equinox request with one raw data carrying _message, and _extra raw data after it */
	public static String request(String _session, String _message, String _extra) {
		// One request raw data with invoke i1, followed by _extra. The instance value has state
		// active and last field 1; the tests' replies come back with the AF's answer in the middle
		// and 2 at the end.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<EquinoxMessage from=\"client.ES01.0\" diag=\"\" ret=\"0\" session=\"" + _session + "\" timeout=\"10\" via=\"client.ES01.0\">"
				+ "<EquinoxRawData name=\"client\" ctype=\"text/plain\" type=\"request\" orig=\"client.ES01.0\" to=\"test.EC02.0\" ret=\"0\" invoke=\"i1\">"
				+ _message + "</EquinoxRawData>"
				+ _extra
				+ "<EquinoxInstance><value val=\"active::start::1\"/></EquinoxInstance>"
				+ "</EquinoxMessage>";
	}

	/** sends one frame to the listener, as the Equinox platform does, and returns the reply frame */
	public static String send(String _frame) throws IOException {
		return send(port, _frame);
	}

	public static String send(int _port, String _frame) throws IOException {
		Socket socket = new Socket("localhost", _port);
		try {
			// writeUTF sends a two-byte length and then modified UTF-8, so one frame is limited to
			// 65535 encoded bytes; the reply is read with the same framing.
			new DataOutputStream(socket.getOutputStream()).writeUTF(_frame);
			return new DataInputStream(socket.getInputStream()).readUTF();
		} finally {
			// Each frame uses its own connection.
			socket.close();
		}
	}

	/** the text of every file in _directory whose name starts with _prefix */
	public static String read(String _directory, String _prefix) throws IOException {
		StringBuilder text = new StringBuilder();
		File[] files = new File(_directory).listFiles();
		// listFiles returns null for a missing directory, which reads as empty text; prefix
		// matching also picks up rotated copies such as app.log followed by a date.
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().startsWith(_prefix)) {
				text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			}
		}
		return text.toString();
	}

	private static void deleteAll(File _file) {
		File[] files = _file.listFiles();
		for (File file : files == null ? new File[0] : files) {
			deleteAll(file);
		}
		// Children are deleted first because File.delete removes only empty directories; failed
		// deletes are ignored.
		_file.delete();
	}
}

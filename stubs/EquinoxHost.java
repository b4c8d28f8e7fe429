/*
 * Stand-in for the Equinox platform, the host program that starts an EC02 service and talks to
 * its listener. It is not the platform: it only sends one frame and prints the answer.
 *
 *   java stubs/EquinoxHost.java HOST PORT FILE
 *
 * sends the text of FILE as one frame (DataOutputStream.writeUTF), prints the reply frame
 * (DataInputStream.readUTF) and exits.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class EquinoxHost {
	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: java stubs/EquinoxHost.java HOST PORT FILE");
			System.exit(2);
		}
		String frame = new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8);
		try (Socket socket = new Socket(args[0], Integer.parseInt(args[1]))) {
			new DataOutputStream(socket.getOutputStream()).writeUTF(frame);
			System.out.println(new DataInputStream(socket.getInputStream()).readUTF());
		}
	}
}

/*
 * Reads the port, backlog and thread count from configuration, opens a server socket and gives
 * each accepted connection to a fixed thread pool. On each connection it reads a length-prefixed
 * UTF frame and sends it to the shared handler. A frame starting with a configuration element
 * reloads the configuration; any other frame is handled as a request. One frame is written back
 * for each frame read, until the peer closes.
 */
package ec02.server;

import ec02.config.ConfigLoader;
import ec02.utils.ECLog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The listener through which the Equinox platform talks to this service:
 * each frame (readUTF) is answered with one frame (writeUTF) until the peer closes.
 */
public class MainThread implements Runnable
{
	// the most a frame carries (bytes)
	private static final int BUFFER_SIZE = 65535;
	
	/**
	 * One handler instance serves every pooled connection thread at the same time.
	 */
	private EC02Handler handler = new EC02Handler();
	
	@Override
	public void run()
	{
		ServerSocket serverSocket = null;
		ExecutorService threadPool = null;
		
		try
		{
			ConfigLoader config = ConfigLoader.getInstance();
			// A missing or non-numeric value makes parseInt throw, and the catch below then stops
			// the listener before it starts.
			int port = Integer.parseInt(config.getNodeValue("//Listener/@port"));
			int backlog = Integer.parseInt(config.getNodeValue("//Listener/@backlog"));
			int threads = Integer.parseInt(config.getNodeValue("//ThreadPool/@value"));
			
			serverSocket = new ServerSocket(port, backlog);
			threadPool = Executors.newFixedThreadPool(threads);
			ECLog.i("listener ready, port : " + port);
		}
		catch (Exception ex)
		{
			ECLog.f("cannot open listener", ex);
			// Gives up without retrying, so this thread ends and nothing listens.
			return;
		}
		
		// Never exits; an accept failure is only logged before the next accept.
		while (true)
		{
			try
			{
				final Socket socket = serverSocket.accept();
				
				threadPool.execute(new Runnable()
				{
					@Override
					public void run()
					{
						serve(socket);
					}
				});
			}
			catch (IOException ex)
			{
				ECLog.e(ex);
			}
		}
	}
	
	private void serve(Socket socket)
	{
		try
		{
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			
			while (true)
			{
				String frame = null;
				try
				{
					frame = in.readUTF();
				}
				catch (EOFException ex)
				{
					// End of stream before a frame means the peer closed, so the loop ends and the
					// finally block closes the socket.
					break;
				}
				
				String reply = null;
				// Leading whitespace and an optional XML declaration are stripped first, so "<?xml
				// version='1.0'?> <configuration>" still counts as a reload.
				if (frame.replaceFirst("^\\s*(<\\?xml[^>]*>)?\\s*", "").startsWith("<configuration"))
				{
					reply = handler.reloadConfig(frame);
				}
				else
				{
					reply = handler.handle(frame, BUFFER_SIZE);
				}
				
				// A null reply becomes an empty frame, so the peer always gets one answer per
				// frame. writeUTF throws if the encoded reply is over 65535 bytes, and the catch
				// below then ends this connection.
				out.writeUTF(reply == null ? "" : reply);
				out.flush();
			}
		}
		catch (Exception ex)
		{
			ECLog.e(ex);
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (IOException ex)
			{
				ECLog.w(ex);
			}
		}
	}
}

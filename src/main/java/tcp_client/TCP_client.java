/*
 * Sends a fixed message over a new TCP connection about once per sleep interval, on a worker
 * thread that start launches and stop ends through the shared static running flag and the current
 * socket.
 */
package tcp_client;

import java.io.DataOutputStream;
import java.net.Socket;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class TCP_client implements BundleActivator, Runnable
{
	private static boolean running;
	private	Thread thread;
	private Socket clientSocket = null;
	
	private String ipTarget = 	"192.168.1.3";
	private	int port = 		10000; 	//Port
	private String messageToSend = "1";
	private	int sleepTime = 1000;
	
	public void run()
	{
		// After any exception the loop reconnects at once while running is still true.
		while(running)
		{
			try
			{
				// Keeps sending until an exception (e.g. the interrupt from stop) breaks out
				while(true)
				{
					clientSocket = new Socket(ipTarget, port);
					try
					{
						DataOutputStream outToServer = new DataOutputStream(clientSocket.getOutputStream());
						// writeBytes sends only the low byte of each char, so "1" becomes one
						// byte.
						outToServer.writeBytes(messageToSend);
					}
					finally
					{
						clientSocket.close();
					}
					Thread.sleep(sleepTime);
				}
			}
			catch (Exception e){}
		}
	}
	
	public void start(BundleContext context)
	{
		String target = context.getProperty("tcp_client.ipTarget");
		if(target != null)
			ipTarget = target;
		thread = new Thread(this);
		running = true;
		thread.start();
	}
	
	public void stop(BundleContext context) throws Exception
	{
		// Cleared before the interrupt, so the exception thrown in sleep ends the outer loop
		// instead of restarting it.
		running = false;
		thread.interrupt();
		if(clientSocket != null)
			clientSocket.close();
		System.out.println("Stopped");
	}
}

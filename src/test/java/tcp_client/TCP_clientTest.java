/*
 * Runs the bundle inside an embedded Felix framework, aimed at loopback, and acts as its TCP
 * server on port 10000, checking that two connections each carry "1" and none arrive after the
 * bundle stops.
 */
package tcp_client;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class TCP_clientTest
{
	@Test
	public void sendsEverySecondUntilStopped() throws Exception
	{
		Felix felix = new Felix(Map.of("org.osgi.framework.storage", "target/felix", "org.osgi.framework.storage.clean", "onFirstInit", "tcp_client.ipTarget", "127.0.0.1"));
		felix.start();
		Bundle bundle = felix.getBundleContext().installBundle("reference:file:target/classes");
		bundle.start();
		try(ServerSocket server = new ServerSocket(10000))
		{
			// Each accept fails after two seconds rather than hanging the test.
			server.setSoTimeout(2000);
			for(int i = 0; i < 2; i++)
				try(Socket socket = server.accept())
				{
					// readAllBytes returns only once the client closes, so each connection must
					// send exactly "1".
					assertEquals("1", new String(socket.getInputStream().readAllBytes()));
				}
			bundle.stop();
			// After stopping, no connection may arrive within the timeout.
			assertThrows(SocketTimeoutException.class, server::accept);
		}
	}
}

/*
 * Starts the real server once on a free port, then sends raw HTTP requests over sockets and checks
 * the full response text.
 */
package sockets;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {

	private static int port;

	@BeforeClass
	public static void start() throws Exception {
		// Binding port 0 yields a free port; the socket closes before Main binds that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Main.main(new String[] { String.valueOf(port) });
	}

	private String send(String request) throws Exception {
		// The server may not be listening yet when main returns, so refused connections are
		// retried up to 51 times, 100 ms apart.
		for (int tries = 0; ; tries++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				socket.getOutputStream().write(request.getBytes("UTF-8"));
				socket.getOutputStream().flush();
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// transferTo reads until end of stream, so this returns only once the server
				// closes the connection.
				in.transferTo(out);
				return out.toString("UTF-8");
			} catch (java.net.ConnectException e) {
				if (tries == 50) throw e;
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void answersPing() throws Exception {
		String response = send("GET /ping HTTP/1.1\r\nHost: localhost\r\n\r\n");
		assertTrue(response.startsWith("HTTP/1.1 200 OK\r\n"));
		// Four is the length of the body "pong".
		assertTrue(response.contains("CONTENT-LENGTH: 4\r\n"));
		assertTrue(response.contains("\npong"));
	}

	@Test
	public void postedJsonReachesController() throws Exception {
		String body = "{\"a\":1,\"b\":[1,2]}";
		// body.length() equals the byte count here because the body is ASCII.
		String response = send("POST /echo/body HTTP/1.1\r\nContent-Type: application/json\r\nContent-Length: " + body.length() + "\r\n\r\n" + body);
		assertTrue(response.startsWith("HTTP/1.1 200 OK\r\n"));
		assertTrue(response.contains("\"a\":1"));
		assertTrue(response.contains("\"b\":[1,2]"));
	}

}

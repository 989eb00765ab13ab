/*
 * Listens on one port and hands each accepted connection to a new ServerWorker thread.
 */
package sockets;

import java.net.ServerSocket;

import workers.ServerWorker;

public class HttpSocket implements Runnable {
	private int port = 8889;

	public HttpSocket(int port) {
		this.port = port;
	}

	@Override
	public void run() {
		ServerSocket serverSocket = null;

		try {
			serverSocket =  new ServerSocket(port);
			serverSocket.setReuseAddress(true);
		} catch (Exception e) {
			System.out.println("Excpetion creation socket" + e);
		}

		// Stays null if binding failed, so run returns at once; otherwise accept errors are
		// printed and the loop keeps accepting.
		while (serverSocket != null) {
			try {
				new ServerWorker(serverSocket.accept()).start();
			} catch (Exception e) {
				System.out.println("Error handling client: " + e);
			}

		}
	}

}

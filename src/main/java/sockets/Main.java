/*
 * Starts the HTTP socket server on the first argument's port, else 8889.
 */
package sockets;

public class Main {

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8889;
		HttpSocketManager.init();
		HttpSocketManager.executor.execute(new HttpSocket(port));
	}

}

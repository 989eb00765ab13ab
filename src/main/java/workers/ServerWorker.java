/*
 * Handles one client connection on its own thread: parses the request with the inherited
 * getRequest, passes it to MainController, and writes the returned headers and body back before
 * closing the socket.
 */
package workers;

import controllers.MainController;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logger.SystemLogger;

import org.json.JSONObject;

public class ServerWorker extends AbstractWorker {

	private String className = "";

	public ServerWorker(Socket clientSocket) {
		super(clientSocket);
	}

	@Override
	public void run() {
		Socket socket = this.clientSocket;
		try {

			BufferedReader in = new BufferedReader(new InputStreamReader(new BufferedInputStream(socket.getInputStream())));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);


			JSONObject request = getRequest(in);

			Map responseMap = new MainController(request).returnResponse();

			// Headers and body are printed on separate lines, taken from the response map's
			// "headers" and "body" entries.
			out.println(responseMap.get("headers"));
			
			out.println(responseMap.get("body"));
			
			out.flush();
			out.close();

		} catch (IOException e) {
			System.out.println("Error handling client: " + e);
		} catch (Exception e) {
			SystemLogger.log("[ServerWorker][run] Exception: " + e);
		}finally {
			// Runs after both success and failure, so the connection is closed either way.
			try {
				socket.close();
			} catch(IOException e) {
				System.out.println("Couldn't close a socket, what's going on?");
			}
		}
	}

	@SuppressWarnings("unused")
	private static List<String> getSplittedPath(JSONObject request){
		List<String> splittedPath = new ArrayList<String>();
		if(request.has("path")){
			try{
				String[] splittedPathArray = request.get("path").toString().split("/");
				for (int i = 0; i < splittedPathArray.length; i++){
					if(!"".equals(splittedPathArray[i])){
						splittedPath.add(splittedPathArray[i]);
					}
				}
			}catch(Exception e){
				SystemLogger.log("[AbstractController][returnResponse] Exception: " + e);
			}
		}
		return splittedPath;

	}

	


}

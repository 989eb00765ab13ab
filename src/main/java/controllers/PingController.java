/*
 * Answers the "ping" route with status 200 and plain body "pong".
 */
package controllers;

public class PingController extends MainController{

	public void index(){
		this.setResponseBody("pong");
		this.setResponseStatus(200);
	}
	
}

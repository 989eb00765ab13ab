/*
 * Test controller actions: map and list reply with fixed bodies, and body echoes the request's
 * JSON "body" object back, each with status 200.
 */
package controllers;

import java.util.Arrays;
import java.util.Collections;

public class EchoController extends MainController {

	public void map() {
		setResponseHeader("X-Test", "yes");
		setResponseBody(Collections.singletonMap("a", 1));
		setResponseStatus(200);
	}

	public void list() {
		setResponseBody(Arrays.asList(1, "b"));
		setResponseStatus(200);
	}

	public void body() {
		setResponseBody(request.getJSONObject("body").toMap());
		setResponseStatus(200);
	}

}

/*
 * Drives MainController routing with bare path-only requests and checks the status, raw header
 * text and body of the response map, plus StatusCode lookups.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class MainControllerTest {

	/**
	 * The request holds only a "path" key, so routing and rendering depend on the path alone.
	 */
	private Map route(String path) {
		return new MainController(new JSONObject().put("path", path)).returnResponse();
	}

	@Test
	public void routesToControllerMethodAndRendersJson() {
		Map response = route("/echo/map");
		assertEquals(200, response.get("status"));
		String headers = (String) response.get("headers");
		assertTrue(headers.startsWith("HTTP/1.1 200 OK\r\n"));
		assertTrue(headers.contains("Content-Type: application/json\r\n"));
		assertTrue(headers.contains("X-Test: yes\r\n"));
		// Seven matches the serialized body {"a":1}, which is exactly seven characters.
		assertTrue(headers.contains("CONTENT-LENGTH: 7\r\n"));
		assertEquals(1, ((JSONObject) response.get("body")).getInt("a"));

		response = route("/echo/list");
		assertTrue(((String) response.get("headers")).contains("Content-Type: application/json\r\n"));
		// A list body is rendered as a JSONArray, keeping element order and mixed types.
		assertEquals("[1,\"b\"]", ((JSONArray) response.get("body")).toString());
	}

	@Test
	public void pathWithNoControllerAnswers404() {
		Map response = route("/nothing");
		assertEquals(404, response.get("status"));
		// The status line carries the upper-case description, as for 200 OK.
		assertTrue(((String) response.get("headers")).startsWith("HTTP/1.1 404 NOT FOUND"));
	}

	@Test
	public void statusCodes() {
		JSONObject notFound = StatusCode.getDefautlResponse("NOT FOUND");
		assertEquals(404, notFound.getInt("status"));
		assertEquals("NOT FOUND", notFound.getJSONObject("body").getString("message"));
		assertEquals("NOT FOUND", StatusCode.getStatusDescription(404));
		// An unknown code such as 999 falls back to the description "RECEIVED" instead of failing.
		assertEquals("RECEIVED", StatusCode.getStatusDescription(999));
	}

}

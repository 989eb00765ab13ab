/*
 * Feeds raw HTTP text through AbstractWorker.getRequest via a BufferedReader and checks the parsed
 * method, URI, path, query parameters, headers and body.
 */
package workers;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;

import org.json.JSONObject;
import org.junit.Test;

public class AbstractWorkerTest {

	private JSONObject parse(String body) {
		return parse("x=1", body);
	}

	/**
	 * Builds a POST whose path has a trailing slash before the query and a lower-case
	 * content-length header sized to the body.
	 */
	private JSONObject parse(String query, String body) {
		String raw = "POST /echo/body/?" + query + " HTTP/1.1\r\nHost: localhost\r\ncontent-length: " + body.length() + "\r\n\r\n" + body;
		return new AbstractWorker(null).getRequest(new BufferedReader(new StringReader(raw)));
	}

	@Test
	public void parsesRequestLineHeadersAndParameters() {
		JSONObject request = parse("");
		assertEquals("POST", request.getString("method"));
		assertEquals("/echo/body/?x=1", request.getString("uri"));
		// The path drops both the query string and the trailing slash.
		assertEquals("/echo/body", request.getString("path"));
		// Each parameter maps to an array, so repeated names can hold several values.
		assertEquals("1", request.getJSONObject("parameters").getJSONArray("x").getString(0));
		// Header names are stored upper-cased: "Host" is read back as "HOST".
		assertEquals("localhost", request.getJSONObject("headers").getString("HOST"));

		// Percent-decoding happens after splitting, so %26 and %3D become a literal & and =
		// without breaking the pairs apart.
		JSONObject parameters = parse("a=1%262&b=%3D", "").getJSONObject("parameters");
		assertEquals("1&2", parameters.getJSONArray("a").getString(0));
		assertEquals("=", parameters.getJSONArray("b").getString(0));
	}

	@Test
	public void parsesJsonObjectArrayAndFormBodies() {
		JSONObject body = parse("{\"a\":1,\"b\":[1,2]}").getJSONObject("body");
		assertEquals(1, body.get("a"));
		assertEquals(2, body.getJSONArray("b").get(1));

		assertEquals(2, parse("[1,{\"q\":2}]").getJSONArray("body").getJSONObject(1).get("q"));
		// JSON bodies are not form-decoded: "a+b" stays as is, not "a b".
		assertEquals("a+b", parse("[\"a+b\"]").getJSONArray("body").get(0));

		// Form bodies turn "1" into the integer 1 but keep "007" as a string, so leading zeros
		// survive.
		body = parse("a=1&b=x&zip=007").getJSONObject("body");
		assertEquals(1, body.get("a"));
		assertEquals("x", body.get("b"));
		assertEquals("007", body.get("zip"));
	}

	@Test
	public void waitsForBodyNotReadyAfterHeaders() {
		String raw = "POST /echo/body HTTP/1.1\r\ncontent-length: 7\r\n\r\n{\"a\":1}";
		// ready() always returns false, mimicking a body that has not arrived when headers end;
		// parsing must still read it.
		BufferedReader late = new BufferedReader(new StringReader(raw)) {
			public boolean ready() {
				return false;
			}
		};
		assertEquals(1, new AbstractWorker(null).getRequest(late).getJSONObject("body").get("a"));
	}

}

/*
 * Maps HTTP status codes to upper-case description strings and back, and builds the default JSON
 * response used for errors. getStatusDescription supplies the text after the code in the status
 * line that MainController writes, while getDefautlResponse turns a description such as "NOT
 * FOUND" into a status and message body. Both lookups must be kept in step: a description added to
 * one table without the other makes the round trip return 0 or "RECEIVED".
 */
package controllers;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCode {
	
	/**
	 * "NOT FOUND" gives {"body":{"message":"NOT FOUND"},"status":404}. The body is parsed from
	 * single-quoted text, which org.json accepts; a key that breaks that parse makes the first put
	 * throw, the exception is swallowed, and the returned object then has neither entry since body
	 * is added before status.
	 */
	public static JSONObject getDefautlResponse(String responseKey){
		JSONObject defautlResponse = new JSONObject();
		try {
			defautlResponse.put("body", new JSONObject("{'message':'"+responseKey+"'}"));
			defautlResponse.put("status", getStatusCodeByStatusDescription(responseKey));
		} catch (JSONException e) {
		}
		return defautlResponse;
	}
	
	/**
	 * Matching is exact and case-sensitive, so "Not Found" or "NOT FOUND " matches nothing; each
	 * spelling must equal the one returned by getStatusDescription for the same code.
	 */
	private static int getStatusCodeByStatusDescription(String responseKey){
		if ("CONTINUE".equals(responseKey)) {
			return 100;
		} else if ("SWITCHING PROTOCOLS".equals(responseKey)) {
			return 101;
		} else if ("OK".equals(responseKey)) {
			return 200;
		} else if ("CREATED".equals(responseKey)) {
			return 201;
		} else if ("ACCEPTED".equals(responseKey)) {
			return 202;
		} else if ("NON-AUTHORITATIVE INFORMATION".equals(responseKey)){
			return 203;
		} else if ("NO CONTENT".equals(responseKey)) {
			return 204;
		} else if ("RESET CONTENT".equals(responseKey)) {
			return 205;
		} else if ("PARTIAL CONTENT".equals(responseKey)) {
			return 206;
		} else if ("MULTI-STATUS".equals(responseKey)) {
			return 207;
		} else if ("MULTIPLE CHOICES".equals(responseKey)) {
			return 300;
		} else if ("MOVED PERMANENTLY".equals(responseKey)) {
			return 301;
		} else if ("FOUND".equals(responseKey)) {
			return 302;
		} else if ("SEE OTHER".equals(responseKey)) {
			return 303;
		} else if ("NOT MODIFIED".equals(responseKey)) {
			return 304;
		} else if ("USE PROXY".equals(responseKey)) {
			return 305;
		} else if ("RESERVED".equals(responseKey)) {
			return 306;
		} else if ("TEMPORARY REDIRECT".equals(responseKey)) {
			return 307;
		} else if ("BAD REQUEST".equals(responseKey)) {
			return 400;
		} else if ("UNAUTHORIZED".equals(responseKey)) {
			return 401;
		} else if ("PAYMENT REQUIRED".equals(responseKey)) {
			return 402;
		} else if ("FORBIDDEN".equals(responseKey)) {
			return 403;
		} else if ("NOT FOUND".equals(responseKey)) {
			return 404;
		} else if ("METHOD NOT ALLOWED".equals(responseKey)) {
			return 405;
		} else if ("NOT ACCEPTABLE".equals(responseKey)) {
			return 406;
		} else if ("PROXY AUTHENTICATION".equals(responseKey)) {
			return 407;
		} else if ("REQUEST TIMEOUT".equals(responseKey)) {
			return 408;
		} else if ("CONFLICT".equals(responseKey)) {
			return 409;
		} else if ("GONE".equals(responseKey)) {
			return 410;
		} else if ("LENGTH REQUIRED".equals(responseKey)) {
			return 411;
		} else if ("PRECONDITION FAILED".equals(responseKey)) {
			return 412;
		} else if ("REQUEST ENTITY TOO LARGE".equals(responseKey)) {
			return 413;
		} else if ("REQUEST URI TOO LONG".equals(responseKey)) {
			return 414;
		} else if ("UNSUPPORTED MEDIA TYPE".equals(responseKey)) {
			return 415;
		} else if ("REQUESTED RANGE NOT SATISFIABLE".equals(responseKey)) {
			return 416;
		} else if ("EXPECTATION FAILED".equals(responseKey)) {
			return 417;
		} else if ("UNPROCESABLE ENTITY".equals(responseKey)) {
			return 422;
		} else if ("LOCKED".equals(responseKey)) {
			return 423;
		} else if ("FAILED DEPENDENCY".equals(responseKey)) {
			return 424;
		} else if ("INTERNAL SERVER ERROR".equals(responseKey)) {
			return 500;
		} else if ("NOT IMPLEMENTED".equals(responseKey)) {
			return 501;
		} else if ("BAD GATEWAY".equals(responseKey)) {
			return 502;
		} else if ("SERVICE UNAVAILABLE".equals(responseKey)) {
			return 503;
		} else if ("GATEWAY TIMEOUT".equals(responseKey)) {
			return 504;
		} else if ("HTTP VERSION NOT SUPPORTED".equals(responseKey)) {
			return 505;
		} else if ("INSUFICIENT STORAGE".equals(responseKey)) {
			return 507;
		}
		// Any unmatched description, null included, gives 0, which getStatusDescription renders as
		// "RECEIVED".
		return 0;
	}
	
	/**
	 * Returns the description for a known code, so 404 gives "NOT FOUND" and MainController writes
	 * "HTTP/1.1 404 NOT FOUND"; covered codes are 100-101, 200-207, 300-307, 400-417, 422-424,
	 * 500-505 and 507.
	 */
	public static String getStatusDescription(int status) {
		String returnString = "";
		switch (status) {
		case 100:
			returnString = "CONTINUE";
			break;
		case 101:
			returnString = "SWITCHING PROTOCOLS";
			break;
		case 200:
			returnString = "OK";
			break;
		case 201:
			returnString = "CREATED";
			break;
		case 202:
			returnString = "ACCEPTED";
			break;
		case 203:
			returnString = "NON-AUTHORITATIVE INFORMATION";
			break;
		case 204:
			returnString = "NO CONTENT";
			break;
		case 205:
			returnString = "RESET CONTENT";
			break;
		case 206:
			returnString = "PARTIAL CONTENT";
			break;
		case 207:
			returnString = "MULTI-STATUS";
			break;
		case 300:
			returnString = "MULTIPLE CHOICES";
			break;
		case 301:
			returnString = "MOVED PERMANENTLY";
			break;
		case 302:
			returnString = "FOUND";
			break;
		case 303:
			returnString = "SEE OTHER";
			break;
		case 304:
			returnString = "NOT MODIFIED";
			break;
		case 305:
			returnString = "USE PROXY";
			break;
		case 306:
			returnString = "RESERVED";
			break;
		case 307:
			returnString = "TEMPORARY REDIRECT";
			break;
		case 400:
			returnString = "BAD REQUEST";
			break;
		case 401:
			returnString = "UNAUTHORIZED";
			break;
		case 402:
			returnString = "PAYMENT REQUIRED";
			break;
		case 403:
			returnString = "FORBIDDEN";
			break;
		case 404:
			returnString = "NOT FOUND";
			break;
		case 405:
			returnString = "METHOD NOT ALLOWED";
			break;
		case 406:
			returnString = "NOT ACCEPTABLE";
			break;
		case 407:
			returnString = "PROXY AUTHENTICATION";
			break;
		case 408:
			returnString = "REQUEST TIMEOUT";
			break;
		case 409:
			returnString = "CONFLICT";
			break;
		case 410:
			returnString = "GONE";
			break;
		case 411:
			returnString = "LENGTH REQUIRED";
			break;
		case 412:
			returnString = "PRECONDITION FAILED";
			break;
		case 413:
			returnString = "REQUEST ENTITY TOO LARGE";
			break;
		case 414:
			returnString = "REQUEST URI TOO LONG";
			break;
		case 415:
			returnString = "UNSUPPORTED MEDIA TYPE";
			break;
		case 416:
			returnString = "REQUESTED RANGE NOT SATISFIABLE";
			break;
		case 417:
			returnString = "EXPECTATION FAILED";
			break;
		case 422:
			returnString = "UNPROCESABLE ENTITY";
			break;
		case 423:
			returnString = "LOCKED";
			break;
		case 424:
			returnString = "FAILED DEPENDENCY";
			break;
		case 500:
			returnString = "INTERNAL SERVER ERROR";
			break;
		case 501:
			returnString = "NOT IMPLEMENTED";
			break;
		case 502:
			returnString = "BAD GATEWAY";
			break;
		case 503:
			returnString = "SERVICE UNAVAILABLE";
			break;
		case 504:
			returnString = "GATEWAY TIMEOUT";
			break;
		case 505:
			returnString = "HTTP VERSION NOT SUPPORTED";
			break;
		case 507:
			returnString = "INSUFICIENT STORAGE";
			break;
		// Codes without a case, such as 0, 208, 418 or 506, and MainController's unset status -1,
		// all land here, so status 0 produces the line "HTTP/1.1 0 RECEIVED".
		default:
			returnString = "RECEIVED";
			break;
		}
		return returnString;
	}
}

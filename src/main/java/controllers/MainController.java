/*
 * Routes a request path to a controller subclass found by reflection, runs one of its handler
 * methods, and turns that handler's status, headers and body into an HTTP-style response map.
 * returnResponse is the entry point: it splits the request's "path" into segments, then
 * processRequest loads the controller named by the first segment and invokes the method named by
 * the second, and printResponse renders the status line, header lines and body. Subclasses produce
 * output only through the protected setters, and the dispatcher copies those values back from the
 * instance it created. A request must be set, by constructor or setRequest, before returnResponse
 * is called.
 */
package controllers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logger.SystemLogger;

import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonUtils;

public class MainController {
	
	
	/**
	 * Working response with "headers", "body" and "status" entries that printResponse reads;
	 * returnResponse must refresh these entries after dispatch because processRequest reassigns
	 * the fields they were taken from.
	 */
	protected Map response = new LinkedHashMap<>();
	private int responseStatus = 0;
	private Map<String, String> responseHeaders = new LinkedHashMap<String, String>();
	private Object responseBody;
	/**
	 * Non-empty path segments filled by returnResponse; element 0 picks the controller class and
	 * element 1, when present, the handler method.
	 */
	protected List<String> splittedPath = new ArrayList<String>();
	protected JSONObject request;
	
	public MainController(){
		response.put("headers", responseHeaders);
		response.put("body", responseBody);
		response.put("status", responseStatus);
	}
	
	public MainController(JSONObject request){
		this.request = request;
		response.put("headers", responseHeaders);
		response.put("body", responseBody);
		response.put("status", responseStatus);
	}
	
	public void setRequest(JSONObject request){
		this.request = request;
	}
	
	public Object getResponseBody(){
		return responseBody;
	}
	
	public Map<String, String> getResponseHeaders(){
		return responseHeaders;
	}

	public int getResponseStatus(){
		return responseStatus;
	}
	
	/**
	 * For path "/ping" the segments are ["ping"], so the class is controllers.PingController and,
	 * with one segment, its index method runs; "/ping/index" names index explicitly. An empty
	 * segment list makes get(0) throw IndexOutOfBoundsException, which is answered with 404.
	 */
	public void processRequest(){
		try{
			String packageName = "controllers";
			String className = splittedPath.get(0);
			// Only the first letter is raised, so "users" becomes "Users" and then
			// "UsersController", while a segment already ending in "Controller" is used as is.
			className = Character.toUpperCase(className.charAt(0)) + className.substring(1);
			if(!className.endsWith("Controller")){
				className = className+"Controller";
			}
			
            Class<?> c = Class.forName(packageName+"."+className);
            // A fresh instance is used so the handler writes into its own fields, which are copied
            // back below; newInstance needs an accessible no-argument constructor.
            MainController controller = (MainController)c.newInstance();
            Method method = c.getMethod("setRequest", JSONObject.class);
            method.invoke(controller, this.request);
            if(this.splittedPath.size() == 1){
				// getDeclaredMethod finds only parameterless methods declared by that exact class,
				// so an inherited method or one taking arguments is not found and ends as 404.
				method = c.getDeclaredMethod("index");
			}else{
				method = c.getDeclaredMethod(this.splittedPath.get(1));
			}
            method.invoke(controller);
            this.responseHeaders = controller.getResponseHeaders();
            this.responseBody = controller.getResponseBody();
            this.responseStatus = controller.getResponseStatus();
		}catch(ClassNotFoundException | NoSuchMethodException | IndexOutOfBoundsException e){
			// An unknown class, unknown method or missing segment all yield status 404 with body
			// {"message":"NOT FOUND"} converted to a Map, while headers keep their earlier value.
			SystemLogger.log("[MainController][processRequest] Exception "+e);
			JSONObject notFound = StatusCode.getDefautlResponse("NOT FOUND");
			this.responseStatus = notFound.getInt("status");
			this.responseBody = JsonUtils.jsonToMap(notFound.getJSONObject("body"));
		}catch(Exception e){
			// Any other failure, including one thrown inside the handler, is only logged, so
			// status, headers and body keep their earlier values.
			SystemLogger.log("[MainController][processRequest] Exception "+e);
		}
	}
	
	protected void setResponseStatus(int status){
		this.responseStatus = status;
	}
	
	/**
	 * Null values are skipped and others stored as their toString text; a repeated key replaces
	 * the earlier value.
	 */
	protected void setResponseHeader(String key, Object value){
		if(value != null){
			responseHeaders.put(key,value.toString());
		}
	}
	
	protected void setResponseBody(Object body){
		this.responseBody = body;
	}
	
	/**
	 * Requires a non-null request; a request without "path" leaves the segment list empty, which
	 * processRequest answers with 404.
	 */
	public Map returnResponse(){
		if(this.request.has("path")){
			try{
				
				String[] splittedPathArray = (this.request.get("path").toString()).split("/");
				
				for(int i =0; i<splittedPathArray.length;i++){
					// Leading, trailing and doubled slashes leave empty strings in the split
					// result, and these are dropped here.
					if(!"".equals(splittedPathArray[i])){
						splittedPath.add(splittedPathArray[i]);
					}
				}
			}catch (Exception e) {
				SystemLogger.log("[AbstractController][returnResponse] Exception: "+e);
			}
		}
		this.processRequest();
		response.put("headers", responseHeaders);
		response.put("body", responseBody);
		response.put("status", responseStatus);
		return printResponse();
	}
	
	/**
	 * Returns a map holding the int status, the whole header block as one string starting with the
	 * status line, and the body, which is a JSON object or array when the stored body is a Map or
	 * List and otherwise its text.
	 */
	private Map printResponse() { // deal with each kind of response , calculate content length, content -type and headers
		int status = -1;
		Map responseHeadersMap = new LinkedHashMap<>();
		Object responseBody = null;
		String responseHeaders = null;
		boolean isJsonBody = true;
		try{
			// The body is read first as a JSON object, then as an array, then as any value; a
			// JSONException anywhere in this branch is logged and status stays -1.
			if(this.response instanceof JSONObject){
				try{
					try{
						responseBody = ((JSONObject)this.response).getJSONObject("body") ;
					}catch(Exception e){
						try{
							responseBody = ((JSONObject)this.response).getJSONArray("body") ;
						}catch(JSONException je){
							responseBody = ((JSONObject)this.response).get("body") ;
						}
					}
					status = ((JSONObject)this.response).getInt("status") ;
					JSONObject responseHeadersJSON = ((JSONObject)this.response).getJSONObject("headers") ;
					responseHeadersMap = JsonUtils.jsonToMap(responseHeadersJSON);
				}catch( JSONException je){
					SystemLogger.log("[AbstractController] Exception printing response "+je);
				}
			}else if(this.response instanceof Map){
				responseHeadersMap = (Map) this.response.get("headers") ;
				status = Integer.parseInt(this.response.get("status").toString()) ;
				try{
					if(this.response.get("body") instanceof Map) {
						responseBody = JsonUtils.mapToJSON((Map)this.response.get("body")) ;
					}else if(this.response.get("body") instanceof List){
						responseBody = JsonUtils.listToJSONArray((List)this.response.get("body")) ;
					}else{
						isJsonBody = false;
						// A null body throws here, and the outer catch turns the whole response
						// into a 500.
						responseBody = this.response.get("body").toString();
					}
				}catch( JSONException je){
					// When conversion fails the body becomes a map holding only the exception
					// message.
					responseBody = new LinkedHashMap<>();
					((Map)responseBody).put("exception", je.getMessage());
				}
			}
			
			String codeAsString = String.valueOf( status )+" "+ StatusCode.getStatusDescription(status);
			responseHeaders = "HTTP/1.1 "+codeAsString+"\r\n";
			try{ //setting content-length from the body, replacing any value set at controller
				if(responseHeadersMap == null){
					responseHeadersMap = new LinkedHashMap<>();
				}
				// A key present with a null value is removed so the computed length is appended as
				// a new entry; a non-null existing value is replaced in place instead, keeping its
				// position in the LinkedHashMap.
				if(responseHeadersMap.get("CONTENT-LENGTH") == null && responseHeadersMap.containsKey("CONTENT-LENGTH")){
					responseHeadersMap.remove("CONTENT-LENGTH");
				}
				// Length counts bytes in the platform default charset: body "pong" gives 4, and a
				// JSON body counts its rendered text.
				int contentLength = responseBody.toString().getBytes().length;
				responseHeadersMap.put("CONTENT-LENGTH", contentLength);
			}catch (Exception exc){
				SystemLogger.log("[AbstractController] Exception setting content-length of response: "+exc);
			}
			if(responseHeadersMap != null){// reading map to output string format
				if(responseHeadersMap.get("CONTENT-TYPE") == null && responseHeadersMap.get("Content-Type") == null && responseHeadersMap.get("Content-type") == null&& responseHeadersMap.get("content-type") == null){
					if(isJsonBody){
						responseHeaders = responseHeaders+"Content-Type: application/json\r\n";
					}else{
						responseHeaders = responseHeaders+"Content-Type: */*\r\n";
					}
				}
				Iterator headersMapIterator = responseHeadersMap.entrySet().iterator();
				while (headersMapIterator.hasNext()) {  
					Map.Entry pair = (Map.Entry)headersMapIterator.next();
					String headerName = (String) pair.getKey();
					Object headerValue = pair.getValue();
					// Transfer-Encoding, matched ignoring case, is never written, leaving
					// CONTENT-LENGTH as the only length given for the body.
					if(!"Transfer-Encoding".equalsIgnoreCase(headerName)){
						responseHeaders = responseHeaders+headerName+": "+headerValue+"\r\n";
					}
				}	
			}
		} catch(Exception e){
			// Any failure above replaces the result with status 500, a JSON-shaped message body
			// holding the exception text, and a header block with only the status line.
			status = 500;
			responseBody = "{\"message\":\""+e+"\"}";
			String codeAsString = String.valueOf( status )+" "+StatusCode.getStatusDescription(status);
			responseHeaders = "HTTP/1.1 "+codeAsString+"\r\n";
		}
		
		Map returnMap = new LinkedHashMap();
		returnMap.put("status", status);
		returnMap.put("headers", responseHeaders);
		returnMap.put("body", responseBody);
		return returnMap;
		
	}
	
}

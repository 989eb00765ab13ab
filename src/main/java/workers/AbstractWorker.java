/*
 * Parses a raw HTTP request from a client socket's reader into a JSONObject with method, uri,
 * path, parameters, headers and body keys. getRequest reads the request line and headers, gets
 * query parameters from getParameters and the path from getPath, then reads the body and converts
 * it with formattedRequestBody, which uses getQueryStringAsMap and putField for form-encoded text.
 * Parse errors are printed, and any key not yet parsed is left null instead of an exception being
 * thrown.
 */
package workers;

import java.io.BufferedReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonUtils;

public class AbstractWorker extends Thread {
    
    protected Socket clientSocket;
    
    public AbstractWorker(Socket clientSocket) {
   		super();
   		this.clientSocket = clientSocket;
   	}

	protected JSONObject getRequest(BufferedReader in){

		JSONObject requestProperties = new JSONObject();

		String method = null;
		String uri = null;
		String path = null;
		JSONObject requestParameters = null;
		JSONObject headers = new JSONObject();
		Object body = null;

		try {

			StringBuilder stringHeaders = new StringBuilder();

			int i = 0;
			String s;

			// Reads up to the blank line that ends the headers; the first line is split on spaces
			// into method and URI, e.g. "GET /a?x=1 HTTP/1.1" gives GET and /a?x=1.
			while ((s = in.readLine()) != null && !s.isEmpty()) {
				if(i==0){
					method = s.split(" ")[0];
					uri = s.split(" ")[1];
				}else{				
					stringHeaders.append(s + "\n");
				}
				i++;
			}


			requestParameters = getParameters(uri); 
			path = getPath(uri);
			String[] headersList = stringHeaders.toString().split("\n");
			for(int h = 0 ; h < headersList.length ; h++){
				String headerInfo = headersList[h];
				// Header names are upper-cased so lookups such as CONTENT-LENGTH ignore case; the
				// value is everything after the first colon, with one following space dropped when
				// present.
				if(headerInfo.indexOf(": ") > 0)
					headers.put(headerInfo.split(": ")[0].toUpperCase(), headerInfo.split(": ", 2)[1]);
				else if(headerInfo.indexOf(":") > 0)
					headers.put(headerInfo.split(":")[0].toUpperCase(), headerInfo.split(":", 2)[1]);
			}

			StringBuilder bodyString = new StringBuilder();

			int contentLenght = 0;
			// Without Content-Length the limit is Integer.MAX_VALUE and the loop below reads only
			// while the reader reports data ready.
			if(!headers.has("CONTENT-LENGTH") || headers.get("CONTENT-LENGTH") == null)
				contentLenght = Integer.MAX_VALUE;
			else
				contentLenght = Integer.parseInt(headers.get("CONTENT-LENGTH").toString());


			int c = 0;
			int bodyBytes = 0;
			
			// Reads one char at a time and adds its byte length in the platform default charset to
			// bodyBytes until that reaches Content-Length; at the limit or end of stream, j is set
			// so the loop ends. E.g. Content-Length 3 with body "abc" reads three chars.
			for(int j = 0 ; j < contentLenght; j++){
		        c = (bodyBytes != contentLenght && (contentLenght != Integer.MAX_VALUE || in.ready())) ? in.read() : -1;

		        if(bodyBytes != contentLenght && c != -1){
		        	bodyString.append((char) c);
		        	bodyBytes += String.valueOf((char) c).getBytes().length;
		        }
		        else
		        	j = contentLenght - 1;
			}

			body = formattedRequestBody(bodyString.toString());
			// Map and List results are turned back into JSONObject and JSONArray.
			if(body instanceof Map)
				body = JsonUtils.mapToJSON((Map<String, Object>)body);
			else if(body instanceof List)
				body = JsonUtils.listToJSONArray((List)body); 
			
		} catch (Exception e) {
			System.out.println(e);
		}

		try {
			requestProperties.put("method", method);
			requestProperties.put("uri", uri);
			requestProperties.put("path", path);
			requestProperties.put("parameters", requestParameters);
			requestProperties.put("headers", headers);
			requestProperties.put("body", body);
		} catch (JSONException je) {
			System.out.println("[AbstractWorker][getRequest] Exception: " + je);
		}

		return requestProperties;
	}


	/**
	 * If the URI has no '?', the whole URI is treated as the query string; pairs without '=' are
	 * skipped. JSONObject.append stores each key as an array, so "/a?x=1&x=2" yields
	 * {"x":["1","2"]}.
	 */
	private JSONObject getParameters(String uri){

		String paramsInUri = uri;
		if(uri.indexOf("?") >= 0)
			paramsInUri = uri.substring(uri.indexOf("?") + 1);

		JSONObject reqParamsJson = new JSONObject();

		String[] reqParamsArray;

		if(paramsInUri != null && paramsInUri.length() > 1){
			try {

				reqParamsArray = paramsInUri.split("&");

				for(int i = 0; i < reqParamsArray.length ; i++){

					String key = URLDecoder.decode(reqParamsArray[i].split("=")[0], "UTF-8");
					int indexOf = reqParamsArray[i].indexOf("=") + 1;

					JSONArray paramsList = (indexOf > 0) ? paramValuesList(URLDecoder.decode(reqParamsArray[i].substring(indexOf), "UTF-8")) : null;

					if(paramsList != null && paramsList.length() > 0)
						reqParamsJson.append(key, paramsList.get(0));

				}

			} catch (Exception e) {

				System.out.println("Exception creating params " + e);

			}	

		}	
		return reqParamsJson;
	}

	private JSONArray paramValuesList(Object paramValue){

		JSONArray paramsList = new JSONArray();

		paramsList.put(paramValue.toString());

		return paramsList;

	}


	private String getPath(String uri){


		String path = uri;

		if(path.startsWith("http")){
			path = path.substring(path.indexOf("//") + 2);	
			path = path.substring(path.indexOf("/") + 1);
		}

		if(path.startsWith("www.")){
			path = path.substring(path.indexOf("/"));		
		}		

		while(path.startsWith(" ")){
			path = path.substring(1);
		}		

		if(!path.startsWith("/")){
			path = "/" + path;
		}

		if(path.indexOf("?") > 0){
			path = path.substring(0, path.indexOf("?"));
		}

		while(path.endsWith("/")){
			path = path.substring(0, path.length() - 1);
		}


		return path;

	}


	/**
	 * Empty text gives an empty JSONObject. Text not starting with '[' or '{' (ignoring spaces) is
	 * treated as form data when it contains '=' and is returned as a string otherwise; JSON text
	 * is URL-decoded, then parsed into a List or Map. Any parse failure returns null.
	 */
	@SuppressWarnings("unchecked")
	private Object formattedRequestBody(String bodyToEdit) {

		String body = bodyToEdit;
		if(body.isEmpty() || body == "")
			return new JSONObject();
		
		if(!bodyToEdit.replaceAll(" ", "").startsWith("[") && !bodyToEdit.replaceAll(" ", "").startsWith("{")){	
			body =  bodyToEdit.replaceAll("&", "\n");
			if(body.indexOf("=")>0){
				Map<String, Object> queryStringAsMap = getQueryStringAsMap(body);
				try{
					return JsonUtils.mapToJSON(queryStringAsMap);
				}catch(Exception e){
					return null;
				}
			}	
			else
				return bodyToEdit;
		}else{
			try{
				bodyToEdit = bodyToEdit.replaceAll("\\+", "%2B"); //CON UN PARSE, SI SE QUEDA EL +, DELETEA EL CARACTER
				body = URLDecoder.decode(bodyToEdit, "UTF-8");
				
			}catch(UnsupportedEncodingException uee){
			  System.out.println("[BODY] Exception parsing body: " + uee);
			}catch(IllegalArgumentException iae){
				System.out.println("[BODY] Exception parsing body: " + iae);
				try {
					 //UN % SIN DOS HEXADECIMALES DETRAS HACE FALLAR EL DECODE; SE ESCAPA COMO %25
					bodyToEdit = bodyToEdit.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
					body = URLDecoder.decode(bodyToEdit,"utf-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try{
				if(bodyToEdit.replaceAll(" ", "").startsWith("[")){
					return JsonUtils.jsonArrayToList(new JSONArray(body));
				}else{
					JSONObject returnBody = new JSONObject(body);
					return JsonUtils.jsonToMap(returnBody);
				}
				
			}catch(Exception e){
				System.out.println("Exception: " + e);
				return null;
			}
		}


	}

	/**
	 * Expects pairs separated by newlines, as formattedRequestBody produces from '&'; the key is
	 * the text before the first '=', and a pair with no '=' is not stored.
	 */
	private Map<String, Object> getQueryStringAsMap(String paramsInUri){

		paramsInUri = paramsInUri.startsWith("?") ? paramsInUri.substring(1) : paramsInUri;

		Map<String, Object> reqParamsJson = new LinkedHashMap<String, Object>();

		String[] reqParamsArray;

		if(paramsInUri != null && paramsInUri.length() > 1){
			reqParamsArray = paramsInUri.split("\n");

			for(int i = 0; i < reqParamsArray.length ; i++){

				String key = reqParamsArray[i].split("=")[0];
				try{
					String value = reqParamsArray[i].indexOf("=") >= 0 ? reqParamsArray[i].substring(reqParamsArray[i].indexOf("=") + 1) : null;
					putField(reqParamsJson, key, value);

				}catch(IndexOutOfBoundsException iobe){

					reqParamsJson.put(key, "");

				}

			}	
			return reqParamsJson;
		}	
		return reqParamsJson;

	}

	@SuppressWarnings("unchecked")
	private void putField(Map reqParamsJson, String  key, String value){
		if(value == null){return;}

		try{
           value = URLDecoder.decode(value, "UTF-8");
		}catch(UnsupportedEncodingException uee){
		}
		
		if(value.matches("-?0[0-9].*")){reqParamsJson.put(key, value); return;}
		try{
			reqParamsJson.put(key, Integer.parseInt(value));

		}catch(NumberFormatException nfeInteger){
			try{
				reqParamsJson.put(key, Long.parseLong(value));

			}catch(NumberFormatException nfeLong){
				try{
					reqParamsJson.put(key, Double.parseDouble(value));

				}catch(NumberFormatException nfeDouble){
					reqParamsJson.put(key, value);

				}
			}
		}catch(Exception e){
			reqParamsJson.put(key, value);
		}
	}
   
    
}

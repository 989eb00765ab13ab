/*
 * Thin wrappers that convert between org.json objects and plain Java maps and lists, each
 * delegating to a single org.json constructor or conversion method.
 */
package utils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

	public static Map<String, Object> jsonToMap(JSONObject json) {
		return json.toMap();
	}

	public static JSONObject mapToJSON(Map map) {
		return new JSONObject(map);
	}

	public static JSONArray listToJSONArray(List list) {
		return new JSONArray(list);
	}

	public static List jsonArrayToList(JSONArray array) {
		return array.toList();
	}

}

/*
 * Lookups on org.json objects that return the default only when the key is absent. A present value
 * of the wrong type still throws JSONException.
 */
package cn.zaldalio.lhoba.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static double optDouble(JSONObject json, String name,
			double defaultValue) throws JSONException {
		if (json.has(name)) {
			return json.getDouble(name);
		}
		return defaultValue;
	}

	public static Integer optInteger(JSONObject json, String name,
			Integer defaultValue) throws JSONException {
		if (json.has(name)) {
			return json.getInt(name);
		}
		return defaultValue;
	}

	public static String optString(JSONObject json, String name,
			String defaultValue) throws JSONException {
		if (json.has(name)) {
			return json.getString(name);
		}

		return defaultValue;
	}

	public static JSONObject firstObject(Object result) {
		// The result must be a JSONArray, or the cast throws.
		if (result != null) {
			// null too when the first element is missing or is not an object
			return ((JSONArray) result).optJSONObject(0);
		}
		return null;
	}
}

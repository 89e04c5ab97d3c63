package com.elvavik.net.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ElvavikJsonResponseRestructurer {
	
	/**
	 * Brings the object mentioned into the outside json
	 * 
	 * @param json
	 *            The json to restructure
	 * @param jsonObjectName
	 *            The object to bring in to the outside json
	 * @return JsonElement with the inner object brought into the out
	 */
	public static JsonElement bringInnerJsonOut(JsonElement json, String... jsonObjectName) {
		List<String> innerObjectNames = Arrays.asList(jsonObjectName);
		
		JsonObject restructuredJson = new JsonObject();
		
		// The input must be a JSON object, and each named member must itself be an object, or
		// getAsJsonObject throws. A key that is seen again replaces the earlier one. For example,
		// {"id":1,"artist":{"id":2}} becomes {"id":2}.
		for (Map.Entry<String,JsonElement> entry : json.getAsJsonObject().entrySet()) {
			if (innerObjectNames.contains(entry.getKey())) {
				for (Map.Entry<String, JsonElement> artistEntry : entry.getValue().getAsJsonObject().entrySet()) {
					restructuredJson.add(artistEntry.getKey(), artistEntry.getValue());
				}
			} else {
				restructuredJson.add(entry.getKey(), entry.getValue());
			}
		}
		
		return restructuredJson;
	}
	

	/**
	 * Wraps an outside json in the name of the object we're wrapping it around, for ease in deserialization
	 * 
	 * @param json
	 * 			  the json to wrap
	 * @param jsonObjectName
	 * 			  the name to wrap around the json
	 * @return JsonElement with the outside json wrapped
	 */
	public static JsonElement wrapJson(JsonElement json, String jsonObjectName) {		
		// For example, wrapJson(x, "event") gives {"event": x}, the shape bringInnerJsonOut
		// undoes.
		JsonObject restructuredJson = new JsonObject();
		restructuredJson.add(jsonObjectName, json);
		return restructuredJson;
	}
}

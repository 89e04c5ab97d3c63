/*
 * Extracts the shortened URL at data.url from a URL-shortener JSON response. On any failure it
 * returns null and logs why, reporting an exception when the status was 200 and only logging
 * otherwise.
 */
package com.elvavik.util;

import com.google.gson.JsonObject;

public class BitlyJsonHandler {

	public static String getUrl(JsonObject response)
	{
		// This stays null unless data.url is read successfully.
		String url = null;
		try {
			JsonObject object = response.getAsJsonObject("data");
			url = object.getAsJsonPrimitive("url").getAsString();
		} catch (Exception e) {
			int status = 0;
			try {
				status = response.getAsJsonPrimitive("status_code").getAsInt();
			} catch (Exception e2) {
				if (response != null) { Print.log(response.toString()); }
			}
			// A 200 status with no readable url is reported as an exception. Any other status, or
			// an unreadable one left at 0, is only logged.
			if (status == 200) {
				Print.exception(new Exception("Bitly json response parser failed"));
			} else {
				Print.log("Failed to parse bitly response", response);
			}
		}
		return url;
	}
	
}

/*
 * A Gson target for a post result, with the message kept as a raw JSON element.
 */
package com.elvavik.library.core.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;

public class PostGson {

	@SerializedName("activity_id")
	public int mActivityId;

	@SerializedName("message")
	public JsonElement mMessage;

	@SerializedName("media_id")
	public int mMediaId;

	@SerializedName("rating")
	public double mRating;

	public String getMessage() {
		// Returns the element's JSON text, so a JSON string keeps its surrounding quotes. A null
		// message or a failure gives an empty string.
		if (mMessage != null) {
			try {
				return mMessage.toString();
			} catch (Exception e) {
				return "";
			}
		}

		return "";
	}
}

package com.elvavik.library.core.model;

import unnamed.c0b;
import unnamed.re6;

public class PostGson {

	@c0b("activity_id")
	public int mActivityId;

	@c0b("message")
	public re6 mMessage;

	@c0b("media_id")
	public int mMediaId;

	@c0b("rating")
	public double mRating;

	/**
	 * Never returns null. It returns "" when the message is absent or its toString throws.
	 */
	public String getMessage() {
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

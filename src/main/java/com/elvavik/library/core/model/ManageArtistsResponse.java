/*
 * Holds the two counts returned by an artist tracking change, read by Gson from track_count and
 * untrack_count. Asynchronous handling passes this object to ApiResponse2Defaults, while
 * synchronous handling does nothing.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import unnamed.ApiResponse2;
import unnamed.ApiResponse2Defaults;

public class ManageArtistsResponse implements ApiResponse2 {

	@SerializedName("track_count")
	private int mTrackedCount;

	@SerializedName("untrack_count")
	private int mUntrackedCount;

	public int getTrackedCount() {
		return mTrackedCount;
	}

	public int getUntrackedCount() {
		return mUntrackedCount;
	}

	@Override
	public void handleResponse(Context context, Bundle requestBundle) {
		ApiResponse2Defaults.handleResponse(this, context, requestBundle);
	}

	@Override
	public void handleResponseSync(Context context, Bundle requestBundle) {
		// no op
	}
}

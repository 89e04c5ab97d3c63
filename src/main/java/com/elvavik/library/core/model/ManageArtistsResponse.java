package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import unnamed.c0b;
import unnamed.ApiResponseDefaults;
import unnamed.ApiResponse;

/**
 * The synchronous path does nothing; only handleResponse runs the shared default handling, so any
 * work needed on this response belongs there.
 */
public class ManageArtistsResponse implements ApiResponse {

	@c0b("track_count")
	private int mTrackedCount;

	@c0b("untrack_count")
	private int mUntrackedCount;

	public int getTrackedCount() {
		return mTrackedCount;
	}

	public int getUntrackedCount() {
		return mUntrackedCount;
	}

	@Override
	public void handleResponse(Context context, Bundle requestBundle) {
		ApiResponseDefaults.handleResponse(this, context, requestBundle);
	}

	@Override
	public void handleResponseSync(Context context, Bundle requestBundle) {
		// no op
	}
}

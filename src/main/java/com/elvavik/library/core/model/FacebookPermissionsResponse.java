/*
 * Receives the write and login permission lists from the response and, when handled, stores both
 * in BitPreferences.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import unnamed.ApiResponse2;
import unnamed.BitPreferences;
import unnamed.Log2;
import com.google.gson.annotations.SerializedName;

public class FacebookPermissionsResponse implements ApiResponse2 {

	private static final String TAG = FacebookPermissionsResponse.class.getSimpleName();

	@SerializedName("write")
	private List<String> mWritePermissions;
	
	@SerializedName("login")
	private List<String> mLoginPermissions;

    @Override
    public void handleResponseSync(Context context, Bundle handleResponseBundle) {
		Log2.logTrace(TAG, "handling facebook permissions response");
		// The lists are passed exactly as Gson filled them, so a missing key passes null.
		BitPreferences.getExistingInstance().setFacebookLoginPermissions(mLoginPermissions);
		BitPreferences.getExistingInstance().setFacebookWritePermissions(mWritePermissions);
    }

}

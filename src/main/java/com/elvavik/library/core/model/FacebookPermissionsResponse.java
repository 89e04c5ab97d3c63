package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import unnamed.ApiResponse;
import unnamed.BitPreferences;
import unnamed.Log2;
import unnamed.c0b;

public class FacebookPermissionsResponse implements ApiResponse {

	private static final String TAG = FacebookPermissionsResponse.class.getSimpleName();

	@c0b("write")
	private List<String> mWritePermissions;
	
	@c0b("login")
	private List<String> mLoginPermissions;

    /**
     * Both lists go to preferences unchanged, including null when a key was absent from the
     * response.
     */
    @Override
    public void handleResponseSync(Context context, Bundle handleResponseBundle) {
		Log2.logTrace(TAG, "handling facebook permissions response");
		BitPreferences.getExistingInstance().setFacebookLoginPermissions(mLoginPermissions);
		BitPreferences.getExistingInstance().setFacebookWritePermissions(mWritePermissions);
    }

}

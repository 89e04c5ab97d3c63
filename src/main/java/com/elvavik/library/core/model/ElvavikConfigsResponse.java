/*
 * Wraps the "android" and "common" config sections. Its synchronous handler runs the Android
 * section first and then the common one, skipping any section absent from the response, so a
 * partial config updates only what it carries.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import unnamed.ApiResponse2;
import unnamed.ApiResponse2Defaults;
import com.google.gson.annotations.SerializedName;

public class ElvavikConfigsResponse implements ApiResponse2 {

	@SerializedName("android")
	private ElvavikAndroidConfig mAndroidConfig;

	@SerializedName("common")
	private ElvavikCommonConfig mCommonConfig;

	public ElvavikAndroidConfig getAndroidConfig() {
		return mAndroidConfig;
	}

	public ElvavikCommonConfig getCommonConfig() {
		return mCommonConfig;
	}

	@Override
	public void handleResponse(Context context, Bundle extras) {
		ApiResponse2Defaults.handleResponse(this, context, extras);
	}

	@Override
	public void handleResponseSync(Context context, Bundle extras) {
		if (mAndroidConfig != null) {
			mAndroidConfig.handleResponseSync(context, extras);
		}

		if (mCommonConfig != null) {
			mCommonConfig.handleResponseSync(context, extras);
		}
	}
}

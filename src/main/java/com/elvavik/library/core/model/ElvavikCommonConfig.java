/*
 * Stores the list of ticket vendors whose fee label should be hidden from the common config
 * section in AppPreferences. It is stored as given, which may be null.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import com.elvavik.library.core.preference.AppPreferences;

import java.util.List;

import unnamed.ApiResponse2;
import unnamed.ApiResponse2Defaults;
import com.google.gson.annotations.SerializedName;

public class ElvavikCommonConfig implements ApiResponse2 {

	@SerializedName("vendors_hide_fees_label")
	private List<String> vendorsWithNoFees;

	@Override
	public void handleResponse(Context context, Bundle extras) {
		ApiResponse2Defaults.handleResponse(this, context, extras);
	}

	@Override
	public void handleResponseSync(Context context, Bundle extras) {
		AppPreferences.peekInstance().setNoFeeTicketVendors(vendorsWithNoFees);
	}
}

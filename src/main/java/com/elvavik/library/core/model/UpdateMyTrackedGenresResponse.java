/*
 * Receives the genres list from the tracked-genres update call; handleResponse hands the whole
 * response to ApiResponse2Defaults, while handleResponseSync does nothing.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import unnamed.ApiResponse2;
import unnamed.ApiResponse2Defaults;
import com.google.gson.annotations.SerializedName;

public class UpdateMyTrackedGenresResponse implements ApiResponse2 {

    @SerializedName("genres")
    private List<String> mGenres;

    @Override
    public void handleResponse(Context context, Bundle origRequestData) {
        ApiResponse2Defaults.handleResponse(this, context, origRequestData);
    }

    @Override
    public void handleResponseSync(Context context, Bundle bundle) {

    }
}

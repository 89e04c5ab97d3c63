/*
 * Carries the names of the genres the user tracks, read from the "genres" key, and saves that list
 * to app preferences during synchronous handling.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import com.elvavik.library.core.preference.AppPreferences;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.ApiResponse2;
import unnamed.ApiResponse2Defaults;

/**
 * My Genres Response Model
 */
public class GetMyTrackedGenresResponse implements ApiResponse2 {

    @SerializedName("genres")
    private List<String> mGenres;

    @Override
    public void handleResponse(Context context, Bundle bundle) {
        ApiResponse2Defaults.handleResponse(this, context, bundle);
    }

    @Override
    public void handleResponseSync(Context context, Bundle bundle) {
        // Stores the list exactly as parsed, so a response without "genres" passes null to
        // setTrackedGenres.
        AppPreferences.peekInstance().setTrackedGenres(mGenres);
    }
}

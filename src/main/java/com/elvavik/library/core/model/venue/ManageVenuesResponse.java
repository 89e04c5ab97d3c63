/*
 * Holds the list of venue stubs that Gson reads from the "manual" key. Asynchronous handling goes
 * to the shared default handler, and synchronous handling does nothing.
 */
package com.elvavik.library.core.model.venue;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import unnamed.ApiResponse2;
import unnamed.ApiResponse2Defaults;
import com.google.gson.annotations.SerializedName;

public class ManageVenuesResponse implements ApiResponse2 {
    @SerializedName("manual")
    private ArrayList<VenueStub> mVenuesFollowed;

    /**
     * Returns the deserialized list as it is, which is null when the payload had no "manual" key.
     */
    public ArrayList<VenueStub> getVenuesTracked() {
        return mVenuesFollowed;
    }

    @Override
    public void handleResponse(Context context, Bundle options) {
        ApiResponse2Defaults.handleResponse(this, context, options);
    }

    @Override
    public void handleResponseSync(Context context, Bundle options) {
        // Do nothing
    }
}

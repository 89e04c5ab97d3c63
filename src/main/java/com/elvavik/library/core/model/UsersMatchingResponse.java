/*
 * Holds the users list from an API response and passes itself to ApiResponse2Defaults on
 * handleResponse; handleResponseSync does nothing.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import unnamed.ApiResponse2;
import unnamed.ApiResponse2Defaults;
import com.google.gson.annotations.SerializedName;

public class UsersMatchingResponse implements ApiResponse2 {

    @SerializedName("users")
    private ArrayList<User> mUsers;

    /**
     * Returns the stored list itself, or null when the response had no users field.
     */
    public ArrayList<User> getUsers() {
        return mUsers;
    }

    @Override
    public void handleResponse(Context context, Bundle extras) {
        ApiResponse2Defaults.handleResponse(this, context, extras);
    }

    @Override
    public void handleResponseSync(Context context, Bundle bundle) {

    }
}

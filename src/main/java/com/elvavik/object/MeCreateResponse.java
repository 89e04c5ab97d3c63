/*
 * Extends the parsed user profile with two flags from account creation: whether the location was
 * accurate and whether the user is new.
 */
package com.elvavik.object;

import android.os.Bundle;

import com.elvavik.api.ApiResponse;
import com.elvavik.preferences.AppSession;
import com.google.gson.annotations.SerializedName;

public class MeCreateResponse extends Me
{
    @SerializedName("is_location_accurate")
    private boolean mIsLocationAccurate;

    @SerializedName("is_new_user")
    private boolean mIsNewUser;

    public boolean isLocationAccurate()
    {
        return mIsLocationAccurate;
    }

    public boolean isNewUser()
    {
        return mIsNewUser;
    }

    @Override
    public void handleResponse(ApiResponse response, Bundle requestBundle)
    {
        super.handleResponse(response, requestBundle);

        // Runs after the base handling, and the flag is only ever set, never cleared: a response
        // with is_new_user false leaves the stored preference unchanged.
        if (mIsNewUser)
        {
            AppSession.getInstance().getUserPreferences().setIsNewUser(true);
        }
    }
}

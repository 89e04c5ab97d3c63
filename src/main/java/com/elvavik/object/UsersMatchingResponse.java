/*
 * Holds a list of users parsed from the users JSON key. handleResponse does nothing, and getUsers
 * returns null when the key was absent.
 */
package com.elvavik.object;

import android.os.Bundle;

import com.elvavik.api.ApiResponse;
import com.elvavik.api.ResponseHandler;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UsersMatchingResponse implements ResponseHandler
{
    @SerializedName("users")
    private ArrayList<User> mUsers;

    @Override
    public void handleResponse(ApiResponse response, Bundle bundle)
    {

    }

    public ArrayList<User> getUsers()
    {
        return mUsers;
    }
}

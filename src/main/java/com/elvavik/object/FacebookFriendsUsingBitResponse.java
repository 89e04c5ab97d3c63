/*
 * Holds the "data" array of FacebookFriend entries parsed by Gson. The getter passes the list to
 * Logger.log under a fixed label and then returns it, which may be null if the key was absent.
 */
package com.elvavik.object;

import android.os.Bundle;

import com.elvavik.m.ApiResponse;
import com.elvavik.m.ResponseHandler;
import com.elvavik.r.Logger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FacebookFriendsUsingBitResponse implements ResponseHandler {

    @SerializedName("data")
    private ArrayList<FacebookFriend> mFacebookFriends;

    public FacebookFriendsUsingBitResponse() {
    }

    @Override
    public void handleResponse(ApiResponse apiResponse, Bundle bundle) {
    }

    public ArrayList<FacebookFriend> getFacebookFriendsUsingBit() {
        Logger.log("friends found -------->", mFacebookFriends);
        return mFacebookFriends;
    }
}

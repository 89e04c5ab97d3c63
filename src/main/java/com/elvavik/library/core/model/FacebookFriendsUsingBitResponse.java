/*
 * Wraps the friend list that Gson fills from the data key and returns it unchanged, logging it at
 * trace level on each read. handleResponseSync is empty, so handling this response changes
 * nothing.
 */
package com.elvavik.library.core.model;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import unnamed.ApiResponse2;
import unnamed.Log2;
import com.google.gson.annotations.SerializedName;

public class FacebookFriendsUsingBitResponse implements ApiResponse2 {

    @SerializedName("data")
    private ArrayList<FacebookFriend> mFacebookFriends;

    /**
     * Returns null when the response had no data key.
     */
    public ArrayList<FacebookFriend> getFacebookFriendsUsingBit() {
        Log2.logTrace("friends found -------->", mFacebookFriends);
        return mFacebookFriends;
    }

    @Override
    public void handleResponseSync(Context context, Bundle handleResponseBundle) {

    }
}

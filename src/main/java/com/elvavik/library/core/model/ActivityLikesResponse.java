/*
 * Models the JSON object whose "liked" key holds the users who liked an activity, as a
 * database-object collection that reports no content URI.
 */
package com.elvavik.library.core.model;

import android.net.Uri;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ActivityLikesResponse extends ApiDatabaseObjectCollection {
    @SerializedName("liked")
    private ArrayList<User> mUsers;

    /**
     * Starts with an empty list, so getUsers returns an empty list rather than null when the
     * "liked" key is absent.
     */
    public ActivityLikesResponse() {
        mUsers = new ArrayList<>();
    }

    @Override
    public Uri getUri() {
        return null;
    }

	public ArrayList<User> getUsers() {
		return mUsers;
	}
}

/*
 * Holds the users that Gson reads from the "liked" JSON array, as a database object collection
 * that returns no content Uri.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.database.ApiDatabaseObjectCollection;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActivityLikesResponse extends ApiDatabaseObjectCollection {

	@SerializedName("liked")
	private ArrayList<User> mUsers = new ArrayList<User>();

	@Override
	public Uri getUri() {
		return null;
	}
	
	public ArrayList<User> getUsers() {
		return mUsers;
	}

}

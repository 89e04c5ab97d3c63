/*
 * Carries an artist id and event id pair read by Gson under artist_id and event_id; getUri returns
 * null, so it names no table of its own.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.database.ApiDatabaseObject;
import com.google.gson.annotations.SerializedName;

public class CloudArtist extends ApiDatabaseObject{

	@SerializedName("artist_id")
	private int mArtistId;
	
	@SerializedName("event_id")
	private int mEventId;

	@Override
	public Uri getUri() {
		return null;
	}
	
	public int getArtistId() {
		return mArtistId;
	}

	public void setArtistId(int artistId) {
		mArtistId = artistId;
	}

	public int getEventId() {
		return mEventId;
	}

	public void setEventId(int eventId) {
		mEventId = eventId;
	}
	
}

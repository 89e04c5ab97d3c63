/*
 * Maps a trackers-list response, which carries no artist id of its own, to Trackers rows for the
 * artist named in the request bundle, and names only the Trackers URI for notification.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.DatabaseIO;
import com.elvavik.database.Tables;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ArtistTrackersResponse extends ApiDatabaseObjectCollection {
	
	@SerializedName("trackers")
	ArrayList<User> mTrackers = new ArrayList<User>();

	@Override
	public Uri getUri() {
		return null;
	}
	
	@Override
	public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
		HashMap<Uri, ArrayList<ContentValues>> map = super.getContentValuesMap();

		Bundle intentExtras = getBundle();
		// A missing artist_id key yields -1, so both an absent id and any negative id throw before
		// any row is built.
		int artistId = intentExtras.getInt("artist_id", -1);
		
		if (artistId < 0) {
			throw new NullPointerException("Missing artist");
		}
		
		ArrayList<ContentValues> trackerValues = new ArrayList<ContentValues>();
		for (User user : mTrackers) {
			Tracker tracker = new Tracker();
			tracker.setTrackerId(user.getId());
			tracker.setArtistId(artistId);
			tracker.setStatus(1);
			trackerValues.add(DatabaseIO.databaseObjectToContentValues(tracker));
		}
		map.put(Tables.Trackers.CONTENT_URI, trackerValues);
		
		return map;
	}

	@Override
	protected ArrayList<Uri> getNotifiedUris() {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.add(Tables.Trackers.CONTENT_URI);
		return uris;
	}
}

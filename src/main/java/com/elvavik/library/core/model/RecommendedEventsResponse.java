/*
 * An event list response for the recommended list. It adds a based_on value to each stored event
 * stub row and keeps paging state in the media store preferences. The map, keyed by event id, has
 * to be supplied through setBasedOnMap before content values are built.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.TimeConstants;

public class RecommendedEventsResponse extends AbsEventListResponse {

	private static final String TAG = "RecommendedEventsResponse";

	private HashMap<Integer, String> mBasedOnMap;

	public RecommendedEventsResponse() {
		mBasedOnMap = new HashMap<>();
	}

	@Override
	public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
		HashMap<Uri, ArrayList<ContentValues>> contentValuesMap = super.getContentValuesMap();

		// Only the event stub rows from the base class are touched; if that table has no entry,
		// the map is returned unchanged.
		ArrayList<ContentValues> contentValuesArrayList = contentValuesMap.get(Tables.EventStubs.CONTENT_URI);
		if (contentValuesArrayList != null) {
			for (ContentValues cv : contentValuesArrayList) {
				int id = cv.getAsInteger("id");
				// An event missing from the map gets a null based_on; for example, if id 7 is
				// absent, null is stored for it.
				cv.put("based_on", mBasedOnMap.get(id));
			}
		}

		return contentValuesMap;
	}

	@Override
	public String getListName() {
		return "recommended";
	}

	@Override
	public ArrayList<Uri> getNotifiedUris() {
		ArrayList<Uri> uriArrayList = super.getNotifiedUris();
		// Adds the recommended events URI, so observers of that list are told about the insert as
		// well.
		uriArrayList.add(TimeConstants.RECOMMENDED_EVENTS_URI);
		return uriArrayList;
	}

	@Override
	public void onSetExpiration(long expirationTime) {
		AppPreferences.peekInstance()
		              .getMediaStore()
		              .setRecommendedExpiration(expirationTime);
	}

	@Override
	public void onSetHasMore(boolean hasMore) {
		AppPreferences.peekInstance()
		              .getMediaStore()
		              .setRecommendedHasMore(hasMore);
	}

	@Override
	public void onSetOffset(int offset, boolean clearFirst) {
		// The offset is saved as the recommended max id; clearFirst is not used here.
		AppPreferences.peekInstance()
		              .getMediaStore()
		              .setRecommendedMaxId(offset);
	}

	public void setBasedOnMap(HashMap<Integer, String> basedOnMap) {
		mBasedOnMap = basedOnMap;
	}
}

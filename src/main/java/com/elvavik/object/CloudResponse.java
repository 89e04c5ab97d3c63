/*
 * Turns the cloud response into stored rows by extending the superclass map with one EventMap row
 * per event stub, each tagged with the list name cloud. It also adds the cloud URI to the
 * superclass's notified URIs.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.Tables;
import com.elvavik.provider.ContentUris2;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudResponse extends ApiDatabaseObjectCollection{

	@SerializedName("artists")
	private ArrayList<ArtistStub> mArtistStubs;
	
	@SerializedName("events")
	private ArrayList<EventStub> mEventStubs;
	
	@SerializedName("venues")
	private ArrayList<VenueStub> mVenueStubs;
	
	@Override
	public Uri getUri() {
		return null;
	}
	
	@Override
	public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
		HashMap<Uri, ArrayList<ContentValues>> map = super.getContentValuesMap();

		ArrayList<ContentValues> eventMappings = new ArrayList<ContentValues>();
		// Only event ids are mapped here; the artist and venue stub lists are never referenced in
		// this class.
		for (EventStub eventStub : mEventStubs) {
			ContentValues eventMapping = new ContentValues();
			eventMapping.put("event_id", eventStub.getId());
			eventMapping.put("list_name", "cloud");
			eventMappings.add(eventMapping);
		}
		// put replaces any EventMap list the superclass map already held.
		map.put(Tables.EventMap.CONTENT_URI, eventMappings);
		
		return map;
	}
	
	@Override
	protected ArrayList<Uri> getNotifiedUris() {
		ArrayList<Uri> uris = super.getNotifiedUris();
		uris.add(ContentUris2.CLOUD_URI);
		return uris;
	}
}

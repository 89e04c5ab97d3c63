/*
 * Converts an attendees response, split into going and maybe user lists, into Attendees rows for
 * the event whose id comes from the request bundle, and names only the Attendees URI for
 * notification. Both lists start empty, so a list that is never filled adds no rows.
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

public class AttendeesResponse extends ApiDatabaseObjectCollection {
	
	@SerializedName("going")
	private ArrayList<User> mGoing = new ArrayList<User>();
	
	@SerializedName("maybe")
	private ArrayList<User> mMaybe = new ArrayList<User>();

	@Override
	public Uri getUri() {
		return null;
	}
	
	@Override
	public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
		HashMap<Uri, ArrayList<ContentValues>> map = super.getContentValuesMap();

		Bundle intentExtras = getBundle();
		// A missing event_id key gives -1, so an absent id and a negative id alike throw before
		// any row is built.
		int eventId = intentExtras.getInt("event_id", -1);
		
		if (eventId < 0) {
			throw new NullPointerException("Missing eventId");
		}
		
		ArrayList<ContentValues> attendeeValues = new ArrayList<ContentValues>();
		for (User user : mGoing) {
			Attendee attendee = new Attendee();
			attendee.setAttendeeId(user.getId());
			attendee.setEventId(eventId);
			attendee.setStatus(1);
			attendeeValues.add(DatabaseIO.databaseObjectToContentValues(attendee));
		}
		// Maybe users are appended after the going users in the same list with status 2, e.g. two
		// going and one maybe give three rows with statuses 1, 1, 2.
		for (User user : mMaybe) {
			Attendee attendee = new Attendee();
			attendee.setAttendeeId(user.getId());
			attendee.setEventId(eventId);
			attendee.setStatus(2);
			attendeeValues.add(DatabaseIO.databaseObjectToContentValues(attendee));
		}
		
		map.put(Tables.Attendees.CONTENT_URI, attendeeValues);
		
		return map;
	}

	@Override
	protected ArrayList<Uri> getNotifiedUris() {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.add(Tables.Attendees.CONTENT_URI);
		return uris;
	}
}

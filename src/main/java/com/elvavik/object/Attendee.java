/*
 * Stores one user's attendance at one event as a row in the Attendees table, holding the user id,
 * the event id and a status code.
 */
package com.elvavik.object;

import android.net.Uri;

import com.elvavik.database.ApiDatabaseObject;
import com.elvavik.database.Tables;
import com.google.gson.annotations.SerializedName;

public class Attendee extends ApiDatabaseObject {
	
	@SerializedName("event_id")
	private int mEventId;
	
	@SerializedName("attendee_id")
	private int mAttendeeId;
	
	/**
	 * AttendeesResponse writes 1 for users from its going list and 2 for users from its maybe
	 * list.
	 */
	@SerializedName("status")
	private int mStatus;

	public int getAttendeeId() {
		return mAttendeeId;
	}

	public void setAttendeeId(int userId) {
		mAttendeeId = userId;
	}

	public int getEventId() {
		return mEventId;
	}

	public void setEventId(int eventId) {
		mEventId = eventId;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	@Override
	public Uri getUri() {
		return Tables.Attendees.CONTENT_URI;
	}
}

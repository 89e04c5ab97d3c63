package com.elvavik.library.core.model;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.library.core.database.ApiDatabaseObject;
import com.elvavik.library.core.database.Tables;

import unnamed.ColumnInfo;
import unnamed.RsvpStatus;
import com.google.gson.annotations.SerializedName;

/**
 * Links an attendee to an event with an RSVP status. JSON gives the status as a string while the
 * table stores it as an int, so the int is parsed from the string on first use.
 */
public class AttendeeStatus extends ApiDatabaseObject {
	@SerializedName("event_id")
	@ColumnInfo("event_id")
	private int mEventId;

	@ColumnInfo("attendee_id")
	private int mAttendeeId;

	@SerializedName("status")
	@ColumnInfo(skipOnRead = true, skipOnInsert = true)
	private String mRsvpStatusString;

	/**
	 * Zero means not yet known and makes getAttendeeStatus parse the string.
	 */
	@ColumnInfo(value = "status", skipOnInsert = true)
	private int mAttendeeStatus = 0;

	public int getAttendeeId() {
		return mAttendeeId;
	}

	/**
	 * Parses lazily and caches: while the int is 0 and a string exists, RsvpStatus turns the
	 * string into a code and stores it. A status set through the setter to a non-zero value is
	 * returned as it is.
	 */
	public int getAttendeeStatus() {
		if (mAttendeeStatus == 0 && mRsvpStatusString != null) {
			mAttendeeStatus = RsvpStatus.parseStatus(mRsvpStatusString);
		}

		return mAttendeeStatus;
	}

	public int getEventId() {
		return mEventId;
	}

	@Override
	public Uri getUri() {
		return Tables.Attendees.CONTENT_URI;
	}

	@Override
	public void processContentValues(ContentValues values) {
		values.put("status", getAttendeeStatus());
	}

	public void setAttendeeId(int attendeeId) {
		mAttendeeId = attendeeId;
	}

	public void setAttendeeStatus(int attendeeStatus) {
		mAttendeeStatus = attendeeStatus;
	}
}

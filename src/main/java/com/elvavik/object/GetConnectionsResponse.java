/*
 * Turns a connections payload into rows for four tables: trackers, attendees, users and friends.
 * getContentValuesMap first builds the current user's own tracking and RSVP rows. For each
 * friended user it then adds a friend row, a user row and that friend's tracking and RSVP rows,
 * and for each unfriended id only a friend row. The helpers share one pattern: walk each status
 * list and emit one ContentValues per id with the matching status code. The three nested objects
 * are also parceled, written and read in the order artists, events, users.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.Tables;
import com.elvavik.n.AppSession;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class GetConnectionsResponse extends ApiDatabaseObjectCollection implements Parcelable {

    @SerializedName("artists")
    private ConnectionsResponseArtists mArtists;
    @SerializedName("events")
    private ConnectionsResponseEvents mEvents;
    @SerializedName("users")
    private ConnectionsResponseUsers mUsers;

    protected GetConnectionsResponse(Parcel in) {
        mArtists = in.readParcelable(ConnectionsResponseArtists.class.getClassLoader());
        mEvents = in.readParcelable(ConnectionsResponseEvents.class.getClassLoader());
        mUsers = in.readParcelable(ConnectionsResponseUsers.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mArtists, flags);
        dest.writeParcelable(mEvents, flags);
        dest.writeParcelable(mUsers, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetConnectionsResponse> CREATOR = new Creator<GetConnectionsResponse>() {
        @Override
        public GetConnectionsResponse createFromParcel(Parcel in) {
            return new GetConnectionsResponse(in);
        }

        @Override
        public GetConnectionsResponse[] newArray(int size) {
            return new GetConnectionsResponse[size];
        }
    };

    @Override
    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        // The current user's id from AppSession becomes tracker_id and attendee_id for the
        // top-level artists and events, so those sections describe the signed-in user.
        int currentUserId = AppSession.getInstance().getUserId();
        HashMap<Uri, ArrayList<ContentValues>> returnHashMap = new HashMap<>();
        ArrayList<ContentValues> trackersContentValues = new ArrayList<>();
        ArrayList<ContentValues> attendeesContentValues = new ArrayList<>();
        ArrayList<ContentValues> usersContentValues = new ArrayList<>();
        ArrayList<ContentValues> friendsContentValues = new ArrayList<>();
        // Requires mArtists, mEvents and mUsers, and every list inside them, to be non-null; an
        // empty list simply adds no rows. For example, user 7 tracking artist 10 yields a trackers
        // row with artist_id 10, tracker_id 7, status 1.
        trackersContentValues.addAll(buildArtistTrackingSection(currentUserId, mArtists));
        attendeesContentValues.addAll(buildEventRsvpSection(currentUserId, mEvents));
        // friend status: 1 = friended, 3 = unfriended
        for (ConnectionsResponseFriend friend : mUsers.getFriended()) {
            // For example, a friend with id 12 going to event 55 adds three rows: a friends row
            // with friend_user_id 12 and status 1, that user's own content values to users, and an
            // attendees row with event_id 55, attendee_id 12, status 1.
            friendsContentValues.add(buildFriendContentValues(friend.getUser().getId(), 1));
            usersContentValues.add(friend.getUser().getContentValues());
            trackersContentValues.addAll(buildArtistTrackingSection(friend.getUser().getId(), friend.getArtists()));
            attendeesContentValues.addAll(buildEventRsvpSection(friend.getUser().getId(), friend.getEvents()));
        }

        // Unfriended entries are bare ids, so no user, tracking or RSVP rows are produced for
        // them.
        for (Integer idOfUnfriended : mUsers.getUnFriended()) {
            friendsContentValues.add(buildFriendContentValues(idOfUnfriended, 3));
        }
        // All four keys are always present, and each may map to an empty list.
        returnHashMap.put(Tables.Trackers.CONTENT_URI, trackersContentValues);
        returnHashMap.put(Tables.Attendees.CONTENT_URI, attendeesContentValues);
        returnHashMap.put(Tables.Users.CONTENT_URI, usersContentValues);
        returnHashMap.put(Tables.Friends.CONTENT_URI, friendsContentValues);
        return returnHashMap;
    }

    // tracking status: 1 = tracked, 3 = untracked, 4 = blocked
    private ArrayList<ContentValues> buildArtistTrackingSection(int trackerId, ConnectionsResponseArtists artists) {
        // Emits tracked, then untracked, then blocked rows for one tracker; an artist id listed
        // under two statuses produces two rows.
        ArrayList<ContentValues> allArtistTrackingContentValues = new ArrayList<>();
        for (Integer id : artists.getTrackedArtists()) {
            allArtistTrackingContentValues.add(buildArtistTrackingContentValues(id, trackerId, 1));
        }

        for (Integer id : artists.getUntrackedArtists()) {
            allArtistTrackingContentValues.add(buildArtistTrackingContentValues(id, trackerId, 3));
        }

        for (Integer id : artists.getBlockedArtists()) {
            allArtistTrackingContentValues.add(buildArtistTrackingContentValues(id, trackerId, 4));
        }

        return allArtistTrackingContentValues;
    }

    // rsvp status: 1 = going, 2 = maybe, 4 = declined
    private ArrayList<ContentValues> buildEventRsvpSection(int attendeeId, ConnectionsResponseEvents events) {
        // Same pattern for RSVPs: going, then maybe, then declined, each event id paired with the
        // given attendee.
        ArrayList<ContentValues> allEventRsvpContentValues = new ArrayList<>();
        for (Integer id : events.getGoing()) {
            allEventRsvpContentValues.add(buildEventRsvpsContentValues(id, attendeeId, 1));
        }

        for (Integer id : events.getMaybe()) {
            allEventRsvpContentValues.add(buildEventRsvpsContentValues(id, attendeeId, 2));
        }

        for (Integer id : events.getDeclined()) {
            allEventRsvpContentValues.add(buildEventRsvpsContentValues(id, attendeeId, 4));
        }

        return allEventRsvpContentValues;
    }

    private ContentValues buildArtistTrackingContentValues(int artistId, int trackerId, int status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("artist_id", artistId);
        contentValues.put("tracker_id", trackerId);
        contentValues.put("status", status);
        return contentValues;
    }

    private ContentValues buildEventRsvpsContentValues(int eventId, int attendeeId, int status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("event_id", eventId);
        contentValues.put("attendee_id", attendeeId);
        contentValues.put("status", status);
        return contentValues;
    }

    /**
     * isFriended carries the status code itself, not a boolean; the callers pass 1 or 3.
     */
    private ContentValues buildFriendContentValues(int friendUserId, int isFriended) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("friend_user_id", friendUserId);
        contentValues.put("status", isFriended);
        return contentValues;
    }

    /**
     * Returns null because the rows go to several tables through getContentValuesMap rather than
     * to one table URI.
     */
    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    protected ArrayList<Uri> getNotifiedUris() {
        // Starts a fresh list rather than extending the superclass's, so exactly these three URIs
        // are notified.
        ArrayList<Uri> returnArray = new ArrayList<>();
        returnArray.add(Tables.Attendees.CONTENT_URI);
        returnArray.add(Tables.Trackers.CONTENT_URI);
        returnArray.add(Tables.Friends.CONTENT_URI);
        return returnArray;
    }

    public ConnectionsResponseArtists getArtists() {
        return mArtists;
    }

}

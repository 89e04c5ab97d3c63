/*
 * Holds one artist read by Gson from an API response: scalar fields, plus lists of similar
 * artists, events, venues and tracking users. It turns that artist into table rows for storage.
 * getUri ties the object itself to the Artists table. getContentValuesMap first lets the shared
 * DatabaseIO conversion build a map from table URI to row lists, then puts its own row lists under
 * the Trackers and SimilarArtists URIs, keyed by mArtistId. A put replaces any list already stored
 * under the same key.
 */
package com.elvavik.object;

import android.content.ContentValues;
import android.net.Uri;

import com.elvavik.database.ApiDatabaseObjectCollection;
import com.elvavik.database.DatabaseIO;
import com.elvavik.database.Tables;
import com.elvavik.util.ColumnFilter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class Artist extends ApiDatabaseObjectCollection {

	@SerializedName("id")
	private int mArtistId;
	
	@SerializedName("name")
	private String mName;
	
	@SerializedName("verified")
	private boolean mVerified;
	
	@SerializedName("on_tour")
	private boolean mOnTour;
	
	@SerializedName("tracker_count")
	private int mTrackerCount;
	
	@SerializedName("score")
	private int mScore;
	
	@SerializedName("media_id")
	private int mImageMediaId;
	
	@SerializedName("tour_trailer_media_id")
	private int mTourTrailerMediaId;
	
	@SerializedName("expiration_date")
	private long mEventsExpirationDate;
	
	@SerializedName("similar_artists")
	private ArrayList<ArtistStub> mSimilarArtists;
	
	@SerializedName("events")
	private ArrayList<EventStub> mUpcomingEvents;
	
	@SerializedName("venues")
	private ArrayList<VenueStub> mEventVenues;
	
	@SerializedName("trackers")
	private ArrayList<User> mTrackers;
	
	private int mTrackedStatus;
	
	@SerializedName("trackers_list_expiration")
	private long mTrackersListExpiration;

	public int getArtistId() {
		return mArtistId;
	}

	public void setArtistId(int artistId) {
		mArtistId = artistId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public boolean isOnTour() {
		return mOnTour;
	}

	public void setOnTour(boolean onTour) {
		mOnTour = onTour;
	}

	public boolean isVerified() {
		return mVerified;
	}

	public void setVerified(boolean verified) {
		mVerified = verified;
	}

	public int getTrackerCount() {
		return mTrackerCount;
	}

	public void setTrackerCount(int trackerCount) {
		mTrackerCount = trackerCount;
	}

	public int getScore() {
		return mScore;
	}

	public void setScore(int score) {
		mScore = score;
	}

	public int getImageId() {
		return mImageMediaId;
	}
	
	public int getTourTrailerMediaId() {
		return mTourTrailerMediaId;
	}
	
	public long getEventsExpirationDate() {
		return mEventsExpirationDate;
	}

	public void setEventsExpirationDate(long expirationDate) {
		mEventsExpirationDate = expirationDate;
	}

	public ArrayList<ArtistStub> getSimilarArtists() {
		return mSimilarArtists;
	}

	public void setSimilarArtists(ArrayList<ArtistStub> similarArtists) {
		mSimilarArtists = similarArtists;
	}

	public ArrayList<EventStub> getUpcomingEvents() {
		return mUpcomingEvents;
	}

	public void setUpcomingEvents(ArrayList<EventStub> upcomingEvents) {
		mUpcomingEvents = upcomingEvents;
	}
	
	public ArrayList<VenueStub> getEventVenues() {
		return mEventVenues;
	}

	public void setEventVenues(ArrayList<VenueStub> eventVenues) {
		mEventVenues = eventVenues;
	}

	public ArrayList<User> getTrackers() {
		return mTrackers;
	}

	public void setTrackers(ArrayList<User> trackers) {
		mTrackers = trackers;
	}

	public int getTrackedStatus() {
		return mTrackedStatus;
	}

	public void setTrackedStatus(int trackedStatus) {
		mTrackedStatus = trackedStatus;
	}

	public long getTrackersListExpiration() {
		return mTrackersListExpiration;
	}

	public void setTrackersListExpiration(long trackersListExpiration) {
		mTrackersListExpiration = trackersListExpiration;
	}

	@Override
	public Uri getUri() {
		return Tables.Artists.CONTENT_URI;
	}
	
	@Override
	public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
		
		// The filter names the ArtistStubs URI and the score column and is handed to the generic
		// conversion; each similar artist's score still reaches storage through the SimilarArtists
		// rows built below.
		ColumnFilter filter = new ColumnFilter();
		filter.addUri(Tables.ArtistStubs.CONTENT_URI);
		filter.addColumn("score");
		HashMap<Uri, ArrayList<ContentValues>> map = DatabaseIO.databaseCollectionObjectToMap(this, new ColumnFilter[]{filter});
		
		ArrayList<ContentValues> trackerValues = new ArrayList<ContentValues>();
		// Every tracker row pairs this artist's id with one user's id and status 1; with no
		// trackers an empty list is still stored under the Trackers URI.
		for (User user : mTrackers) {
			Tracker tracker = new Tracker();
			tracker.setArtistId(mArtistId);
			tracker.setTrackerId(user.getId());
			tracker.setStatus(1);
			trackerValues.add(tracker.getContentValues());
		}
		map.put(Tables.Trackers.CONTENT_URI, trackerValues);
		
		ArrayList<ContentValues> similarArtistValues = new ArrayList<ContentValues>();
		// Each row links this artist to one similar artist and carries that stub's score, e.g.
		// artist 7 with stubs 12 (score 40) and 15 (score 20) gives rows (7, 12, 40) and (7, 15,
		// 20).
		for (ArtistStub artist : mSimilarArtists) {
			ContentValues values = new ContentValues();
			values.put("artist_id", mArtistId);
			values.put("similar_artist_id", artist.getId());
			values.put("score", artist.getScore());
			similarArtistValues.add(values);
		}
		map.put(Tables.SimilarArtists.CONTENT_URI, similarArtistValues);
		
		return map;
	}

}

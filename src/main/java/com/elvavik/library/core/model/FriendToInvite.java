/*
 * Holder for a User with mRsvpStatus, mTheyTrackId and mTrackedArtistName. Each field has a plain
 * getter and setter, and nothing checks or derives a value.
 */
package com.elvavik.library.core.model;

public class FriendToInvite {

	private int mRsvpStatus;
	private int mTheyTrackId;
	private String mTrackedArtistName;
	private User mUser;
	
	public int getRsvpStatus() {
		return mRsvpStatus;
	}
	public int getTheyTrackId() {
		return mTheyTrackId;
	}
	public String getTrackedArtistName() {
		return mTrackedArtistName;
	}
	public User getUser() {
		return mUser;
	}
	
	public void setRsvpStatus(int status) {
		mRsvpStatus = status;
	}
	public void setTheyTrackId(int theyTrackId) {
		mTheyTrackId = theyTrackId;
	}
	public void setTrackedArtistName(String artistName) {
		mTrackedArtistName = artistName;
	}
	public void setUser(User user) {
		mUser = user;
	}
}

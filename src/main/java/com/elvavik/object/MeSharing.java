/*
 * Holds the user's sharing switches, each with a getter and a setter. Three of them are mapped
 * from publish_* JSON keys, and the fourth is a Twitter RSVP switch.
 */
package com.elvavik.object;

import com.google.gson.annotations.SerializedName;

public class MeSharing 
{
	@SerializedName("publish_rsvp_actions")
	private boolean mFacebookShareRsvps;
	
	public boolean isFacebookShareRsvps() {
		return mFacebookShareRsvps;
	}

	/**
	 * Each setter's parameter has the same name as its field, so the assignment needs this. to
	 * reach the field.
	 */
	public void setFacebookShareRsvps(boolean mFacebookShareRsvps) {
		this.mFacebookShareRsvps = mFacebookShareRsvps;
	}

	public boolean isFacebookShareTrackedArtists() {
		return mFacebookShareTrackedArtists;
	}

	public void setFacebookShareTrackedArtists(
			boolean mFacebookShareTrackedArtists) {
		this.mFacebookShareTrackedArtists = mFacebookShareTrackedArtists;
	}

	public boolean isFacebookShareArtistListens() {
		return mFacebookShareArtistListens;
	}

	public void setFacebookShareArtistListens(boolean mFacebookShareArtistListens) {
		this.mFacebookShareArtistListens = mFacebookShareArtistListens;
	}

	public boolean isTwitterShareRsvps() {
		return mTwitterShareRsvps;
	}

	public void setTwitterShareRsvps(boolean mTwitterShareRsvps) {
		this.mTwitterShareRsvps = mTwitterShareRsvps;
	}
	
	/**
	 * These fields are declared below the accessors; where they sit in the class makes no
	 * difference to Gson's key mapping.
	 */
	@SerializedName("publish_track_actions")
	private boolean mFacebookShareTrackedArtists;
	
	@SerializedName("publish_preview_actions")
	private boolean mFacebookShareArtistListens;
	
	private boolean mTwitterShareRsvps;
}

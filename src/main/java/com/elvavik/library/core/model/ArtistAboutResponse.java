/*
 * Holds an artist's about data as Gson fills it from JSON; it has no setters or logic, and any key
 * missing from the response leaves its field null.
 */
package com.elvavik.library.core.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ArtistAboutResponse {
	@SerializedName("bio")
	private String mBio;

	@SerializedName("active_since")
	private String mActiveSince;

	@SerializedName("links")
	private ArrayList<MediaLink> mLinks;

	@SerializedName("formation")
	private String mFormation;

	@SerializedName("genres")
	private ArrayList<String> mGenres;

	@SerializedName("hometown")
	private String mHometown;

	public String getBio() {
		return mBio;
	}

	/**
	 * Returns the raw "active_since" string exactly as received, without parsing it as a date.
	 */
	public String getDateActive() {
		return mActiveSince;
	}

	public String getFormation() {
		return mFormation;
	}

	public ArrayList<String> getGenres() {
		return mGenres;
	}

	public String getHometown() {
		return mHometown;
	}

	public ArrayList<MediaLink> getMediaLinks() {
		return mLinks;
	}
}

/*
 * Pairs an ArtistStub with the text of what the recommendation is based on. Both start null and
 * are filled through the setters.
 */
package com.elvavik.library.core.model;

public class RecommendedArtistStub {
	private ArtistStub mArtistStub;
	private String mBasedOn;

	public RecommendedArtistStub() { }

	public ArtistStub getArtistStub() {
		return mArtistStub;
	}

	public String getBasedOn() {
		return mBasedOn;
	}

	public void setArtistStub(ArtistStub artistStub) {
		mArtistStub = artistStub;
	}

	public void setBasedOn(String basedOn) {
		mBasedOn = basedOn;
	}
}

/*
 * Models a page of an artist's past events: event stubs, a side table of embedded artist and venue
 * stubs, and links whose "next" entry gives the key for the next page.
 * getEventStubsWithEmbeddedData attaches the embedded artist and venue stubs to the events before
 * returning them.
 */
package com.elvavik.library.core.model;

import android.net.Uri;

import com.elvavik.library.core.database.ApiDatabaseObjectCollection;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ArtistPastEventsResponse extends ApiDatabaseObjectCollection {

	@SerializedName("events")
	private List<EventStub> mEventStubs;

	@SerializedName("_embedded")
	private EmbeddedStubs mEmbeddedStubs;

	@SerializedName("_links")
	private ResponseLinks<BeforeKey> mLinks;

	@Override
	public Uri getUri() {
		return null;
	}

	/**
	 * Returns null when the response has no links.
	 */
	public BeforeKey getBeforeKey() {
		if (mLinks != null) {
			return mLinks.getNext();
		}
		return null;
	}

	/**
	 * Changes the stubs in place and returns the same list, which is null if the response had no
	 * events. With no embedded block the stubs are returned unchanged.
	 */
	public List<EventStub> getEventStubsWithEmbeddedData() {
		if (mEventStubs != null && mEmbeddedStubs != null) {
			for (EventStub stub : mEventStubs) {
				if (stub == null) {
					continue;
				}
				// Stop at the first stub that already carries its artist and venue data
				if (stub.getArtistStub() != null && stub.getArtistId() > 0 && stub.getVenueStub() != null && stub.getVenueId() != 0) {
					break;
				}
				stub.setArtistStub(mEmbeddedStubs.getArtistStub(stub.getArtistId()));
				stub.setVenueStub(mEmbeddedStubs.getVenueStub(stub.getVenueId()));
			}
		}

		return mEventStubs;
	}
}

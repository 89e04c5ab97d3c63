/*
 * Marks an event list response as the "all_concerts" list and sends its paging state to the media
 * store from AppPreferences. It also adds the all-events URI to the URIs that the superclass
 * notifies.
 */
package com.elvavik.library.core.model;

import android.net.Uri;

import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;

import unnamed.TimeConstants;

public class AllEventsResponse extends AbsEventListResponse {
	@Override
	public String getListName() {
		return "all_concerts";
	}

	@Override
	public ArrayList<Uri> getNotifiedUris() {
		// Extends the superclass's list instead of replacing it, so its URIs are still notified.
		ArrayList<Uri> uris = super.getNotifiedUris();
		uris.add(TimeConstants.ALL_EVENTS_URI);
		return uris;
	}

	@Override
	public void onSetExpiration(long expiration) {
		AppPreferences.peekInstance().getMediaStore().setExpiration(expiration);
	}

	@Override
	public void onSetHasMore(boolean hasMore) {
		AppPreferences.peekInstance().getMediaStore().setHasMore(hasMore);
	}

	/**
	 * Only the offset is stored; whether the call was a load-more does not change what is written.
	 */
	@Override
	public void onSetOffset(int offset, boolean isLoadMore) {
		AppPreferences.peekInstance().getMediaStore().setOffset(offset);
	}
}

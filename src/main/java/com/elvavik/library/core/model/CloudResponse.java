/*
 * Event list response for the "cloud" list: it adds the cloud URI to the notified URIs, stores its
 * expiration in the media store preferences and ignores paging.
 */
package com.elvavik.library.core.model;

import android.net.Uri;

import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;

import unnamed.TimeConstants;

public class CloudResponse extends AbsEventListResponse {

    @Override
    public String getListName() {
        return "cloud";
    }

    @Override
    public ArrayList<Uri> getNotifiedUris() {
        // Appends to the list from the base class, so the base URIs are notified too.
        ArrayList<Uri> uris = super.getNotifiedUris();
        uris.add(TimeConstants.CLOUD_CONTENT_URI);
        return uris;
    }

    @Override
    public void onSetExpiration(long expiration) {
        AppPreferences.peekInstance().getMediaStore().setExpiration(expiration);
    }

    @Override
    public void onSetHasMore(boolean hasMore) {
        // Nothing to do.
    }

    @Override
    public void onSetOffset(int offset, boolean hasMore) {
        // Nothing to do.
    }

}

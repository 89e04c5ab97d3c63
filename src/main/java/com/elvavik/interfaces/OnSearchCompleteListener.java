/*
 * Callback that delivers a search's artist results along with a tag string.
 */
package com.elvavik.interfaces;

import com.elvavik.object.ArtistStub;

import java.util.ArrayList;

public interface OnSearchCompleteListener {
    public void onSearchComplete(String tag, ArrayList<ArtistStub> artists);
}

/*
 * Callback that receives the ArtistStub of the clicked artist.
 */
package com.elvavik.interfaces;

import com.elvavik.object.ArtistStub;

public interface OnArtistClickedListener {
    public void onArtistClickedListner(ArtistStub stub);
}

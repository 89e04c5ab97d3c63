/*
 * Callback for a clicked bubble, giving its placement rectangle and the artist.
 */
package com.elvavik.interfaces;

import android.graphics.RectF;

import com.elvavik.object.ArtistStub;

public interface OnBubbleClickListener {
    public void onBubbleClick(RectF bubblePlacement, ArtistStub artist);
}

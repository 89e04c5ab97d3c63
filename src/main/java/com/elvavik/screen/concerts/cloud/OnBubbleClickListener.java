/*
 * Callback for a completed bubble tap, with its bounds and artist.
 */
package com.elvavik.screen.concerts.cloud;

import android.graphics.RectF;

import com.elvavik.library.core.model.ArtistStub;

public interface OnBubbleClickListener {
    void onBubbleClick(RectF rectF, ArtistStub artistStub);
}

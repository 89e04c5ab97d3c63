/*
 * Callback with no arguments, for when every artist is tracked or dismissed.
 */
package com.elvavik.interfaces;

public interface OnAllArtistsTrackedOrDismissedListener {
    public void onAllArtistsTrackedOrDismissed();
}

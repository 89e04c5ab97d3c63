/*
 * Callback that delivers a NoArtistFragment instance to the implementer when it reports ready.
 */
package com.elvavik.listeners;

import com.elvavik.fragments.NoArtistFragment;

public interface OnNoArtistFragmentListener {
	public void onNoArtistFragmentReady(NoArtistFragment fragment);
}

/*
 * Callback that delivers a NoConcertFragment instance to the implementer when it reports ready.
 */
package com.elvavik.listeners;

import com.elvavik.fragments.NoConcertFragment;

public interface OnNoConcertFragmentListener {
	public void onNoConcertFragmentReady(NoConcertFragment fragment);
}

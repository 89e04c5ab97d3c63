/*
 * Opens an artist's page when one is clicked. If a content pane exists and the activity is
 * started, the page goes into the pane as a fragment; otherwise a separate ArtistActivity is
 * launched. The listener records which artist the pane shows, so a second click on that artist
 * does nothing.
 */
package com.elvavik.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.elvavik.ArtistActivity;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.fragment.ArtistFragment;

public class ArtistClickHelper {

	private CurrentDisplayedArtistListener mCurrentDisplayedArtistListener;

	public ArtistClickHelper(CurrentDisplayedArtistListener currentDisplayedArtistListener) {
		mCurrentDisplayedArtistListener = currentDisplayedArtistListener;
	}

	public void onArtistClick(BaseActivity activity, FrameLayout contentPane, int artistId) {
		// A null pane or an activity that is not started falls through to launching
		// ArtistActivity.
		if (contentPane != null && activity.isActivityStarted()) {
			// If the same artist is already in the pane, no new fragment or back-stack entry is
			// created.
			if(artistId != mCurrentDisplayedArtistListener.getCurrentArtistId()) {
				ArtistFragment artistFragment = new ArtistFragment();
				Bundle args = new Bundle();
				args.putInt("artist_id", artistId);
				artistFragment.setArguments(args);

				try {
					FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
					fragmentTransaction.replace(contentPane.getId(), artistFragment, artistFragment.getClass().getSimpleName());
					// The back-stack entry lets Back return to the pane's previous content.
					fragmentTransaction.addToBackStack(artistFragment.getClass().getName());
					fragmentTransaction.commit();
				} catch (IllegalStateException e){
					Print.exception(e);
				}
				// Recording the id here is what makes a repeated click on this artist be ignored.
				mCurrentDisplayedArtistListener.setCurrentArtistId(artistId);
			}
		} else {
			Intent intent = new Intent(activity, ArtistActivity.class);
			intent.putExtra("artist_id", artistId);
			intent.putExtra("custom_transition", true);
			// The new screen slides in from the right while the current one shrinks into the
			// background.
			Bundle options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_from_right, R.anim.shrink_into_background).toBundle();
			activity.startActivity(intent, options);
		}
	}

	/**
	 * Supplies and records the artist id shown in the content pane. onArtistClick compares it with
	 * the clicked id.
	 */
	public interface CurrentDisplayedArtistListener {
		public int getCurrentArtistId();
		public void setCurrentArtistId(int artistId);
	}
}

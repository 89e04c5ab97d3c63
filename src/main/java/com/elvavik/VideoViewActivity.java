/*
 * Hosts a VideoViewFragment in immersive mode for a media id and an artist id passed as intent
 * extras. A flag carried with them controls whether a watched-video post is made.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.VideoViewFragment;

public class VideoViewActivity extends SingleFragmentActivity {

	@Override
	protected BaseFragment2 createFragment() {
		VideoViewFragment frag = new VideoViewFragment();
		// Both ids must be positive; a missing extra reads as -1 and fails the check. In that case
		// the activity shows an error toast and finishes, and the fragment is still returned,
		// without arguments.
		if(getIntent()==null || getIntent().getIntExtra("tour_trailer_media_id", -1)<=0 || getIntent().getIntExtra("artist_id", -1)<=0) {
			Toast.makeText(this, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			frag.setArguments(VideoViewFragment.createBundle(getIntent().getIntExtra("tour_trailer_media_id", -1), getIntent().getIntExtra("artist_id", -1), getIntent().getBooleanExtra("make_watched_video_post", true)));
		}
		return frag;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_single_fragment;
	}

	@Override
	protected boolean isImmersive() {
		return true;
	}
	
	public static Intent createIntent(Context context, int mediaId, int artistId) {
		// The post flag defaults to true here, the same default createFragment uses when the extra
		// is absent.
		return createIntentWithPostFlag(context, mediaId, artistId, true);
	}
	
	public static Intent createIntentWithPostFlag(Context context, int mediaId, int artistId, boolean makeWatchedVideoPost) {
		Intent intent = new Intent(context, VideoViewActivity.class);
		intent.putExtra("tour_trailer_media_id", mediaId);
		intent.putExtra("artist_id", artistId);
		intent.putExtra("make_watched_video_post", makeWatchedVideoPost);
		return intent;
	}
}

/*
 * Hosts TourTrailerVideoFragment in an immersive full-screen activity and passes it the launch
 * data, new intents and leave actions. Intents carry the media id, artist id and watched-post flag
 * under the fragment's extra keys; createFragment turns them into fragment arguments, and
 * onNewIntent forwards them to loadTrailer on the existing fragment. A back press tries
 * picture-in-picture first and exits normally only when the fragment declines, and leaving with
 * the home button also tries picture-in-picture.
 */
package com.elvavik.library.core.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseFragmentContainerActivity;


public class VideoViewActivity extends BaseFragmentContainerActivity {

    /**
     * Uses true for the watched-post flag.
     */
    public static Intent createIntent(Context context, int mediaId, int artistId) {
        return createIntentWithWatchPost(context, mediaId, artistId, true);
    }

    public static Intent createIntentWithWatchPost(Context context, int mediaId, int artistId, boolean makeWatchedPost) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra(TourTrailerVideoFragment.EXTRA_MEDIA_ID, mediaId);
        intent.putExtra(TourTrailerVideoFragment.EXTRA_ARTIST_ID, artistId);
        intent.putExtra(TourTrailerVideoFragment.EXTRA_MAKE_WATCHED_POST, makeWatchedPost);
        return intent;
    }

    public TourTrailerVideoFragment videoFragment;

    @Override
    public void prepareActivity(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_view;
    }

    @Override
    public boolean orientationIsSetManually() {
        return true;
    }

    @Override public String getToolbarTitle() { return null; }
    @Override public String getScreenName() { return null; }
    @Override public int getNavBarColor() { return android.R.color.transparent; }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // Only the first call creates and adds the fragment; later calls keep the existing one.
        if (videoFragment == null) {
            videoFragment = createFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.video_fragment_container, videoFragment, "frag_tag")
                    .commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (videoFragment != null) {
            videoFragment.loadTrailer(intent.getIntExtra(TourTrailerVideoFragment.EXTRA_MEDIA_ID, -1),
                    intent.getIntExtra(TourTrailerVideoFragment.EXTRA_ARTIST_ID, -1),
                    intent.getBooleanExtra(TourTrailerVideoFragment.EXTRA_MAKE_WATCHED_POST, true));
        }
        // Stores the new intent so that later getIntent calls see its extras rather than those of
        // the launch intent.
        setIntent(intent);
    }

    public final void hideSystemUi() {
        // Hides the status and navigation bars in sticky immersive mode; the flags are applied in
        // onCreate and again each time the window regains focus.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (videoFragment != null) {
            videoFragment.enterPictureInPictureOnLeave();
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment enters picture-in-picture the activity stays open and no exit
        // animation runs; otherwise it closes with the custom transition.
        if (videoFragment == null || !videoFragment.tryEnterPictureInPicture()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    public TourTrailerVideoFragment createFragment() {
        TourTrailerVideoFragment fragment = new TourTrailerVideoFragment();

        // A missing intent or a non-positive media id shows an error toast and finishes the
        // activity, and the fragment is still returned without arguments.
        if (getIntent() != null && getIntent().getIntExtra(TourTrailerVideoFragment.EXTRA_MEDIA_ID, -1) > 0) {
            // If the intent lacks the watched flag, it defaults to whether the artist id is
            // positive: artist 7 gives true, artist -1 gives false.
            boolean showWatchedPost = getIntent().getIntExtra(TourTrailerVideoFragment.EXTRA_ARTIST_ID, -1) > 0;

            Bundle trailerBundle = TourTrailerVideoFragment.createArguments(
                    getIntent().getIntExtra(TourTrailerVideoFragment.EXTRA_MEDIA_ID, -1),
                    getIntent().getIntExtra(TourTrailerVideoFragment.EXTRA_ARTIST_ID, -1),
                    getIntent().getBooleanExtra(TourTrailerVideoFragment.EXTRA_MAKE_WATCHED_POST, showWatchedPost));
            fragment.setArguments(trailerBundle);
        } else {
            Toast.makeText(this, R.string.video_load_error, Toast.LENGTH_SHORT).show();
            this.finish();
        }

        return fragment;
    }
}

/*
 * Holds menu actions for a BaseActivity. listen records a listen on the server for a known artist
 * and opens the Spotify app searching for that artist. playTourTrailer opens the video screen for
 * a tour trailer.
 */
package com.elvavik.util;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.VideoViewActivity;
import com.elvavik.base.BaseActivity;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;

public class MenuActionsHelper {
    /**
     * Both public actions do nothing when this is null.
     */
    BaseActivity mActivity;

    public MenuActionsHelper(BaseActivity context) {
        mActivity = context;
    }

    /**
     * listen to artist api call and launch the Spotify application
     */
    public void listen(String artistName, int artistId) {
        if (mActivity != null) {
            // The server call runs only for positive ids and is not waited on. Its result is only
            // logged, and the app launch below happens either way.
            if (artistId > 0) {
                ApiHelper helper = new ApiHelper(mActivity);
                helper.listenToArtist(artistId, new VolleyRequestListener() {

                    @Override
                    public void onResponse(Object object) {
                        Print.log("Listened to artist");
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Print.log("error listening to artist");
                    }
                });
            }
            if (HelpBot.isAppInstalled(mActivity, "com.spotify.music")) {
                launchSpotify(artistName);
            } else {
                Toast.makeText(mActivity, R.string.must_have_spotify, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launch activity. The
     * resulting exception, like any other thrown here, is printed and swallowed, so nothing opens.
     */
    private void launchSpotify(String artistName) {
        try {
            Intent startSpotify = mActivity.getPackageManager().getLaunchIntentForPackage("com.spotify.music");
            startSpotify.setAction(Intent.ACTION_MAIN);
            // This setAction replaces the ACTION_MAIN set just before, so the intent goes out as a
            // play-from-search request with the artist name in the "query" extra.
            startSpotify.setAction(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
            startSpotify.putExtra("query", artistName);
            mActivity.startActivity(startSpotify);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playTourTrailer(int tourTrailerMediaId, int artistId) {
        if (mActivity != null) {
            mActivity.startActivity(VideoViewActivity.createIntent(mActivity, tourTrailerMediaId, artistId));
        }
    }
}

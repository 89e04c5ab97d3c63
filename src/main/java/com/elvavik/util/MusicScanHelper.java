/*
 * Runs an artist scan over the user's connected music sources, one source at a time, and shows its
 * progress on screen. prepareActivity builds mSources, a list of integer source codes, and
 * initLayout then adds one status view per code and starts the chain. nextSource dispatches on the
 * code at mCurrentSource. Each source's callback stores its artist names in mTrackedArtists,
 * advances the circular progress bar and raises the on-screen count, then a finish method
 * increments mCurrentSource and calls nextSource again. After the last source, the collected map
 * is sent to the server and the activity closes.
 */
package com.elvavik.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvavik.InstallFlowFindFriendsSplashActivity;
import com.elvavik.InstallFlowMusicScanActivity;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.interfaces.MusicScanListener;
import com.elvavik.interfaces.OnGetArtistsListener;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.SpotifyAuthHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.TrackedArtistsResponse;
import com.elvavik.preferences.Credentials;
import com.elvavik.preferences.Preferences;
import com.elvavik.preferences.SpotifyAccount;
import com.elvavik.preferences.SyncedAccounts;
import com.elvavik.view.CircleProgressBar;
import com.elvavik.view.MusicScanSyncedAccountSingleView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MusicScanHelper {
    /**
     * Milliseconds per counter tick. The sync animations also size their duration from it: n
     * artists take n * 50 + 50 ms, so 4 artists give 250 ms. That matches the ticks
     * increaseArtistCount needs to count from 0 to 4 and then run its task.
     */
    private static final long TIME_PER_ARTIST_ANIMATION = 50;
    private TextView mArtistCount;
    private CircleProgressBar mCircleProgressBar;
    /**
     * Index into mSources of the source being scanned. Every finish method adds one before calling
     * nextSource, so each source has to finish exactly once for the chain to move on correctly.
     */
    private int mCurrentSource = 0;
    /**
     * Artist names per source, keyed by strings such as "spotify" or "last.fm".
     * increaseArtistCount sums every list here, and importArtists sends the whole map.
     */
    private HashMap<String, ArrayList<String>> mTrackedArtists = new HashMap();
    private BaseActivity mActivity;
    /**
     * Source codes to scan, in the order prepareActivity adds them. The field is null until
     * prepareActivity runs.
     */
    private ArrayList<Integer> mSources;
    private MusicScanSyncedAccountSingleView mLastFm;
    private MusicScanSyncedAccountSingleView mSpotify;
    private MusicScanSyncedAccountSingleView mFacebook;
    private MusicScanSyncedAccountSingleView mSoundcloud;
    private MusicScanSyncedAccountSingleView mGoogleMusic;
    private MusicScanSyncedAccountSingleView mPandora;
    /**
     * Share of the 100-point progress bar given to each source; it is set by initLayout.
     */
    private int mProgressPerSource;
    /**
     * Created in prepareActivity on the calling thread, so the counter ticks run on that thread's
     * looper.
     */
    private Handler mHandler;

    public MusicScanHelper(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Must run before initLayout, which reads mSources, and before any counter tick, which uses
     * mHandler. Code 19 is added whenever the current credentials report a Facebook user, with no
     * connected or enabled check. Every other code needs its synced account to be both connected
     * and enabled.
     */
    public void prepareActivity() {
        mHandler = new Handler();

        mSources = new ArrayList<Integer>();
        SyncedAccounts syncedAccounts = Preferences.getInstance().getSyncedAccounts();

        if (Credentials.getCurrentUserCredentials().isFacebookUser()) {
            mSources.add(19);
        }
        if (syncedAccounts.getLastFm().isConnected() && syncedAccounts.getLastFm().isEnabled()) {
            mSources.add(20);
        }
        Print.log("Spotify username", syncedAccounts.getSpotify().getName());
        if (syncedAccounts.getSpotify().isConnected() && syncedAccounts.getSpotify().isEnabled()) {
            mSources.add(21);
        }
        if (syncedAccounts.getGoogleMusic().isConnected() && syncedAccounts.getGoogleMusic().isEnabled()) {
            mSources.add(22);
        }
        if (syncedAccounts.getSoundcloud().isConnected() && syncedAccounts.getSoundcloud().isEnabled()) {
            mSources.add(23);
        }
        if (syncedAccounts.getPandora().isConnected() && syncedAccounts.getPandora().isEnabled()) {
            mSources.add(24);
        }
        Print.log("BIT Scanning Sources --->", mSources);
    }

    public void initLayout() {
        initLayout(R.color.bit_teal);
    }

    /**
     * Looks up the section, count and progress views in the activity's current layout, so that
     * layout must already be set. With no sources it shows a message and goes back without
     * starting the scan. Otherwise it adds a status view per code, with its logo filtered by
     * filterColorResId, and starts the first source.
     */
    public void initLayout(int filterColorResId) {
        // Initialize view for synced accounts and add to section
        LinearLayout sourcesLayout = (LinearLayout) mActivity.findViewById(R.id.synced_account_section);
        mArtistCount = (TextView) mActivity.findViewById(R.id.scanned_artist_count);
        mCircleProgressBar = (CircleProgressBar) mActivity.findViewById(R.id.circle_progress_bar);
        if (mSources.isEmpty()) {
            Toast.makeText(mActivity, R.string.you_have_not_connected_any_music_sources, Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
        } else {
            if (mSources.contains(19)) {
                mFacebook = new MusicScanSyncedAccountSingleView(mActivity);
                mFacebook.setLogoResource(R.drawable.sync_logo_facebook, filterColorResId);
                sourcesLayout.addView(mFacebook);
            }
            if (mSources.contains(20)) {
                mLastFm = new MusicScanSyncedAccountSingleView(mActivity);
                mLastFm.setLogoResource(R.drawable.sync_logo_lastfm, filterColorResId);
                sourcesLayout.addView(mLastFm);
            }
            if (mSources.contains(21)) {
                mSpotify = new MusicScanSyncedAccountSingleView(mActivity);
                mSpotify.setLogoResource(R.drawable.sync_logo_spotify, filterColorResId);
                sourcesLayout.addView(mSpotify);
            }
            if (mSources.contains(22)) {
                mGoogleMusic = new MusicScanSyncedAccountSingleView(mActivity);
                mGoogleMusic.setLogoResource(R.drawable.sync_logo_google_music, filterColorResId);
                sourcesLayout.addView(mGoogleMusic);
            }
            if (mSources.contains(23)) {
                mSoundcloud = new MusicScanSyncedAccountSingleView(mActivity);
                mSoundcloud.setLogoResource(R.drawable.sync_logo_soundcloud, filterColorResId);
                sourcesLayout.addView(mSoundcloud);
            }
            if (mSources.contains(24)) {
                mPandora = new MusicScanSyncedAccountSingleView(mActivity);
                mPandora.setLogoResource(R.drawable.sync_logo_pandora, filterColorResId);
                sourcesLayout.addView(mPandora);
            }

            // This is integer division, so the steps can fall short of 100. Three sources give 33
            // each, 99 in all, and the final branch of nextSource then animates the bar to 100.
            mProgressPerSource = 100 / mSources.size();
            nextSource();
        }
    }

    /**
     * Keeps only names whose playcount is above 10, so an artist with 11 plays is kept and one
     * with exactly 10 is dropped. It expects topartists.artist to be an array of objects holding
     * playcount and name. A response of another shape makes these calls throw, and beginLastFmSync
     * catches that.
     */
    public ArrayList<String> handleLastFmResponse(JsonObject response) {
        ArrayList<String> artists = new ArrayList<String>();
        JsonArray list = response.getAsJsonObject("topartists").getAsJsonArray("artist");
        for (JsonElement object : list) {
            if (object.getAsJsonObject().getAsJsonPrimitive("playcount").getAsInt() > 10) {
                artists.add(object.getAsJsonObject().getAsJsonPrimitive("name").getAsString());
            }
        }
        return artists;
    }

    /**
     * Steps through the chosen artist sources; each sync calls back here when done
     */
    private void nextSource() {
        // Each case starts that source's view animation and its asynchronous fetch, whose
        // completion comes back here through a finish method. A code with no case falls to
        // default, and nothing calls back, so the chain stops there.
        if (mCurrentSource < mSources.size()) {
            switch (mSources.get(mCurrentSource)) {
                case 19:
                    mFacebook.beginSyncAnimation();
                    getFacebookLikedArtists();
                    break;
                case 21:
                    mSpotify.beginSyncAnimation();
                    beginSpotifySync();
                    break;
                case 20:
                    mLastFm.beginSyncAnimation();
                    beginLastFmSync();
                    break;
                case 22:
                    mGoogleMusic.beginSyncAnimation();
                    getGooglePlayTrackedArtists();
                    break;
                case 24:
                    mPandora.beginSyncAnimation();
                    getPandoraTrackedArtists();
                    break;
                case 23:
                    mSoundcloud.beginSyncAnimation();
                    getSoundcloudTrackedArtists();
                    break;


                default:
                    break;
            }
        } else if (mSources.size() != 0){
            mCircleProgressBar.setProgressWithAnimation(100f, 500);
            importArtists();
            if (mActivity instanceof InstallFlowMusicScanActivity) {
                Intent nextActivity = new Intent(mActivity, InstallFlowFindFriendsSplashActivity.class);
                mActivity.startActivity(nextActivity);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.finish();
                }
            }, 500);
        } else mActivity.finish();
    }


    //**************************************************************************
    // FACEBOOK
    //**************************************************************************
    private void getFacebookLikedArtists() {
        FacebookMusicHelper helper = new FacebookMusicHelper();
        helper.getTrackedArtists(mActivity, new OnGetArtistsListener() {
            @Override
            public void onSuccess(final ArrayList<String> artistNames) {
                mTrackedArtists.put("facebook", artistNames);
                // Moves the bar one source step over n * 50 + 50 ms, in step with the counter
                // ticks. The next source starts only once the count has caught up with all stored
                // lists.
                mCircleProgressBar.setProgressWithAnimation(mCircleProgressBar.getProgress() + mProgressPerSource, artistNames.size() * TIME_PER_ARTIST_ANIMATION + TIME_PER_ARTIST_ANIMATION);
                increaseArtistCount(new Runnable() {
                    @Override
                    public void run() {
                        finishFacebookSync();
                    }
                });
            }

            @Override
            public void onFailure() {
                // On failure the logo turns red and the scan moves on with no entry stored for
                // this source.
                mFacebook.setColorFilterColor(R.color.red);
                finishFacebookSync();
            }
        });
    }

    /**
     * Preps the layout for the next service
     */
    private void finishFacebookSync() {
        // The increment has to come before nextSource, so the dispatch reads the following code
        // instead of restarting this one.
        mCurrentSource++;
        mFacebook.stopSyncAnimation();
        nextSource();
    }

    //**************************************************************************
    // SOUNDCLOUD
    //**************************************************************************
    private void getSoundcloudTrackedArtists() {
        SoundcloudHelper helper = new SoundcloudHelper(mActivity);
        // progressUpdate is left empty, so only the final or partial result moves the bar.
        helper.getSoundcloudTrackedArtists(Preferences.getInstance().getSyncedAccounts().getSoundcloud().getUserId(), new MusicScanListener() {
            @Override
            public void progressUpdate(int uploadCount, int totalTracks) {

            }

            @Override
            public void syncFinished(ArrayList<String> artistNames) {
                mTrackedArtists.put("soundcloud", artistNames);
                mCircleProgressBar.setProgressWithAnimation(mCircleProgressBar.getProgress() + mProgressPerSource, artistNames.size() * TIME_PER_ARTIST_ANIMATION + TIME_PER_ARTIST_ANIMATION);
                increaseArtistCount(new Runnable() {
                    @Override
                    public void run() {
                        finishSoundcloudSync();
                    }
                });
            }

            @Override
            public void error(Exception e, ArrayList<String> artistsSoFar) {
                // A partial list still sizes the bar animation, but it is not put in
                // mTrackedArtists. The counter's target therefore stays at the stored total, and
                // the red tint and the move to the next source happen once the counter reaches
                // that total.
                if (artistsSoFar.size() > 0) {
                    mCircleProgressBar.setProgressWithAnimation(mCircleProgressBar.getProgress() + mProgressPerSource, artistsSoFar.size() * TIME_PER_ARTIST_ANIMATION + TIME_PER_ARTIST_ANIMATION);
                    increaseArtistCount(new Runnable() {
                        @Override
                        public void run() {
                            mSoundcloud.setColorFilterColor(R.color.red);
                            finishSoundcloudSync();
                        }
                    });
                } else {
                    mSoundcloud.setColorFilterColor(R.color.red);
                    finishSoundcloudSync();
                }

            }
        });
    }

    /**
     * Preps the layout for the next service
     */
    private void finishSoundcloudSync() {
        mCurrentSource++;
        mSoundcloud.stopSyncAnimation();
        nextSource();
    }

    //**************************************************************
    // IMPORT ARTISTS
    //**************************************************************
    private void importArtists() {
        // Sends the whole mTrackedArtists map in one request. On success it fetches the tracked
        // artists again.
        final ApiHelper helper = new ApiHelper(mActivity);
        helper.importArtists(mTrackedArtists, new VolleyRequestListener() {
            @Override
            public void onResponse(Object object) {
                // The result of this second fetch is used only to set an expiration, and a failed
                // fetch is ignored.
                helper.getTrackedArtists(new VolleyRequestListener<TrackedArtistsResponse>() {

                    @Override
                    public void onResponse(TrackedArtistsResponse response) {
                        if (!response.getArtists().isEmpty()) {
                            // 86400000 ms is 24 * 60 * 60 * 1000, so the list expires one day from
                            // now. An empty result leaves the previous expiration in place.
                            Preferences.getInstance().getListData().setTrackedArtistsExpiration(System.currentTimeMillis() + 86400000L);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast uses the application context because the scanning activity is finished
                // about 500 ms after this request starts, and it may be gone when the error
                // arrives.
                Print.log(error.toString());
                Toast.makeText(mActivity.getApplicationContext(), "Your scanned artists could not be imported", Toast.LENGTH_LONG).show();
            }
        });
    }

    //**************************************************************************
    // LAST FM
    //**************************************************************************
    private void beginLastFmSync() {
        final ApiHelper helper = new ApiHelper(mActivity);
        helper.getLastFmTopArtists(new VolleyRequestListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                try {
                    // Parsing runs inside the try, so a malformed response ends this source
                    // instead of crashing. In that path the logo is not tinted red.
                    ArrayList<String> artists = handleLastFmResponse(response);
                    Print.log("last fm size", artists.size());
                    mTrackedArtists.put("last.fm", artists);
                    mCircleProgressBar.setProgressWithAnimation(mCircleProgressBar.getProgress() + mProgressPerSource, artists.size() * TIME_PER_ARTIST_ANIMATION + TIME_PER_ARTIST_ANIMATION);
                    increaseArtistCount(new Runnable() {
                        @Override
                        public void run() {
                            finishLastFmSync();
                        }
                    });
                } catch (Exception e) {
                    Print.exception(e);
                    finishLastFmSync();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mLastFm.setColorFilterColor(R.color.red);
                finishLastFmSync();
            }
        });
    }

    /**
     * Raises the on-screen count by one every 50 ms until it reaches the sum of all lists in
     * mTrackedArtists, then posts nextTask. Going from 2 to a total of 5 takes ticks showing 3, 4
     * and 5, then a fourth tick that posts the task, about 200 ms in all. Because the sum covers
     * every source stored so far, the count keeps rising across sources instead of restarting.
     */
    private void increaseArtistCount(final Runnable nextTask) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int totalCount = 0;
                for (Map.Entry<String, ArrayList<String>> entry : mTrackedArtists.entrySet()) {
                    totalCount += entry.getValue().size();
                }
                int currentCount = 0;
                // Text that is not a number counts as 0.
                try {
                    currentCount = Integer.valueOf(mArtistCount.getText().toString());
                } catch (NumberFormatException e) {
                }

                // Each tick schedules the next tick only while the count is below the total, so
                // the loop ends once the display reaches it.
                if (currentCount < totalCount) {
                    currentCount++;
                    mArtistCount.setText(String.valueOf(currentCount));
                    increaseArtistCount(nextTask);
                } else {
                    mHandler.post(nextTask);
                }
            }
        }, TIME_PER_ARTIST_ANIMATION);

    }

    /**
     * Preps the layout for the next service
     */
    private void finishLastFmSync() {
        mCurrentSource++;
        mLastFm.stopSyncAnimation();
        nextSource();
    }


    //**************************************************************************
    //SPOTIFY
    //**************************************************************************
    private void beginSpotifySync() {
        String accessToken = null;
        // The stored token is reused only while its expiration time is later than now. Otherwise a
        // new one is requested with the stored refresh token.
        if (Preferences.getInstance().getSyncedAccounts().getSpotify().getAuthTokenExiration() > System.currentTimeMillis()) {
            accessToken = Preferences.getInstance().getSyncedAccounts().getSpotify().getCurrentAuthToken();
        }

        if (accessToken != null) {
            getSpotifyTrackedArtists(accessToken);
        } else {
            ApiHelper helper = new ApiHelper(mActivity);
            helper.getSpotifyAccessToken(Preferences.getInstance().getSyncedAccounts().getSpotify().getRefreshToken(),
                    new VolleyRequestListener<JsonObject>() {

                        @Override
                        public void onResponse(JsonObject response) {
                            try {
                                String accessToken = response.get("access_token").getAsString();
                                long initialExpiration = response.get("expires_in").getAsLong();
                                SpotifyAccount spotifyAccount = Preferences.getInstance().getSyncedAccounts().getSpotify();
                                spotifyAccount.setCurrentAuthToken(accessToken);
                                // expires_in is read as seconds and turned into an absolute time
                                // in milliseconds, so 3600 gives now plus 3600000 ms, one hour.
                                spotifyAccount.setAuthExpiration(System.currentTimeMillis() + (initialExpiration * 1000));
                                getSpotifyTrackedArtists(accessToken);
                            } catch (Exception e) {
                                Print.exception(e);
                                mSpotify.setColorFilterColor(R.color.red);
                                finishSpotifySync();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mSpotify.setColorFilterColor(R.color.red);
                            // The scan moves on before the error is logged; the tint and the
                            // advance do not depend on the log.
                            finishSpotifySync();
                            Print.log(error.toString());
                        }
                    });
        }
    }

    private void getSpotifyTrackedArtists(String accessToken) {
        SpotifyAuthHelper spotifyAuthHelper = new SpotifyAuthHelper();
        spotifyAuthHelper.getAllTrackedArtists(mActivity, accessToken, new MusicScanListener() {
            @Override
            public void progressUpdate(int uploadCount, int totalTracks) {

            }

            @Override
            public void syncFinished(ArrayList<String> artistNames) {
                mTrackedArtists.put("spotify", artistNames);
                mCircleProgressBar.setProgressWithAnimation(mCircleProgressBar.getProgress() + mProgressPerSource, artistNames.size() * TIME_PER_ARTIST_ANIMATION + TIME_PER_ARTIST_ANIMATION);
                increaseArtistCount(new Runnable() {
                    @Override
                    public void run() {
                        finishSpotifySync();
                    }
                });
            }

            @Override
            public void error(Exception e, ArrayList<String> artistsSoFar) {
                // As with the SoundCloud source, a partial list only sizes the animation and is
                // not stored, so the counter target stays at the stored total.
                if (artistsSoFar.size() > 0) {
                    mCircleProgressBar.setProgressWithAnimation(mCircleProgressBar.getProgress() + mProgressPerSource, artistsSoFar.size() * TIME_PER_ARTIST_ANIMATION + TIME_PER_ARTIST_ANIMATION);
                    increaseArtistCount(new Runnable() {
                        @Override
                        public void run() {
                            mSpotify.setColorFilterColor(R.color.red);
                            finishSpotifySync();
                        }
                    });
                } else {
                    mSpotify.setColorFilterColor(R.color.red);
                    finishSpotifySync();
                }
            }
        });
    }

    /**
     * Preps the layout for the next service
     */
    private void finishSpotifySync() {
        mCurrentSource++;
        mSpotify.stopSyncAnimation();
        nextSource();
    }

    //**************************************************************************
    // GOOGLE MUSIC
    //**************************************************************************
    private void getGooglePlayTrackedArtists() {
        GoogleMusicHelper helper = new GoogleMusicHelper(mActivity);
        // Unlike the other sources, the count here rises live through artistAdded, once for each
        // artist reported, instead of through increaseArtistCount.
        helper.syncGoogleMusic(new GoogleMusicHelper.UiCallback() {
            @Override
            public void artistAdded() {
                iterateArtistCount();
            }

            @Override
            public void syncFinished(ArrayList<String> artists) {
                // The list is stored only for the final import, since the counter was already
                // advanced for each artist.
                mTrackedArtists.put("google_music", artists);
                finishedGoogleMusicSync();
            }

            @Override
            public void error(Exception error) {
                Print.log("an error occurred");
                mGoogleMusic.setColorFilterColor(R.color.red);
                finishedGoogleMusicSync();
            }
        });

        // The bar starts at once over a fixed 20000 ms because the sync's length is not known in
        // advance. Despite the variable's name, this value is an animation duration.
        int estimatedTrackCount = 20 * 1000; // animation duration in milliseconds
        mCircleProgressBar.setProgressWithAnimation(mCircleProgressBar.getProgress() + mProgressPerSource, estimatedTrackCount);
    }

    private void finishedGoogleMusicSync() {
        // Advances the bar by another step over 750 ms and moves to the next source only from
        // onAnimationEnd, so the next scan waits for this animation to end.
        mCircleProgressBar.setProgressWithAnimation(mCircleProgressBar.getProgress() + mProgressPerSource, 750, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCurrentSource++;
                mGoogleMusic.stopSyncAnimation();
                nextSource();
            }
        });
    }

    //**************************************************************************
    // PANDORA
    //**************************************************************************
    private void getPandoraTrackedArtists() {
        PandoraHelper helper = new PandoraHelper(mActivity);
        // Passes the stored account username and password to PandoraHelper. Success and failure
        // are handled the same way as for the Facebook source.
        helper.getPandoraArtists(Preferences.getInstance().getSyncedAccounts().getPandora().getUsername(), Preferences.getInstance().getSyncedAccounts().getPandora().getPassword(), new OnGetArtistsListener() {
            @Override
            public void onSuccess(final ArrayList<String> artistNames) {
                mTrackedArtists.put("pandora", artistNames);
                mCircleProgressBar.setProgressWithAnimation(mCircleProgressBar.getProgress() + mProgressPerSource, artistNames.size() * TIME_PER_ARTIST_ANIMATION + TIME_PER_ARTIST_ANIMATION);
                increaseArtistCount(new Runnable() {
                    @Override
                    public void run() {
                        finishPandoraSync();
                    }
                });
            }

            @Override
            public void onFailure() {
                Print.log("An error occurred getting artist from pandora");
                mPandora.setColorFilterColor(R.color.red);
                finishPandoraSync();
            }
        });
    }

    /**
     * Preps the layout for the next service
     */
    private void finishPandoraSync() {
        mCurrentSource++;
        mPandora.stopSyncAnimation();
        nextSource();
    }

    /**
     * Adds one to the displayed count on each call. Text that is not a number resets the count to
     * 0, not 1.
     */
    private void iterateArtistCount() {
        int currentCount;
        try {
            currentCount = Integer.valueOf(mArtistCount.getText().toString());
            currentCount++;
        } catch (NumberFormatException e) {
            currentCount = 0;
        }
        mArtistCount.setText(String.valueOf(currentCount));
    }
}

/*
 * Plays a trailer video whose address is built from a media id passed in the arguments, with a
 * preview image shown before playback and after it ends. Once playback prepares, a threshold of
 * half the duration, capped at 30 seconds, is stored. Each start of playback schedules a Timer for
 * the time left to that threshold, and pause or stop cancels it, so only continuous viewing
 * counts. When the timer fires, a single watched-video post is sent unless it is disabled by the
 * arguments or has already been sent.
 */
package com.elvavik.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.base.BaseFragment2;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.util.Logger;
import com.elvavik.view.BitVideoView;

import java.util.Timer;
import java.util.TimerTask;

public class VideoViewFragment extends BaseFragment2
        implements BitVideoView.VideoPlaybackListener {

    private BitVideoView mVideoView;
    private ProgressBar mProgressBar;
    private MediaController mPlayerControl;
    private int mTourTrailerMediaId;
    private int mArtistId;
    private ImageView mPreviewImage;
    /**
     * Set before the post is sent, so a later timer never sends it again, even if the first post
     * failed.
     */
    private boolean mWatchedTrailerHasFired = false;
    private boolean mShouldWatchTourTrailer = true;
    /**
     * Prevents onStartVideo from scheduling a second timer while one is pending.
     */
    private boolean mTimerIsRunning = false;
    private Timer mTimer;
    /**
     * Threshold in milliseconds, set in onPrepared; it stays 0 until the video is prepared.
     */
    private int mTimeDuration;

    /**
     * The keys written here are the ones initLayout reads back, with defaults of -1 for ids and
     * true for the post flag.
     */
    public static Bundle createBundle(int tourTrailerMediaId, int artistId, boolean shouldWatchVideoPost) {
        Bundle bundle = new Bundle();
        bundle.putInt("tour_trailer_media_id", tourTrailerMediaId);
        bundle.putInt("artist_id", artistId);
        bundle.putBoolean("make_watched_video_post", shouldWatchVideoPost);
        return bundle;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int[] getFlags() {
        return getResources().getIntArray(R.array.video_view_fragment_flags);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_view;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {

    }

    @Override
    protected String getScreenName() {
        return "Tour Trailer Video Screen";
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // Only a positive id is accepted; otherwise mTourTrailerMediaId keeps its default of 0,
        // and the error toast and back navigation happen only while the fragment is visible.
        if (getArguments().getInt("tour_trailer_media_id", -1) > 0) {
            mTourTrailerMediaId = getArguments().getInt("tour_trailer_media_id", -1);
        } else {
            Logger.log((Object) "Media Id was < 0");
            if (isVisible()) {
                Toast.makeText(mActivity, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
                mActivity.onBackPressed();
            }
        }

        mArtistId = getArguments().getInt("artist_id", -1);
        mShouldWatchTourTrailer = getArguments().getBoolean("make_watched_video_post", true);
        Logger.log("ACME Media Id ---------->", mTourTrailerMediaId);

        mVideoView = (BitVideoView) mRoot.findViewById(R.id.video_view);
        ImageView closeImage = (ImageView) mRoot.findViewById(R.id.video_close_image);
        mPreviewImage = (ImageView) mRoot.findViewById(R.id.video_preview_image);
        mProgressBar = (ProgressBar) mRoot.findViewById(R.id.video_progress_view);


        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps a pending timer from posting after the screen closes.
                pauseTimer();
                mActivity.finish();
            }
        });

        setUpVideoView();

        Logger.log("Preview Image Url",
                String.format("http://s3.amazonaws.com/example-artist-videos/%s.jpeg",
                        mTourTrailerMediaId));

        mActivity.getImageLoader()
                .loadScaledImage(String.format("http://s3.amazonaws.com/example-artist-videos/%s.jpeg",
                        mTourTrailerMediaId), mPreviewImage, mPreviewImage.getWidth(), mPreviewImage.getHeight());

    }

    private void makeWatchedVideoPost() {
        mWatchedTrailerHasFired = true;
        Logger.log((Object) "running watch trailer job");
        new ApiClient(mActivity).postWatchedVideo(mArtistId, mTourTrailerMediaId, new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                Logger.log((Object) "Posted watched tour trailer");
            }

            @Override
            public void onErrorResponse(s volleyError) {
                // A message containing "Not a JSON Object: null" is treated as an empty response
                // body rather than as a failed post; everything else, including a null error, is
                // logged as an error.
                if (volleyError == null ||
                volleyError.getMessage() == null ||
                !volleyError.getMessage().contains("Not a JSON Object: null")) {
                    Logger.log((Object) "Error posting watched tour trailer");
                    Logger.log((Object) volleyError);
                } else {
                    Logger.log((Object) "It throws an error because the response is nothing, it expects a Json Object, post probably worked fine");
                }
            }
        });
    }

    private void setUpVideoView() {
        // Created once and reused if setUpVideoView runs again.
        if (mPlayerControl == null) {
            mPlayerControl = new MediaController(getActivity());
        }

        try {
            mPlayerControl.setMediaPlayer(mVideoView);
            mVideoView.setMediaController(mPlayerControl);

            mPlayerControl.setAnchorView(mVideoView);

            mVideoView.setVideoURI(Uri.parse(String.format("https://s3.amazonaws.com/example-artist-videos/%s.mp4", mTourTrailerMediaId)));
        } catch (Exception e) {
            Logger.log(e);
        }

        mVideoView.setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mProgressBar.setVisibility(View.GONE);
                        mPlayerControl.show(5000);

                        // For example, a 40 s video gives 20000 ms, while a 90 s video is capped
                        // at 30000 ms.
                        mTimeDuration = Math.min(mVideoView.getDuration() / 2, 30000);

                        Logger.log("Time duration is min of",
                                mVideoView.getDuration() / 2,
                                30 * 1000);

                        mVideoView.start();
                    }
                });

        mVideoView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPlayerControl.show();
                    }
                });

        mVideoView.setVideoPlaybackListener(this);

        mVideoView.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // After playback ends, the preview image becomes a replay button; a click
                        // restarts playback only when the video is not already playing, and
                        // disables the button again.
                        mPreviewImage.setVisibility(View.VISIBLE);
                        mPreviewImage.setClickable(true);

                        mPreviewImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if(mVideoView != null) {
                                    if(!mVideoView.isPlaying()) {
                                        mVideoView.start();
                                        mPreviewImage.setClickable(false);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onBackPressedCallback() {
        mAnalyticsHelper.trackButtonClick("Back");
        super.onBackPressedCallback();
    }

    @Override
    public void onStartVideo() {
        mPreviewImage.setVisibility(View.GONE);
        // The timer starts only if the post has not fired, posting is enabled and no timer is
        // pending; the preview image is hidden in every case.
        if (!mWatchedTrailerHasFired && mShouldWatchTourTrailer && !mTimerIsRunning) {
            startTimer();
        }
    }

    @Override
    public void onPauseVideo() {
        pauseTimer();
    }

    @Override
    public void onStopVideo() {
        pauseTimer();
    }

    /**
     * A cancelled java.util.Timer cannot be reused, which is why startTimer creates a new one each
     * time.
     */
    private void pauseTimer() {
        if (mTimer != null) {
            mTimerIsRunning = false;
            mTimer.cancel();
            mTimer.purge();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideoView.pause();
    }

    private void startTimer() {
        // Counts from the current playback position. For example, a 20000 ms threshold with
        // playback paused at 12000 ms schedules the post 8000 ms later; a non-positive remainder
        // schedules nothing.
        int remainingTime = mTimeDuration - mVideoView.getCurrentPosition();

        Logger.log("Restarting handler to post watched video, fires in", remainingTime);

        if(remainingTime > 0) {
            mTimerIsRunning = true;
            mTimer = new Timer();
            mTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own background thread, so both flags are checked
                            // again in case state changed while waiting.
                            if (mShouldWatchTourTrailer && !mWatchedTrailerHasFired) {
                                makeWatchedVideoPost();
                            }
                        }
                    },
                    remainingTime);
        }
    }
}

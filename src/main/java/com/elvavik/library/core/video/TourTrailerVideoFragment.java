/*
 * Plays one artist video full screen, shows a preview image until playback starts, and posts a
 * watched request once enough of the video has played. onCreateView wires the views, initVideoView
 * installs the listeners and marks the view ready, and loadTrailer then sets the video URI; the
 * prepared listener computes the watch threshold and starts playback. BitVideoView callbacks drive
 * a Timer: a start schedules the watched post for the time still left before the threshold, while
 * a pause or stop cancels it. The watchedRequestSent and watchedTimerScheduled flags keep a new
 * timer from being scheduled after a send or while one is pending.
 */
package com.elvavik.library.core.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.library.core.preference.Credentials;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.ImageLoader2;
import unnamed.Log2;
import unnamed.PictureInPictureHelper;
import unnamed.ScreenTrackingFragment;

public class TourTrailerVideoFragment extends ScreenTrackingFragment
        implements BitVideoView.VideoPlaybackListener {
    public static final String TAG = "a";
    public static final String EXTRA_MEDIA_ID = "tour_trailer_media_id";
    public static final String EXTRA_ARTIST_ID = "artist_id";
    public static final String EXTRA_MAKE_WATCHED_POST = "make_watched_video_post";
    /**
     * Upper bound on the watch threshold, in milliseconds.
     */
    private static final int MAX_PREVIEW_TIME_MS = 30000;

    public BitVideoView videoView;
    public ImageView backButton;
    public ImageView previewImage;
    public ProgressBar progressBar;

    public MediaController mediaController;
    public Timer timer;

    public View rootView;
    public int mediaId;
    public int artistId;
    /**
     * Set as soon as a send is attempted, even for an unregistered user, so no further timer is
     * scheduled for the current video; loadTrailer clears it when a different video is loaded.
     */
    public boolean watchedRequestSent = false;
    public boolean makeWatchedPost = true;
    public boolean watchedTimerScheduled = false;
    public int playbackLimit;
    public String videoUrl;
    /**
     * Set by initVideoView and cleared in onDestroyView; until it is true, loadTrailer only stores
     * its arguments, because it needs the inflated views.
     */
    public boolean viewReady = false;

    /**
     * Runs once the player knows the duration; playbackLimit must be set here before
     * videoView.start(), because start triggers onPlaybackStarted, which schedules the post from
     * that limit. A 120000 ms video gives min(60000, 30000) = 30000; a 40000 ms video gives 20000.
     */
    public MediaPlayer.OnPreparedListener onPreparedListener = mediaPlayer -> {
        progressBar.setVisibility(View.GONE);
        mediaController.show(5000);

        // The video counts as watched after half its length, at most 30 seconds.
        playbackLimit = Math.min(videoView.getDuration() / 2, MAX_PREVIEW_TIME_MS);
        Log2.logWarning(TAG, "Time duration is min of", videoView.getDuration() / 2,
                MAX_PREVIEW_TIME_MS);
        videoView.start();
    };

    public TourTrailerVideoFragment() {
        // Required empty public constructor
    }

    public static Bundle createArguments(int mediaId, int artistId, boolean makeWatchedPost) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MEDIA_ID, mediaId);
        bundle.putInt(EXTRA_ARTIST_ID, artistId);
        bundle.putBoolean(EXTRA_MAKE_WATCHED_POST, makeWatchedPost);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments built by createArguments. A missing or non-positive media id leaves
        // mediaId at its default of 0, which loadTrailer treats as no video; the toast and back
        // navigation run only if the fragment is already visible.
        if (getArguments().getInt(EXTRA_MEDIA_ID, -1) > 0) {
            mediaId = getArguments().getInt(EXTRA_MEDIA_ID, -1);
        } else {
            Log2.logObject("Media Id was < 0");
            if (isVisible()) {
                Toast.makeText(mActivity, R.string.video_load_error, Toast.LENGTH_SHORT).show();
                mActivity.onBackPressed();
            }
        }

        artistId = getArguments().getInt(EXTRA_ARTIST_ID, -1);
        // A missing flag defaults to true.
        makeWatchedPost = getArguments().getBoolean(EXTRA_MAKE_WATCHED_POST, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(getLayoutResId(), container, false);
        Log2.logWarning(TAG, "Media Id ---------->", mediaId);
        videoView = (BitVideoView) rootView.findViewById(R.id.tour_trailer_video_view);
        backButton = (ImageView) rootView.findViewById(R.id.video_view_back_button);
        previewImage = (ImageView) rootView.findViewById(R.id.tour_trailer_preview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.video_progress);

        // Cancels a pending watched post before closing, so leaving early does not fire the timer.
        backButton.setOnClickListener(v -> {
            cancelWatchedTimer();
            mActivity.finish();
        });

        initVideoView();

        Log2.logWarning(TAG, "Preview Image Url", String.format("https://videos.example/artist-videos/%s.jpeg", mediaId));

        // Runs after initVideoView, so viewReady is already true and the video URI is set while
        // the view is being created.
        loadTrailer(mediaId, artistId, makeWatchedPost);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    public int getLayoutResId() {
        return R.layout.fragment_tour_trailer_video;
    }

    @Override
    public String getScreenName() {
        return "Tour Trailer Video Screen";
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // The back button is hidden in the picture-in-picture window and shown again in full
        // screen.
        backButton.setVisibility(isInPictureInPictureMode ? View.GONE : View.VISIBLE);
        mediaController.hide();
    }

    public boolean tryEnterPictureInPicture() {
        return enterPictureInPicture();
    }

    public void enterPictureInPictureOnLeave() {
        enterPictureInPicture();
    }

    /**
     * Picture-in-picture needs API 26 and is entered only while the video is playing; the return
     * value tells callers whether the switch happened.
     */
    public final boolean enterPictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && videoView != null
                && videoView.isPlaying()
                && mActivity != null) {
            mActivity.enterPictureInPictureMode(PictureInPictureHelper.newBuilder()
                    .build());
            return true;
        }

        return false;
    }

    public final void sendWatchedRequest() {
        watchedRequestSent = true;
        if (!Credentials.getCurrent().isRegistered()) {
            Log2.reportErrorIf(false, TAG, new IllegalAccessException("Not logged in, unable to " +
                    "make watched trailer request"));
            return;
        }

        Log2.logWarning(TAG, "running watch trailer job");
        BitApiClient.fromContext(mActivity).postWatchedTrailer(artistId, mediaId, new ApiCallback() {
            @Override
            public void onError(Call call, ApiError error) {
                // Errors caused by parsing an empty response body are logged apart from other
                // failures; neither case retries the post.
                if (error.getThrowable() != null && error.getThrowable().getMessage() != null && error.getThrowable().getMessage().contains("Not a JSON Object: null")) {
                    Log2.logWarning(TAG, "It throws an error because the response is nothing, it expects a Json Object, post probably worked fine");
                } else {
                    Log2.logWarning(TAG, "Error posting watched Featured Video", error);
                }
            }

            @Override
            public void onSuccess(Call call, Response response) {
                Log2.logWarning(TAG, "Posted watched Featured Video");
            }
        });
    }

    public final void initVideoView() {
        // The controller is created once and reused for every video loaded into this fragment.
        if (mediaController == null) {
            mediaController = new MediaController(getActivity());
        }

        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnClickListener(view -> mediaController.show());
        videoView.setVideoPlaybackListener(this);
        // On completion the preview image comes back and becomes a tap target that restarts
        // playback; a video that completes in picture-in-picture closes the activity.
        videoView.setOnCompletionListener(mp -> {
            previewImage.setVisibility(View.VISIBLE);
            previewImage.setClickable(true);
            previewImage.setOnClickListener(view -> {
                // This check keeps repeated taps from restarting a video that is already playing.
                if (videoView != null && !videoView.isPlaying()) {
                    videoView.start();
                    previewImage.setClickable(false);
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && mActivity != null
                    && mActivity.isInPictureInPictureMode()) {
                mActivity.finish();
            }
        });

        viewReady = true;
    }

    /**
     * Stores the ids even when the view is not ready, so a later call can use them. With a
     * positive id and a ready view, the URL built from the id is compared with videoUrl, so
     * calling with 42 and then 42 again loads the video only once.
     */
    public void loadTrailer(final int mediaId, final int artistId, final boolean makeWatchedPost) {
        this.mediaId = mediaId;
        this.artistId = artistId;
        this.makeWatchedPost = makeWatchedPost;
        if (viewReady && mediaId > 0) {
            String url = String.format("https://videos.example/artist-videos/%s.mp4", mediaId);

            if (!url.equals(videoUrl)) {
                videoUrl = url;

                // Stopping triggers onPlaybackStopped, which cancels any pending timer for the old
                // video.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }

                ImageLoader2.newBuilder(mActivity)
                        .setPlaceholderResId(android.R.color.black)
                        .load(String.format("https://videos.example/artist-videos/%s.jpeg", this.mediaId))
                        .enableCenterCrop()
                        .into(previewImage);

                previewImage.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                // These are reset together so the new video gets its own watched post.
                cancelWatchedTimer();
                watchedRequestSent = false;

                // Playback does not begin here but in onPreparedListener, once the new URI has
                // been prepared; exceptions from this setup are reported and the fragment carries
                // on.
                try {
                    mediaController.setMediaPlayer(videoView);
                    videoView.setMediaController(mediaController);
                    mediaController.setAnchorView(videoView);
                    videoView.setVideoURI(Uri.parse(videoUrl));
                } catch (Exception e) {
                    Log2.reportErrorIf(true, TAG, e);
                }
            }
        } else {
            // Stop playback when there is no valid media id
            if(mediaId <= 0 && videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here also cancels the watched timer through onPlaybackPaused.
        videoView.pause();
    }

    @Override
    public void onPlaybackStopped() {
        cancelWatchedTimer();
    }

    @Override
    public void onPlaybackStarted() {
        // Hides the preview on every start, including a restart after completion.
        previewImage.setVisibility(View.GONE);

        if (!watchedRequestSent && makeWatchedPost && !watchedTimerScheduled) {
            scheduleWatchedPost();
        }
    }

    @Override
    public void onPlaybackPaused() {
        cancelWatchedTimer();
    }

    private void scheduleWatchedPost() {
        // Schedules only the time still needed: with a 30000 ms limit and playback resumed at
        // 12000 ms, the post fires after 18000 ms. At or past the limit the result is zero or
        // negative, and no timer is scheduled.
        int timerTime = playbackLimit - videoView.getCurrentPosition();
        Log2.logWarning(TAG, "Restarting handler to post watched video, fires in", timerTime);

        if (timerTime > 0) {
            watchedTimerScheduled = true;
            timer = new Timer();
            // The task runs on the Timer's own background thread, not the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (makeWatchedPost && !watchedRequestSent) {
                        sendWatchedRequest();
                    }
                }
            }, timerTime);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so scheduleWatchedPost creates a new one each
     * time; clearing watchedTimerScheduled lets the next start schedule again.
     */
    public final void cancelWatchedTimer() {
        if (timer != null) {
            watchedTimerScheduled = false;
            timer.cancel();
            timer.purge();
        }
    }
}

/*
 * Wires a MediaControlsView once in attachView. After that, onMetadataChanged and
 * onPlaybackStateChanged fill in its title, times, seek bar and art, and both do nothing until a
 * view is attached. The last playback state and a seeking flag are shared between those updates
 * and the view's listeners. Each listener reads transportControls when it is pressed, so the
 * controls can be set before or after attaching. Times are milliseconds, shown as m:ss.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * Shows the player's metadata and playback state in a MediaControlsView and sends the view's
 * button presses and seeks to the transport controls.
 */
public final class MediaControlsPresenter {
    private final Context context;
    private ImageLoader2.RequestBuilder imageLoader;
    private MediaControlCallbacks transportControls;
    private MediaControlsView view;
    /**
     * These are drawable resource ids. 0, the value until setPlayPauseIcons is called, leaves the
     * button's background as it is.
     */
    private int playIcon;
    private int pauseIcon;
    /**
     * Holds the last state from onPlaybackStateChanged; the play/pause button reads it to choose
     * between pause and resume.
     */
    private int state = PlaybackStateCompat.STATE_NONE;
    /**
     * True while the user drags the seek bar, so playback updates neither move the thumb nor
     * overwrite the time being chosen.
     */
    private boolean seeking;

    public MediaControlsPresenter(Context context) {
        this.context = context;
    }

    public void setImageLoader(ImageLoader2.RequestBuilder imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setPlayPauseIcons(int playIcon, int pauseIcon) {
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
    }

    public void setTransportControls(MediaControlCallbacks transportControls) {
        this.transportControls = transportControls;
    }

    /**
     * With showLoading, the loading view shows until the first playback state arrives.
     */
    public void attachView(MediaControlsView view, boolean showLoading) {
        this.view = view;
        if (view.loadingView != null) {
            view.loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        }
        if (view.previousButton != null) {
            view.previousButton.setOnClickListener(v -> {
                run(view.onPrevious);
                if (transportControls != null) transportControls.skipToPrevious();
            });
        }
        if (view.nextButton != null) {
            view.nextButton.setOnClickListener(v -> {
                run(view.onNext);
                if (transportControls != null) transportControls.skipToNext();
            });
        }
        if (view.playPauseButton != null) {
            view.playPauseButton.setOnClickListener(v -> {
                // Without transport controls a press does nothing, not even the view's onPlay or
                // onPause. Previous and next still run their actions in that case.
                if (transportControls == null) return;
                // Buffering counts as playing, so a press during buffering pauses.
                if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
                    run(view.onPause);
                    transportControls.pause();
                } else {
                    run(view.onPlay);
                    transportControls.resume();
                }
            });
        }
        if (view.seekBar != null) {
            view.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user set the time here; onPlaybackStateChanged sets the
                    // text itself when it moves the bar.
                    if (fromUser && view.currentTime != null) view.currentTime.setText(formatTime(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seeking = false;
                    // The bar's max is the duration in ms, so progress is a position in ms: 90000
                    // seeks to 1:30.
                    if (transportControls != null) transportControls.seekTo(seekBar.getProgress());
                }
            });
        }
    }

    public void onMetadataChanged(MediaMetadataCompat metadata) {
        if (view == null || metadata == null) return;
        if (view.title != null) {
            view.title.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        }
        // A missing duration reads as 0, which gives 0:00 and a seek bar max of 0.
        long duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        if (view.totalTime != null) view.totalTime.setText(formatTime(duration));
        if (view.seekBar != null) view.seekBar.setMax((int) duration);
        // url is null when the metadata has no icon URI. Each image view gets its own builder from
        // ImageLoader2.copyBuilder, loaded with that url.
        Uri icon = metadata.getDescription().getIconUri();
        String url = icon != null ? icon.toString() : null;
        if (imageLoader != null) {
            if (view.image != null) ImageLoader2.copyBuilder(imageLoader).load(url).into(view.image);
            if (view.backgroundImage != null) ImageLoader2.copyBuilder(imageLoader).load(url).into(view.backgroundImage);
        }
    }

    public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
        if (view == null || playbackState == null) return;
        state = playbackState.getState();
        // Buffering and connecting show the loading view, and every other state hides it. This
        // includes the first state after attachView(view, true).
        boolean loading = state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_CONNECTING;
        if (view.loadingView != null) view.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (view.playPauseButton != null) {
            // Only STATE_PLAYING shows the pause icon, so buffering shows the play icon even
            // though a press then pauses.
            int icon = state == PlaybackStateCompat.STATE_PLAYING ? pauseIcon : playIcon;
            if (icon != 0) view.playPauseButton.setBackgroundResource(icon);
        }
        if (!seeking) {
            long position = playbackState.getPosition();
            if (view.currentTime != null) view.currentTime.setText(formatTime(position));
            if (view.seekBar != null) view.seekBar.setProgress((int) position);
        }
    }

    private static void run(Runnable action) {
        if (action != null) action.run();
    }

    private static String formatTime(long millis) {
        // Negative input clamps to 0. 125000 ms is 125 s, shown as 2:05. Minutes are not split
        // into hours, so 3725000 ms shows as 62:05.
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}

/*
 * A VideoView that reports calls to start, pause and stopPlayback to one optional listener, each
 * after the base class has run. With no listener set, these methods behave exactly as in
 * VideoView.
 */
package com.elvavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class BitVideoView extends VideoView {

    private VideoPlaybackListener listener;

    public BitVideoView(Context context) {
        super(context);
    }

    public BitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds a single listener; a new call replaces the old one, and null stops the callbacks.
     */
    public void setVideoPlaybackListener(VideoPlaybackListener videoPlaybackListener) {
        this.listener = videoPlaybackListener;
    }

    @Override
    public void start() {
        // The callback fires after super.start(), so the listener sees playback already started.
        super.start();
        if (listener != null) {
            listener.onStartVideo();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onPauseVideo();
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        if (listener != null) {
            listener.onStopVideo();
        }
    }

    public interface VideoPlaybackListener {
        public void onStartVideo();

        public void onPauseVideo();

        public void onStopVideo();
    }
}

/*
 * Extends the platform VideoView so that start, pause and stopPlayback each report to one optional
 * listener after the underlying call has run. Setting a listener replaces the previous one, and a
 * null listener turns the callbacks off.
 */
package com.elvavik.library.core.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class BitVideoView extends VideoView {
    public interface VideoPlaybackListener {
        void onPlaybackStarted();
        void onPlaybackPaused();
        void onPlaybackStopped();
    }

    public VideoPlaybackListener videoPlaybackListener;

    public BitVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPlaybackListener(VideoPlaybackListener videoPlaybackListener) {
        this.videoPlaybackListener = videoPlaybackListener;
    }

    @Override
    public void pause() {
        super.pause();
        // The callback fires on every call, even if playback was already in that state, so
        // listeners should tolerate repeats.
        if (videoPlaybackListener != null) {
            videoPlaybackListener.onPlaybackPaused();
        }
    }

    @Override
    public void start() {
        super.start();
        if (videoPlaybackListener != null) {
            videoPlaybackListener.onPlaybackStarted();
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        if (videoPlaybackListener != null) {
            videoPlaybackListener.onPlaybackStopped();
        }
    }
}

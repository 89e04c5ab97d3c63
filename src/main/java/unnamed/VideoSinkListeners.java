/*
 * Static versions of the VideoSink.Listener callbacks; each takes the listener as its first
 * argument, ignores every argument and returns at once.
 */
package unnamed;

import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.video.VideoSink;

public abstract class VideoSinkListeners {
    public static void onError(VideoSink.Listener listener, VideoSink.VideoSinkException exception) {
    }

    public static void onFirstFrameRendered(VideoSink.Listener listener) {
    }

    public static void onFrameDropped(VideoSink.Listener listener) {
    }

    public static void onVideoSinkReady(VideoSink.Listener listener) {
    }

    public static void onVideoSizeChanged(VideoSink.Listener listener, VideoSize videoSize) {
    }
}

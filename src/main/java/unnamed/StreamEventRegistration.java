/*
 * Attaches a stream-event callback to the AudioTrack held by the wrapped object and runs the
 * events through a handler-backed executor. release detaches the callback and discards all pending
 * handler work.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.Handler;

import com.google.android.gms.internal.ads.zzfl;
import com.google.android.gms.internal.ads.zzsy;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class StreamEventRegistration {
    public final zzsy audioTrack;
    public final AudioTrack.StreamEventCallback eventCallback;
    public final Handler handler;

    public StreamEventRegistration(zzsy audioTrack, byte[] ignored) {
        Objects.requireNonNull(audioTrack);
        this.audioTrack = audioTrack;
        Handler handler = this.handler = zzfl.C(null);
        eventCallback = new StreamCallback(this);
        // Stream events are delivered on the handler's thread.
        Executor executor = handler::post;
        AudioTrack track = audioTrack.i();
        // AudioTrack.registerStreamEventCallback is available from Android API level 29.
        track.registerStreamEventCallback(executor, eventCallback);
    }

    public final void release() {
        audioTrack.i().unregisterStreamEventCallback(eventCallback);
        // Passing null removes every queued post, so no stream event runs after release.
        handler.removeCallbacksAndMessages((Object)null);
    }
}

/*
 * Frame metadata listener that forwards each callback to the held b4i, passing both timestamps,
 * the zzv and the MediaFormat unchanged; the zzadr given alongside it is only stored.
 */
package unnamed;

import android.media.MediaFormat;

import com.google.android.gms.internal.ads.zzadr;
import com.google.android.gms.internal.ads.zzv;

public final class FrameListenerWrapper implements zzadr {
    public final zzadr delegate;
    public final b4i renderer;

    public FrameListenerWrapper(b4i videoRenderer, zzadr videoFrameMetadataListener2) {
        this.renderer = videoRenderer;
        this.delegate = videoFrameMetadataListener2;
    }

    @Override
    public final void a(long j, long j2, zzv zzv, MediaFormat mediaFormat) {
        renderer.a(j, j2, zzv, mediaFormat);
    }
}

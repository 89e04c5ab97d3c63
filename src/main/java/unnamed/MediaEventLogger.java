/*
 * Static callbacks that each take a listener, event details and numbers. All ten have empty
 * bodies: they ignore their arguments and return at once, so a call has no effect whatever is
 * passed, null included. Any logging or forwarding for these media events would have to be added
 * in their bodies.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzbb;
import com.google.android.gms.internal.ads.zzjb;
import com.google.android.gms.internal.ads.zzjc;
import com.google.android.gms.internal.ads.zznn;
import com.google.android.gms.internal.ads.zzno;
import com.google.android.gms.internal.ads.zznp;
import com.google.android.gms.internal.ads.zzv;
import com.google.android.gms.internal.ads.zzxg;

public abstract class MediaEventLogger {
    public static void onLoadStarted(zznp listener, zznn eventTime, zzba previous, zzba current, int i) {
    }

    public static void onLoadCanceled(zznp listener, zznn eventTime, zzxg data) {
    }

    public static void onLoadCompleted(zznp listener, zznn eventTime, zzjb counters) {
    }

    public static void onLoadError(zznp listener, zznn eventTime, zzv format, zzjc evaluation) {
    }

    public static void onLoadRetry(zznp listener, zznn eventTime, zzv format, zzjc evaluation) {
    }

    public static void onDroppedFrames(zznp listener, zznn eventTime, int i, long j) {
    }

    public static void onRenderedFrame(zznp listener, zznn eventTime, Object output, long j) {
    }

    public static void onUpstreamDiscarded(zznp listener, zzbb player, zzno events) {
    }

    public static void onDownstreamFormatChanged(zznp listener, zznn eventTime, int i) {
    }

    public static void onBytesTransferred(zznp listener, zznn eventTime, int i, long j, long j2) {
    }
}

/*
 * Pairs a payload with the wall-clock milliseconds read from zzt.zzk() when the object is built.
 * source must be non-null but is not stored.
 */
package unnamed;

import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzcbh;
import com.google.android.gms.internal.ads.zzcbk;

import java.util.Objects;

public final class TimestampedEvent {
    public final long timestampMillis;
    public final zzcbh payload;

    public TimestampedEvent(zzcbk source, zzcbh payload) {
        Objects.requireNonNull(source);
        this.timestampMillis = zzt.zzk().currentTimeMillis();
        this.payload = payload;
    }
}

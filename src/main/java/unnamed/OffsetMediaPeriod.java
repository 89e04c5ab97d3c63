/*
 * Wraps a zzxi delegate and shifts every position by offsetUs. Positions passed in lose offsetUs
 * before they reach the delegate, and positions coming back gain it. In c the wrapper registers
 * itself as the delegate's callback and relays callback events to the caller's callback with
 * itself as the source. In g it wraps the delegate's zzzc streams in OffsetSampleStream objects
 * built with the same offsetUs.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaba;
import com.google.android.gms.internal.ads.zzlz;
import com.google.android.gms.internal.ads.zzma;
import com.google.android.gms.internal.ads.zzni;
import com.google.android.gms.internal.ads.zzxh;
import com.google.android.gms.internal.ads.zzxi;
import com.google.android.gms.internal.ads.zzzc;
import com.google.android.gms.internal.ads.zzzd;
import com.google.android.gms.internal.ads.zzze;
import com.google.android.gms.internal.ads.zzzn;

import java.util.Objects;

public final class OffsetMediaPeriod implements zzxi, zzxh {
    public final zzxi delegate;
    public final long offsetUs;
    public zzxh callback;

    public OffsetMediaPeriod(zzxi delegate, long offsetUs) {
        this.delegate = delegate;
        this.offsetUs = offsetUs;
    }

    @Override
    public void a(long positionUs) {
        delegate.a(positionUs - offsetUs);
    }

    @Override
    public boolean b(zzma loadingInfo) {
        // Copies loadingInfo through a() and sets the shifted position on the copy. With a =
        // 5000000 and offsetUs = 2000000, the delegate sees 3000000.
        long adjustedPositionUs = loadingInfo.a - offsetUs;
        zzlz adjustedLoadingInfo = loadingInfo.a();
        adjustedLoadingInfo.a(adjustedPositionUs);
        return delegate.b(adjustedLoadingInfo.d());
    }

    @Override
    public void c(zzxh callback, long positionUs) {
        // Must be stored before delegate.c, because d and e call requireNonNull on it when the
        // delegate reports back.
        this.callback = callback;
        delegate.c(this, positionUs - offsetUs);
    }

    /**
     * Hands this, not source, to the callback, so the caller only ever sees the wrapper. The
     * callback must also be a zzzd or the cast fails.
     */
    @Override
    public void d(zzze source) {
        ((zzzd) Objects.requireNonNull(callback)).d(this);
    }

    @Override
    public void e(zzxi source) {
        Objects.requireNonNull(callback).e(this);
    }

    @Override
    public long f(long positionUs) {
        return delegate.f(positionUs - offsetUs) + offsetUs;
    }

    @Override
    public long g(zzaba[] trackSelections, boolean[] mayRetainStreamFlags, zzzc[] streams, boolean[] streamResetFlags, long positionUs) {
        // Every incoming stream must be an OffsetSampleStream or null. Each one is unwrapped to
        // its child, so the delegate works with its own streams.
        zzzc[] childStreams = new zzzc[streams.length];
        for (int i = 0; i < streams.length; i++) {
            OffsetSampleStream wrapper = (OffsetSampleStream) streams[i];
            childStreams[i] = wrapper != null ? wrapper.getChildStream() : null;
        }
        long durationUs = delegate.g(trackSelections, mayRetainStreamFlags, childStreams, streamResetFlags, positionUs - offsetUs);
        // The delegate may have replaced or cleared child streams. A null child clears the slot, a
        // new or changed child gets a fresh OffsetSampleStream, and an unchanged child keeps its
        // existing wrapper.
        for (int i = 0; i < streams.length; i++) {
            zzzc childStream = childStreams[i];
            if (childStream == null) {
                streams[i] = null;
            } else if (streams[i] == null || ((OffsetSampleStream) streams[i]).getChildStream() != childStream) {
                streams[i] = new OffsetSampleStream(childStream, offsetUs);
            }
        }
        // The delegate's result is in its own time, so offsetUs is added back. A delegate result
        // of 3000000 with offsetUs = 2000000 returns 5000000.
        return durationUs + offsetUs;
    }

    public zzxi getDelegate() {
        return delegate;
    }

    @Override
    public void j(long positionUs, boolean toKeyframe) {
        // Passes false to the delegate whatever toKeyframe the caller gives.
        delegate.j(positionUs - offsetUs, false);
    }

    @Override
    public long m(long positionUs, zzni seekParameters) {
        return delegate.m(positionUs - offsetUs, seekParameters) + offsetUs;
    }

    @Override
    public void zzc() {
        delegate.zzc();
    }

    @Override
    public zzzn zzd() {
        return delegate.zzd();
    }

    @Override
    public long zzh() {
        long nextLoadPositionUs = delegate.zzh();
        // This value is returned unchanged rather than shifted, so adding offsetUs cannot turn it
        // into an ordinary position.
        if (nextLoadPositionUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        return nextLoadPositionUs + offsetUs;
    }

    @Override
    public long zzi() {
        long bufferedPositionUs = delegate.zzi();
        // Long.MIN_VALUE is passed through as is. Adding offsetUs to it would produce an
        // ordinary-looking position.
        if (bufferedPositionUs == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return bufferedPositionUs + offsetUs;
    }

    @Override
    public long zzl() {
        long nextLoadPositionUs = delegate.zzl();
        // Handled the same way as zzi: Long.MIN_VALUE is returned without the offset.
        if (nextLoadPositionUs == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return nextLoadPositionUs + offsetUs;
    }

    @Override
    public boolean zzn() {
        return delegate.zzn();
    }
}

/*
 * Forwards each of the five zzze methods to the wrapped delegate unchanged. The only addition is a
 * zzgwm built from the constructor's list through zzgwm.x and returned by getSamples. None of the
 * forwarded calls read that zzgwm.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgwm;
import com.google.android.gms.internal.ads.zzma;
import com.google.android.gms.internal.ads.zzze;

import java.util.List;

public final class WrappedSampleStream implements zzze {
    public final zzze delegate;

    public WrappedSampleStream(zzze delegate2, List list) {
        super();
        this.delegate = delegate2;
        this.samples = zzgwm.x(list);
    }

    public final zzgwm samples;

    @Override
    public final void a(long j) {
        this.delegate.a(j);
    }

    @Override
    public final boolean b(zzma zzma) {
        return this.delegate.b(zzma);
    }

    @Override
    public final long zzi() {
        return this.delegate.zzi();
    }

    @Override
    public final long zzl() {
        return this.delegate.zzl();
    }

    @Override
    public final boolean zzn() {
        return this.delegate.zzn();
    }

    public final zzgwm getSamples() {
        return this.samples;
    }
}

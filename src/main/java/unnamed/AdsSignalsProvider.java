/*
 * Wires a small graph of providers for ad signal collection from the context, clock, util and
 * config passed in. Each input is wrapped as a provider, and the derived providers for the store,
 * the NPA decision store, the collector and the signals are built from those wrappers. a() builds
 * a new result on each call from the clock and the value the decision store provider yields at
 * that moment.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.internal.ads.zzcdp;
import com.google.android.gms.internal.ads.zzcdr;
import com.google.android.gms.internal.ads.zzcds;
import com.google.android.gms.internal.ads.zzcdt;
import com.google.android.gms.internal.ads.zzcdz;
import com.google.android.gms.internal.ads.zzcea;
import com.google.android.gms.internal.ads.zzceg;
import com.google.android.gms.internal.ads.zzimt;
import com.google.android.gms.internal.ads.zzimv;
import com.google.android.gms.internal.ads.zzind;

public final class AdsSignalsProvider extends zzcea {
    public final Clock clock;
    public final zzind contextProvider;
    public final zzind utilProvider;
    public final zzind storeProvider;
    public final zzind clockProvider;
    public final zzind configProvider;
    public final zzind npaDecisionStoreProvider;
    public final zzind collectorProvider;
    public final zzind signalsProvider;

    public AdsSignalsProvider(Context context, Clock clock, com.google.android.gms.ads.internal.util.zzg util, zzcdz config) {
        this.clock = clock;
        this.contextProvider = zzimv.a(context);
        this.utilProvider = zzimv.a(util);
        // Every derived provider reads providers assigned on earlier lines, so this order of
        // assignments must be kept.
        this.storeProvider = zzimt.a(zzcdp.a(this.contextProvider, this.utilProvider));
        this.clockProvider = zzimv.a(clock);
        this.configProvider = zzimv.a(config);
        this.npaDecisionStoreProvider = zzimt.a(zzcdr.a(this.clockProvider, this.utilProvider, this.configProvider));
        // The collector provider is made from the clock and the decision store providers, and the
        // signals provider is then made from it and the context.
        this.collectorProvider = zzcdt.b(this.clockProvider, this.npaDecisionStoreProvider);
        this.signalsProvider = zzimt.a(zzceg.a(this.contextProvider, this.collectorProvider));
    }

    @Override
    public final zzcds a() {
        // The cast expects the decision store provider to yield an NpaDecisionStore; any other
        // type throws ClassCastException here.
        return new zzcds(this.clock, (NpaDecisionStore) this.npaDecisionStoreProvider.zzb());
    }
}

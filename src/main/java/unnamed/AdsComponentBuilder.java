/*
 * Fluent builder that collects a context, clock, util service and module, then builds an
 * AdsSignalsProvider from them as a zzcea. Setters return this so calls can be chained, and build
 * hands each field with its class to zzinc.c before constructing.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.internal.ads.zzcdz;
import com.google.android.gms.internal.ads.zzcea;
import com.google.android.gms.internal.ads.zzinc;

public final class AdsComponentBuilder {
    public Context context;
    public Clock clock;
    public com.google.android.gms.ads.internal.util.zzg utilService;
    public zzcdz module;

    public AdsComponentBuilder(byte[] marker) {
    }

    public final AdsComponentBuilder context(Context context) {
        // getClass() rejects a null context at once; clock does the same, while utilService and
        // module store whatever they are given.
        context.getClass();
        this.context = context;
        return this;
    }

    public final AdsComponentBuilder clock(Clock clock) {
        clock.getClass();
        this.clock = clock;
        return this;
    }

    public final AdsComponentBuilder utilService(com.google.android.gms.ads.internal.util.zzg utilService) {
        this.utilService = utilService;
        return this;
    }

    public final AdsComponentBuilder module(zzcdz module) {
        this.module = module;
        return this;
    }

    public final zzcea build() {
        // Each field is checked in order context, clock, utilService, module, paired with its
        // expected class, before the provider is created.
        zzinc.c(this.context, Context.class);
        zzinc.c(this.clock, Clock.class);
        zzinc.c(this.utilService, com.google.android.gms.ads.internal.util.zzg.class);
        zzinc.c(this.module, zzcdz.class);
        return new AdsSignalsProvider(this.context, this.clock, this.utilService, this.module);
    }
}

/*
 * Applies the held ParamsHolder to a builder: zza casts its argument to zzaz and passes
 * config.params to K.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaz;
import com.google.android.gms.internal.ads.zzea;

public final class ConfigApplier implements zzea {

    public final ParamsHolder config;

    public ConfigApplier(final ParamsHolder config) {
        this.config = config;
    }

    @Override
    public final void zza(final Object builder) {
        // A builder of any other type makes this cast throw ClassCastException.
        final zzaz builderInternal = (zzaz) builder;
        int defaultValue = Constants.DEFAULT_VALUE;
        builderInternal.K(config.params);
    }
}

/*
 * Adapts a zzcvm into a zzgta function: apply ignores its argument and returns provider.h() on
 * every call.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcvm;
import com.google.android.gms.internal.ads.zzgta;

public final class ProviderFunction implements zzgta {
    public final zzcvm provider;

    public ProviderFunction(zzcvm provider) {
        this.provider = provider;
    }

    @Override
    public final Object apply(Object obj) {
        return this.provider.h();
    }
}

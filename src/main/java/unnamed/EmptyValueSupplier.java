package unnamed;

import com.google.android.gms.internal.ads.zzgow;

/**
 * A {@link zzgow} that always supplies an empty string.
 */
public final class EmptyValueSupplier implements zzgow {
    @Override
    public final String zza() {
        // Same value on every call, and never null.
        return "";
    }
}

/*
 * Ad callback whose zze error handler does nothing. The constructor only requires a non-null
 * owner.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzdj;
import com.google.android.gms.internal.ads.zzecr;

import java.util.Objects;

public final class NoOpAdCallback extends zzdj {
    public NoOpAdCallback(final zzecr owner) {
        super();
        Objects.requireNonNull(owner);
    }

    @Override
    public final void zze(final com.google.android.gms.ads.internal.client.zze error) {
    }
}

/*
 * Casts its input to Throwable, passes it with 15310 to d on the stored zzgqh, and returns an
 * empty byte array in its place.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgqh;
import com.google.android.gms.internal.ads.zzgta;

public final class ThrowableMapper implements zzgta {
    public final zzgqh errorReporter;

    public ThrowableMapper(zzgqh zzgqh) {
        this.errorReporter = zzgqh;
    }

    @Override
    public final Object apply(Object obj) {
        // A non-Throwable input throws ClassCastException here, before anything is passed on.
        Throwable th = (Throwable) obj;
        this.errorReporter.d(15310, th);
        return new byte[0];
    }
}

package unnamed;

import com.google.android.gms.internal.measurement.zzqd;

/**
 * A {@link Supplier} that returns the flag value of {@link zzqd#a()}.
 */
public final class BooleanFlagSupplier implements Supplier {
    public static final BooleanFlagSupplier INSTANCE = new BooleanFlagSupplier();

    @Override
    public final Object zza() {
        boolean flag = zzqd.a();
        // A new Boolean is made on each call, so results should be compared with equals, not ==.
        return new Boolean(flag);
    }
}

/*
 * Singleton supplier whose get boxes the current result of zzre.a() into a new Boolean on every
 * call.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzre;

public final class BooleanFlagSupplier2 implements FlagSupplier {
    public static final BooleanFlagSupplier2 INSTANCE = new BooleanFlagSupplier2();

    @Override
    public final Object get() {
        return new Boolean(zzre.a());
    }
}

/*
 * Shared field-less supplier whose get boxes the current zzpo.b() result into a new Boolean on
 * each call.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpo;

public final class FlagSupplier2 implements Supplier2 {

    public static final FlagSupplier2 INSTANCE = new FlagSupplier2();

    @Override
    public final Object get() {
        return new Boolean(zzpo.b());
    }
}

/*
 * Shared singleton supplier that returns zzpi.a() afresh on each get, without caching.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpi;

public final class FlagSupplierPi implements Supplier2 {
    public static final FlagSupplierPi INSTANCE;

    static {
        INSTANCE = new FlagSupplierPi();
    }

    @Override
    public final Object get() {
        return zzpi.a();
    }
}

/*
 * Shared singleton supplier that returns zzqa.a() afresh on each get, without caching.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzqa;

public final class FlagSupplierQa implements Supplier2 {
    public static final FlagSupplierQa INSTANCE;

    static {
        INSTANCE = new FlagSupplierQa();
    }

    @Override
    public final Object get() {
        return zzqa.a();
    }
}

/*
 * Singleton supplier whose get returns the result of zzpc.c() on every call.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class EmptyListSupplier7 implements ValueSupplier {

    public static final EmptyListSupplier7 INSTANCE = new EmptyListSupplier7();

    @Override
    public final Object get() {
        List list = zzfy.a;
        return zzpc.c();
    }
}

/*
 * Singleton supplier whose get reads zzfy.a into a local and then returns the result of zzpc.f()
 * on every call.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class ListSupplier implements ValueSupplier {
    public static final ListSupplier INSTANCE = new ListSupplier();

    @Override
    public final Object get() {
        List list = zzfy.a;
        return zzpc.f();
    }
}

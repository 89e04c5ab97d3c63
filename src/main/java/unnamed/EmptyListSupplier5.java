/*
 * Stateless singleton supplier whose get returns the result of zzpc.n() on each call.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class EmptyListSupplier5 implements Supplier2 {
    public static final EmptyListSupplier5 INSTANCE = new EmptyListSupplier5();

    @Override
    public final Object get() {
        // Reading this static field triggers initialization of zzfy's class before the call below.
        List list = zzfy.a;
        return zzpc.n();
    }
}

/*
 * Singleton supplier, shared through INSTANCE, whose get returns the value of zzqp.h() on each
 * call.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class EmptyListSupplier2 implements Supplier2 {
    public static final EmptyListSupplier2 INSTANCE = new EmptyListSupplier2();

    @Override
    public final Object get() {
        List list = zzfy.a;
        return zzqp.h();
    }
}

/*
 * A stateless ValueSupplier whose get returns the result of zzpc.k0() on every call; INSTANCE is
 * the shared instance.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class EmptyListSupplier4 implements ValueSupplier {
    public static final EmptyListSupplier4 INSTANCE = new EmptyListSupplier4();

    @Override
    public final Object get() {
        List list = zzfy.a;
        return zzpc.k0();
    }
}

/*
 * A Supplier2 whose get returns the value of zzpc.Q() on each call; instance is a shared
 * ready-made object, though the public constructor allows others to be made.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class DefaultListSupplier implements Supplier2 {
    public static final DefaultListSupplier instance = new DefaultListSupplier();

    public DefaultListSupplier() {
    }

    @Override
    public final Object get() {
        List elements = zzfy.a;
        return zzpc.Q();
    }
}

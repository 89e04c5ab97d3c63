package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class EmptyListSupplier3 implements Supplier2 {

    /**
     * Shared instance. get() keeps no state between calls.
     */
    public static final EmptyListSupplier3 INSTANCE = new EmptyListSupplier3();



    @Override
    public final Object get() {
        // Reading the field makes sure zzfy is initialized first.
        List list = zzfy.a;
        return zzpc.h0();
    }
}

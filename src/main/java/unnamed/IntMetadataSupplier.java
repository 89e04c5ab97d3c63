/*
 * Singleton supplier that reads the static zzfy.a list, then returns zzpc.P() cast to int and
 * boxed.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class IntMetadataSupplier implements Supplier2 {
    @Override
    public final Object get() {
        List flagList = zzfy.a;
        return (int) zzpc.P();
    }

    public static final IntMetadataSupplier INSTANCE = new IntMetadataSupplier();
}

/*
 * Singleton supplier that reads the static zzfy.a list, then returns the result of zzpc.C().
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class ListMetadataSupplier implements Supplier2 {

    public static final ListMetadataSupplier INSTANCE = new ListMetadataSupplier();
    @Override
    public final Object get() {
        List flagList = zzfy.a;
        return zzpc.C();
    }
}

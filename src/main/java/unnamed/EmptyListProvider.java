/*
 * Singleton Supplier2; each get() call returns the result of zzpc.i0().
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class EmptyListProvider implements Supplier2 {
    public static final EmptyListProvider INSTANCE = new EmptyListProvider();

    @Override
    public final Object get() {
        List ignored = zzfy.a;
        return zzpc.i0();
    }
}

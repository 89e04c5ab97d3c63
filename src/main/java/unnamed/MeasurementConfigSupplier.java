/*
 * Stateless singleton Supplier2 whose get returns the result of a static library call, so every
 * caller can share INSTANCE.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class MeasurementConfigSupplier implements Supplier2 {
    public static final MeasurementConfigSupplier INSTANCE = new MeasurementConfigSupplier();

    @Override
    public final Object get() {
        List list = zzfy.a;
        return zzpl.b();
    }
}

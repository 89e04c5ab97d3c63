/*
 * Supplies, on each get call, the value of zzpc.u0() narrowed to int and boxed as an Integer;
 * INSTANCE is a shared instance.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class MeasurementFlagSupplier
    implements Supplier2
{
    public MeasurementFlagSupplier()
    {
    }

    @Override
    public final Object get()
    {
        final List list = zzfy.a;
        return Integer.valueOf((int)zzpc.u0());
    }

    public static final MeasurementFlagSupplier INSTANCE =
        new MeasurementFlagSupplier();
}

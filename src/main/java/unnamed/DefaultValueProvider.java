package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

/**
 * Stateless shared instance. Every zza call goes through zzpc.B().
 */
public final class DefaultValueProvider implements x0f {

    public static final DefaultValueProvider INSTANCE = new DefaultValueProvider();

    @Override
    public final Object zza() {
        // Reading the field makes sure zzfy is initialized first.
        List flags = zzfy.a;
        return zzpc.B();
    }
}

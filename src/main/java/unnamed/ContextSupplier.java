/*
 * Holds a Context and, on each get, passes it to a static zzjz call and returns that result
 * unchanged.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.measurement.zzjz;
import com.google.android.gms.internal.measurement.zzkm;

public final class ContextSupplier implements ValueSupplier {

    public final Context context;

    public ContextSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        // Reading the field makes sure zzkm is initialized.
        Object ignored = zzkm.g;
        return zzjz.a(this.context);
    }
}

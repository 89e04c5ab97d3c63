/*
 * Holds a Context, and on each zza call casts the argument to zzddm and passes that Context to its
 * a() method.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzddm;
import com.google.android.gms.internal.ads.zzdio;

public final class ContextHolder implements zzdio {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    @Override
    public final void zza(Object obj) {
        ((zzddm) obj).a(this.context);
    }
}

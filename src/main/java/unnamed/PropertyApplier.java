/*
 * Function object that casts its input to zzbtv, calls A with the stored key and value, and
 * returns that same input. Any other input type throws ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbpq;
import com.google.android.gms.internal.ads.zzbtv;
import com.google.android.gms.internal.ads.zzgta;

public final class PropertyApplier implements zzgta {
    public final String key;
    public final zzbpq value;

    public PropertyApplier(String k, zzbpq v) {
        this.key = k;
        this.value = v;
    }

    @Override
    public final Object apply(Object obj) {
        ((zzbtv) obj).A(this.key, this.value);
        return obj;
    }
}

/*
 * Holds one boolean; when zza is applied to an object, it casts the object to zzdii and passes the
 * stored value to its G method.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdii;
import com.google.android.gms.internal.ads.zzdio;

public final class BooleanFlagSetter implements zzdio {
    public final boolean value;

    public BooleanFlagSetter(boolean value) {
        this.value = value;
    }

    @Override // com.google.android.gms.internal.ads.zzdio
    public final void zza(Object obj) {
        ((zzdii) obj).G(this.value);
    }
}

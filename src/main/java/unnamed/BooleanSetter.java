/*
 * The value is fixed at construction, and zza casts whatever it receives to zzdii, so an argument
 * of any other type fails with a ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdii;
import com.google.android.gms.internal.ads.zzdio;

/**
 * Passes a fixed boolean value to {@link zzdii#C(boolean)}.
 */
public final class BooleanSetter implements zzdio {

    public final boolean value;

    public BooleanSetter(boolean value) {
        this.value = value;
    }

    @Override
    public final void zza(Object decoder) {
        ((zzdii) decoder).C(value);
    }
}

/*
 * Holds one zzgpv, created when the class is initialised.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgpv;

public abstract class ServiceHolder {
    public static final zzgpv INSTANCE = new zzgpv();
}

/*
 * Holds one shared zzdxt instance, created when the class first loads.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdxt;

public abstract class AdsInstanceHolder {
    public static final zzdxt INSTANCE = new zzdxt();
}

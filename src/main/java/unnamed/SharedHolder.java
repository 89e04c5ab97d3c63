/*
 * Holds one zzfoj, created when the class is initialized and shared through SHARED.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfoj;

public abstract class SharedHolder {
    public static final zzfoj SHARED = new zzfoj();
}

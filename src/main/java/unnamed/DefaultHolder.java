/*
 * Holds a single shared zzfny instance, created once when the class loads.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfny;

public abstract class DefaultHolder {

    public static final zzfny DefaultBuffer = new zzfny();
}

/*
 * Holds one shared zzfog instance, created when the class is initialized and exposed as EMPTY.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfog;

public abstract class ConstantsHolder {

    public static final zzfog EMPTY = new zzfog();
}

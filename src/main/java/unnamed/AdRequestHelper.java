/*
 * Declares a static method taking a config and a request, with an empty body.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzam;
import com.google.android.gms.internal.ads.zzao;

public abstract class AdRequestHelper {

    public static void applyConfig(final zzao config, final zzam request) {
    }
  
}

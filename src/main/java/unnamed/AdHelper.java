/*
 * Gives fixed answers for any ad request: handleEvent ignores its event, getResponse returns null
 * and isEnabled returns true.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzak;
import com.google.android.gms.internal.ads.zzbf;
import com.google.android.gms.internal.ads.zzxm;

public abstract class AdHelper {
    public static void handleEvent(zzxm adRequest, zzak adEvent) {
    }

    public static zzbf getResponse(zzxm adRequest) {
        return null;
    }

    public static boolean isEnabled(zzxm adRequest) {
        return true;
    }
}

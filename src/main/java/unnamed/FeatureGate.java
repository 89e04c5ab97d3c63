/*
 * isEnabled returns false for every input, including null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzmb;

public abstract class FeatureGate {
    public static boolean isEnabled(zzmb input) {
        return false;
    }
}

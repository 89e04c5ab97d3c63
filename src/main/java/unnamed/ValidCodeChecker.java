/*
 * Provides one shared instance whose zza check lets through only the integers 0 to 4.
 */
package unnamed;

import com.google.android.gms.internal.ads.zziek;

public final class ValidCodeChecker implements zziek {
    public static final zziek INSTANCE = new ValidCodeChecker();

    // Accepts the codes 0 through 4.
    @Override
    public final boolean zza(int i) {
        if (i != 0 && i != 1 && i != 2 && i != 3 && i != 4) {
            return false;
        }
        return true;
    }
}

/*
 * Singleton int predicate that accepts exactly 0 and 1 and rejects every other value, negatives
 * included.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzmk;

public final class ZeroOrOneFilter implements zzmk {
    public static final zzmk INSTANCE = new ZeroOrOneFilter();

    @Override
    public final boolean zza(int i) {
        return (i == 0 || i == 1);
    }
}

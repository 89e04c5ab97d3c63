/*
 * Small static helpers for cache code: an expiry check against the wall clock, a lazy value
 * without locking, and an empty-to-null string conversion.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public abstract class CacheUtilsKt {

    /**
     * A null expiry counts as expired, while an expiry equal to the current millisecond is still
     * valid.
     */
    public static final boolean isExpired(Long expiry) {
        boolean expired = true;
        if (expiry != null && System.currentTimeMillis() <= expiry.longValue()) {
            expired = false;
        }
        return expired;
    }

    public static final Lazy lazy(Function0 initializer) {
        initializer.getClass();
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, initializer);
    }

    public static final String emptyToNull(String str) {
        if (str != null && str.length() != 0) {
            return str;
        }
        return null;
    }
}

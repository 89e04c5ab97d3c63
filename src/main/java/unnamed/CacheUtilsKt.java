package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public abstract class CacheUtilsKt {

    public static final boolean isExpired(Long expiry) {
        boolean z = true;
        if (expiry != null && System.currentTimeMillis() <= expiry.longValue()) {
            z = false;
        }
        return z;
    }

    public static final Lazy lazy(Function0 function0) {
        function0.getClass();
        Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, function0);
        return lazy;
    }

    public static final String emptyToNull(String str) {
        if (str != null && str.length() != 0) {
            return str;
        }
        return null;
    }
}

package unnamed;

import com.google.android.gms.internal.auth.zzfr;

public final class ProtoListMerger {
    public static final Object merge(Object obj, Object obj2) {
        zzfr target = (zzfr) obj;
        zzfr source = (zzfr) obj2;
        if (!source.isEmpty()) {
            // Copy the target first when it cannot be modified in place.
            if (!target.h()) {
                target = target.c();
            }
            target.e(source);
        }
        return target;
    }
}

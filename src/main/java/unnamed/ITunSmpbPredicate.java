/*
 * Singleton predicate that accepts a zzaji object only when its c field equals "iTunSMPB"; other
 * argument types fail the cast.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaji;
import com.google.android.gms.internal.ads.zzgtk;

public final class ITunSmpbPredicate implements zzgtk {
    public static final ITunSmpbPredicate INSTANCE = new ITunSmpbPredicate();

    @Override
    public final boolean zza(Object obj) {
        return ((zzaji) obj).c.equals("iTunSMPB");
    }
}

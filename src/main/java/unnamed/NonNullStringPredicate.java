/*
 * Predicate that is true for any non-null value; a non-null argument that is not a String throws
 * ClassCastException from the cast.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgtk;

public final class NonNullStringPredicate implements zzgtk {
    public static final NonNullStringPredicate INSTANCE = new NonNullStringPredicate();

    @Override
    public final boolean zza(Object obj) {
        return ((String) obj) != null;
    }
}

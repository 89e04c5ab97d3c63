/*
 * Adapts a zzgox predicate to zzgta. apply casts its input to zzgfq, so other types throw
 * ClassCastException, and boxes the answer in a new Boolean.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgfq;
import com.google.android.gms.internal.ads.zzgox;
import com.google.android.gms.internal.ads.zzgta;

/**
 * Maps values to Boolean results given a {@link zzgox}.
 */
public final class PredicateMapper implements zzgta {

    public final zzgox predicate;

    public PredicateMapper(zzgox predicate) {
        this.predicate = predicate;
    }

    @Override
    public final Object apply(Object obj) {
        boolean res = this.predicate.a((zzgfq)obj);
        return new Boolean(res);
    }
}

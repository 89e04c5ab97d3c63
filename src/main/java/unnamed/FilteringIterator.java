/*
 * Lazily filters a source iterator, producing through a() only the elements that the zzgtk
 * predicate accepts, one at a time.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgtk;
import com.google.android.gms.internal.ads.zzguk;

import java.util.Iterator;

public final class FilteringIterator extends zzguk {
    public final Iterator iterator;
    public final zzgtk predicate;

    @Override
    public final Object a() {
        // Rejected elements are skipped; once the source is used up it calls b() and returns null.
        while (iterator.hasNext()) {
            zzgtk predicate = this.predicate;
            Object obj = iterator.next();
            if (predicate.zza(obj)) {
                return obj;
            }
        }
        b();
        return null;
    }

    public FilteringIterator(Iterator iterator, zzgtk predicate) {
        super();
        this.iterator = iterator;
        this.predicate = predicate;
    }
}

/*
 * Set view over a backing set filtered by a predicate, with the filtering inherited from
 * FilteredCollectionView. equals and hashCode delegate to zzgyw.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgtk;
import com.google.android.gms.internal.ads.zzgyw;

import java.util.Set;

public class FilteredSetView extends FilteredCollectionView implements Set {
    public FilteredSetView(Set set, zzgtk predicate) {
        super(set, predicate);
    }

    @Override
    public final boolean equals(Object obj) {
        return zzgyw.d(this, obj);
    }

    @Override
    public final int hashCode() {
        return zzgyw.c(this);
    }
}

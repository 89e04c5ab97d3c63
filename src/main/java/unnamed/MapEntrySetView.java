/*
 * Entry-set view that takes its size, emptiness and clearing straight from a backing map supplied
 * by a subclass. Bulk removal and retention switch to slower paths when the fast path throws
 * UnsupportedOperationException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgyw;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class MapEntrySetView extends SetViewBase {
    @Override
    public final void clear() {
        backingMap().clear();
    }

    @Override
    public final boolean isEmpty() {
        return backingMap().isEmpty();
    }


    @Override
    public final boolean removeAll(Collection collection) {
        try {
            if (collection == null) {
                // throw null raises NullPointerException, which the catch below does not handle,
                // so a null collection fails in both bulk operations.
                throw null;
            }
            return zzgyw.f(this, collection);
        } catch (UnsupportedOperationException e) {
            // Retries with the collection's iterator when the first helper is unsupported.
            return zzgyw.e(this, collection.iterator());
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            if (collection == null) {
                throw null;
            }
            return super.retainAll(collection);
        } catch (UnsupportedOperationException e) {
            // Fall back to retaining the keys of the matching entries
            int size = collection.size();
            // Sizes the key set so the count fits under HashSet's 0.75 load factor. Below 3 it
            // uses the checked count plus one. Below 2^30 it uses ceil(count / 0.75), e.g. 10
            // gives 14. Above that it uses Integer.MAX_VALUE.
            if (size < 3) {
                ArgumentChecks.check(size, "expectedSize");
                size++;
            } else if (size < 1073741824) {
                size = (int) Math.ceil(size / 0.75);
            } else {
                size = Integer.MAX_VALUE;
            }
            Set keys = new HashSet<>(size);
            for (Object entry : collection) {
                // Only entries this set contains contribute keys, so foreign objects and entries
                // that do not match are ignored.
                if (contains(entry) && entry instanceof Map.Entry) {
                    keys.add(((Map.Entry) entry).getKey());
                }
            }
            // Retaining by key on the map's key set drops every mapping whose entry was not
            // matched.
            return backingMap().keySet().retainAll(keys);
        }
    }

    @Override
    public final int size() {
        return backingMap().size();
    }

    @Override public abstract boolean contains(Object object);

    public abstract Map backingMap();
}

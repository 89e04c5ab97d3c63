/*
 * Set view that takes iteration order and array copying from the list asList but answers
 * contains() and size() from the map backingList.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgwm;
import com.google.android.gms.internal.ads.zzgwp;
import com.google.android.gms.internal.ads.zzgww;
import com.google.android.gms.internal.ads.zzgza;

import java.util.Iterator;

public final class ImmutableKeySet extends zzgww {
    public final transient zzgwm asList;
    public final transient zzgwp backingList;

    public ImmutableKeySet(zzgwp map, zzgwm list) {
        backingList = map;
        asList = list;
    }

    @Override
    public final zzgza c_4() {
        return asList.listIterator(0);
    }

    @Override
    public final boolean contains(Object item) {
        // Membership is a map lookup, so a key mapped to a null value counts as absent.
        return (backingList.get(item)) != null;
    }

    @Override
    public final zzgwm g() {
        return asList;
    }

    @Override
    public final boolean h() {
        return true;
    }

    @Override
    public final Iterator iterator() {
        // Both iterators start at position 0 of asList, so the order follows the list, not the
        // map.
        return asList.listIterator(0);
    }

    @Override
    public final int k(Object[] arr, int fromStart) {
        return asList.k(arr, fromStart);
    }

    @Override
    public final int size() {
        return backingList.size();
    }
}

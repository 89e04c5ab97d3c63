/*
 * Flattens a map from keys to collections into one sequence of key and value entries. It walks the
 * outer entries of multimap.d and, for each one, the values of its collection. currentKey and
 * valueIterator hold the position between calls.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgwi;
import com.google.android.gms.internal.ads.zzgwu;
import com.google.android.gms.internal.ads.zzgza;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class FlatMapEntryIterator extends zzgza {
    public final Iterator entryIterator;
    public Object currentKey;
    public Iterator valueIterator;
    public final zzgwu map;

    public FlatMapEntryIterator(zzgwu multimap) {
        Objects.requireNonNull(multimap);
        this.map = multimap;
        this.entryIterator = multimap.d.entrySet().g().listIterator(0);
        this.currentKey = null;
        // Starting with an empty value iterator makes the first next() pull the first outer entry.
        this.valueIterator = EmptyIterators.EMPTY;
    }

    @Override
    public final boolean hasNext() {
        return this.valueIterator.hasNext() || this.entryIterator.hasNext();
    }

    @Override
    public final Object next() {
        // Moves to the next key only after the current key's values run out: for {a=[1, 2], b=[3]}
        // the results are (a,1), (a,2), (b,3).
        if (!this.valueIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) this.entryIterator.next();
            this.currentKey = entry.getKey();
            this.valueIterator = ((zzgwi) entry.getValue()).c_4();
        }
        Object obj = this.currentKey;
        Objects.requireNonNull(obj);
        // A null key throws a NullPointerException; each result is an immutable entry.
        return new AbstractMap.SimpleImmutableEntry(obj, this.valueIterator.next());
    }
}

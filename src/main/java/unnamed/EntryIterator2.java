/*
 * Walks the entries of owner.c and returns owner.c(entry) for each one. It keeps the entry's value
 * collection so that remove() can act on it. remove() deletes the entry, subtracts that
 * collection's size from owner.d.p() and stores the result through q(), then clears the
 * collection.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgtj;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class EntryIterator2 implements Iterator {
    public final u7h owner;

    public final Iterator entries;

    public Collection currentValues;

    public EntryIterator2(u7h owner) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        this.entries = owner.c.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry = (Map.Entry) this.entries.next();
        this.currentValues = (Collection) entry.getValue();
        return this.owner.c(entry);
    }

    @Override
    public final void remove() {
        // currentValues is null before the first next() and after each remove(), so two remove()
        // calls in a row fail this check.
        zzgtj.j(this.currentValues != null, "no calls to next() since the last call to remove()");
        this.entries.remove();
        // The size is read before clear() empties the collection; read afterwards, it would
        // subtract 0.
        int size = this.currentValues.size();
        i8h multimap = this.owner.d;
        multimap.q(multimap.p() - size);
        // Clearing acts on the collection object itself, so any other holder of that same
        // reference sees it empty.
        this.currentValues.clear();
        this.currentValues = null;
    }
}

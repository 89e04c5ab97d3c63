/*
 * Walks the owner's entries in two phases: first the indexed entryList by position, then the
 * overflowEntries map through an entry-set iterator created on first need. index holds the
 * position of the entry last returned, which lets remove delete by position.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator {
    public final MapBacking owner;
    public int index = -1;
    /**
     * Set by next and cleared by remove, so remove works at most once per next.
     */
    public boolean lastWasNext;
    public Iterator entryIterator;

    public MapEntryIterator(MapBacking mapBacking) {
        this.owner = mapBacking;
    }

    public final Iterator entryIterator() {
        Iterator it = this.entryIterator;
        if (it == null) {
            it = MapBacking.overflowEntries(this.owner).entrySet().iterator();
            this.entryIterator = it;
        }

        return it;
    }

    @Override
    public final boolean hasNext() {
        // The list bound is checked first, so the overflow iterator is created only once the list
        // phase is exhausted.
        if (this.index + 1 >= MapBacking.entryList(this.owner).size() && (MapBacking.overflowEntries(this.owner).isEmpty() || !this.entryIterator().hasNext())) {
            return false;
        }

        return true;
    }

    @Override
    public final Object next() {
        this.lastWasNext = true;
        int i = this.index + 1;
        this.index = i;
        return i < MapBacking.entryList(this.owner).size() ? (Map.Entry) MapBacking.entryList(this.owner).get(this.index) : (Map.Entry) this.entryIterator().next();
    }

    @Override
    public final void remove() {
        if (this.lastWasNext) {
            this.lastWasNext = false;
            MapBacking.checkMutable(this.owner);
            // Example: with entryList [A, B, C] and B just returned, position 1 is removed and
            // index falls to 0, so the next call returns C from position 1.
            if (this.index < MapBacking.entryList(this.owner).size()) {
                MapBacking mapBacking = this.owner;
                int i = this.index;
                this.index = i - 1;
                MapBacking.removeEntryAt(mapBacking, i);
            } else {
                this.entryIterator().remove();
            }
        } else {
            ErrorsKt.throwIllegalState("remove() was called before next()");
        }
    }

    public MapEntryIterator(MapBacking mapBacking, IteratorAccess access) {
        this(mapBacking);
    }
}

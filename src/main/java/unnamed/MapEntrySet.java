/*
 * Presents a ComparableKeyMap's contents as a set of entries. Size, clear and removal act directly
 * on the map, and iteration uses a MapEntryIterator over it. Membership means the map holds the
 * entry's key with an equal value.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapEntrySet extends AbstractSet {
    public final ComparableKeyMap backingMap;

    public MapEntrySet(ComparableKeyMap backingMap) {
        this.backingMap = backingMap;
    }

    @Override
    public Iterator iterator() {
        Iterator iterator = new MapEntryIterator(this.backingMap, null);
        return iterator;
    }

    @Override
    public int size() {
        return this.backingMap.size();
    }

    @Override
    public boolean contains(Object o) {
        // A non-entry argument throws ClassCastException; a key missing from the map matches only
        // an entry whose value is null.
        Map.Entry element = (Map.Entry) o;
        Object mappedValue = this.backingMap.get(element.getKey());
        Object entryValue = element.getValue();
        return mappedValue == entryValue ? true : (mappedValue == null ? false : mappedValue.equals(entryValue));
    }

    @Override
    public boolean add(Object o) {
        Map.Entry element = (Map.Entry) o;
        // An entry whose key exists with a different value still counts as added and is passed to
        // putEntry; its key must be Comparable.
        boolean added = !this.contains(element);
        if (added) {
            this.backingMap.putEntry((Comparable)element.getKey(), element.getValue());
        }

        return added;
    }

    @Override
    public boolean remove(Object o) {
        Map.Entry element = (Map.Entry) o;
        boolean removed = this.contains(element);
        if (removed) {
            this.backingMap.remove(element.getKey());
        }

        return removed;
    }

    @Override
    public void clear() {
        this.backingMap.clear();
    }

    /**
     * The marker argument is ignored.
     */
    public MapEntrySet(ComparableKeyMap backingMap, EntryMarker marker) {
        this(backingMap);
    }
}

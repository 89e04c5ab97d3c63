/*
 * Live values view of a MapDelegate: size, contains, iterator, remove and clear all go straight to
 * the map, so changes show through in both directions. Adding is rejected because a value cannot
 * be inserted without a key.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection extends AbstractCollectionView implements Collection, MutableCollectionMarker {
    public final MapDelegate map;

    public MapValuesCollection(MapDelegate map) {
        map.getClass();
        this.map = map;
    }

    @Override
    public boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<? extends Object> collection) {
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public int getSize() {
        return map.size();
    }

    @Override
    public boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return this.map.valuesIterator();
    }

    @Override
    public boolean remove(Object obj) {
        return this.map.removeValue(obj);
    }

    @Override
    public boolean removeAll(Collection<? extends Object> collection) {
        collection.getClass();
        // A null argument is rejected by getClass first, then ensureMutable is called on the map
        // before the inherited bulk operation runs.
        this.map.ensureMutable();
        return super.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<? extends Object> collection) {
        collection.getClass();
        this.map.ensureMutable();
        return super.retainAll(collection);
    }
}

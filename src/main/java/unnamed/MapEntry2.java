/*
 * Map entry that reads and writes through an ItemsSource by key. When the source has a backing
 * map, getValue and setValue go straight to it. Otherwise the entry caches the key's index and
 * revalidates it before each use.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class MapEntry2 extends MapEntryBase {

    public final ItemsSource map;
    public final Object key;
    /**
     * Mutable cache updated by refreshIndex; -1 means the key was not found.
     */
    public int index;

    public MapEntry2(ItemsSource map, int index) {
        this.map = Objects.requireNonNull(map);
        this.key = map.keyAt(index);
        this.index = index;
    }

    public final void refreshIndex() {
        // Re-looks up the key when the cached index is -1, out of range or now holds another key;
        // e.g. if a removal moved the key from 3 to 2, keyAt(3) differs and indexOf returns 2.
        if (index == -1 || index >= map.size() || !Objects.equals(key, map.keyAt(index))) {
            index = map.indexOf(key);
        }
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        Map backingMap = map.backingMap();
        if (backingMap != null) return backingMap.get(key);
        refreshIndex();
        // A key that is no longer present reads as null.
        return (index == -1) ? null : map.valueAt(index);
    }

    @Override
    public Object setValue(Object value) {
        Map backingMap = map.backingMap();
        if (backingMap != null) return backingMap.put(key, value);
        refreshIndex();
        // If the key is gone, it is added again through put, and null is returned because there
        // was no old value.
        if (index == -1) {
            map.put(key, value);
            return null;
        } else {
            Object oldValue = map.valueAt(index);
            map.setValueAt(index, value);
            return oldValue;
        }
    }
}

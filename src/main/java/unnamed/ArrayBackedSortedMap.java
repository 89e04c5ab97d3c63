/*
 * Sorted map that keeps up to 16 entries in a sorted array searched by binary search and sends
 * later keys to a TreeMap overflow. put inserts into the array by shifting and moves the largest
 * array entry to overflow when all 16 slots are full. Removing an array entry pulls the smallest
 * overflow entry back into the freed slot. As a result, overflow holds entries only while the
 * array is full, and the array holds the smallest keys. makeImmutable wraps both maps in
 * unmodifiable views, and every mutator calls checkMutable first.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class ArrayBackedSortedMap extends AbstractMap {
    /**
     * Starts as the shared empty map and is replaced by a TreeMap the first time an entry must
     * spill over.
     */
    public Map overflow;
    /**
     * Descending view of the overflow TreeMap; it is replaced together with overflow.
     */
    public Map descendingOverflow;

    /**
     * Once makeImmutable sets this, every mutator ends up in MutationGuard.reject through
     * checkMutable.
     */
    public boolean immutable;

    /**
     * Allocated with 16 slots on the first put and set to null by clear. Only the first arraySize
     * slots are live; later slots may still hold stale entries.
     */
    public Object[] entries;

    public int arraySize;

    /**
     * Created lazily by entrySet; it is volatile so that the reference, once set, is visible to
     * other threads.
     */
    public volatile MapEntrySet2 entrySetView;

    public ArrayBackedSortedMap(byte[] toStrip) {
        this.overflow = Collections.emptyMap();
        this.descendingOverflow = Collections.emptyMap();
    }

    /**
     * Non-empty maps are wrapped in unmodifiable views, and empty ones are swapped for the shared
     * empty map. A second call does nothing.
     */
    public void makeImmutable() {
        if (!this.immutable) {
            this.overflow = this.overflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(this.overflow);
            this.descendingOverflow = this.descendingOverflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(this.descendingOverflow);
            this.immutable = true;
        }
    }

    public final boolean isImmutable() {
        return this.immutable;
    }

    @Override
    public final void clear() {
        checkMutable();
        if (this.arraySize != 0) {
            // Dropping the array makes the next put allocate a new 16-slot array.
            this.entries = null;
            this.arraySize = 0;
        }
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }

    @Override
    public final boolean containsKey(Object key) {
        Comparable k = (Comparable) key;
        // The array is searched first; overflow is consulted only on a miss.
        return binarySearch(k) >= 0 || this.overflow.containsKey(k);
    }

    @Override
    public final Set entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new MapEntrySet2(this, null);
        }
        return this.entrySetView;
    }

    public final int getArrayCount() {
        return this.arraySize;
    }

    public final Map.Entry getArrayEntry(int index) {
        if (index >= this.arraySize) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return (ComparableEntry) this.entries[index];
    }

    public final Iterable getOverflowEntries() {
        if (this.overflow.isEmpty()) {
            return Collections.emptySet();
        }
        return this.overflow.entrySet();
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = true;
        // When the array counts match, entries are compared slot by slot and then the overflows
        // are compared. Differing array counts fall back to comparing entry sets. Objects that are
        // not ArrayBackedSortedMaps get AbstractMap's comparison.
        if (this != o) {
            if (o instanceof ArrayBackedSortedMap) {
                ArrayBackedSortedMap copy = (ArrayBackedSortedMap) o;
                int size = size();
                if (size != copy.size()) {
                    z = false;
                } else if (this.arraySize == copy.arraySize) {
                    for (int i = 0; i < this.arraySize; i++) {
                        if (!getArrayEntry(i).equals(copy.getArrayEntry(i))) {
                            return false;
                        }
                    }
                    // The overflows are compared only when they hold entries, that is, when the
                    // total size exceeds the array count.
                    if (this.arraySize != size) {
                        return this.overflow.equals(copy.overflow);
                    }
                } else {
                    return entrySet().equals(copy.entrySet());
                }
            } else {
                return super.equals(o);
            }
        }
        return z;
    }

    @Override
    public final Object get(Object key) {
        Comparable k = (Comparable) key;
        int index = binarySearch(k);
        if (index >= 0) {
            return ((ComparableEntry) this.entries[index]).getValue();
        }
        return this.overflow.get(k);
    }

    @Override
    public final int hashCode() {
        int sum = 0;
        for (int i = 0; i < this.arraySize; i++) {
            sum += this.entries[i].hashCode();
        }
        // The overflow hash is added only when it has entries. Under the Map contract this is the
        // sum of its entry hashes, so the total matches AbstractMap's rule.
        return this.overflow.size() > 0 ? sum + this.overflow.hashCode() : sum;
    }

    // Keys past the 16 array slots are kept in the sorted overflow map.
    public final Object put(Comparable key, Object value) {
        checkMutable();
        // An existing key only gets its value replaced, and the old value is returned.
        int index = binarySearch(key);
        if (index >= 0) {
            return ((ComparableEntry) this.entries[index]).setValue(value);
        }
        checkMutable();
        if (this.entries == null) {
            this.entries = new Object[16];
        }
        // This turns the encoded miss back into an insertion point. For example, binarySearch
        // returning -4 gives index -3 and i = 3.
        index++;
        int i = -index;
        // An insertion point of 16 means the key sorts after all 16 array keys, so it goes
        // straight to overflow.
        if (i >= 16) {
            return getOrCreateOverflowMap().put(key, value);
        }
        // When the array is full, the largest entry, in slot 15, moves to overflow first, so that
        // the shift cannot lose it.
        if (this.arraySize == 16) {
            ComparableEntry lastEntry = (ComparableEntry) this.entries[15];
            this.arraySize--;
            getOrCreateOverflowMap().put(lastEntry.getComparableKey(), lastEntry.getValue());
        }
        Object[] objArr = this.entries;
        // Shifts slots i through 14 up by one. Whatever was in slot 15 is overwritten; it was
        // either moved out above or lies beyond arraySize.
        System.arraycopy(objArr, i, objArr, i + 1, 15 - i);
        this.entries[i] = new ComparableEntry(this, key, value);
        this.arraySize++;
        // A new key returns null, as Map.put does for an absent key.
        return null;
    }

    public final Object removeEntryAt(int index) {
        return removeArrayEntryAt(index);
    }

    public final void ensureMutable() {
        checkMutable();
    }

    public final Object[] getEntries() {
        return this.entries;
    }

    public final int getEntryCount() {
        return this.arraySize;
    }

    public final Map getOverflowMap() {
        return this.overflow;
    }

    @Override
    public final Object put(Object key, Object value) {
        // The cast means a key that is not Comparable fails here with ClassCastException.
        return put((Comparable) key, value);
    }

    @Override
    public final Object remove(Object key) {
        checkMutable();
        Comparable k = (Comparable) key;
        int index = binarySearch(k);
        if (index >= 0) {
            return removeArrayEntryAt(index);
        }
        // An empty overflow is left untouched, so the shared empty map stays in place.
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(k);
    }

    @Override
    public final int size() {
        return this.arraySize + this.overflow.size();
    }

    public final void checkMutable() {
        if (this.immutable) {
            // Mutators call this before changing anything, so an immutable map reaches
            // MutationGuard.reject before any state changes.
            MutationGuard.reject();
        }
    }

    // Returns the array index of the key, or -(insertion point + 1) when it is absent.
    public final int binarySearch(Comparable key) {
        int high = this.arraySize - 1;
        // The last slot is checked first, so a key larger than every array key returns at once.
        // With 3 entries, the result is -(2+2) = -4, meaning insertion point 3.
        if (high >= 0) {
            int cmp = key.compareTo(((ComparableEntry) this.entries[high]).getComparableKey());
            if (cmp > 0) {
                return -(high + 2);
            }
            if (cmp == 0) {
                return high;
            }
        }
        int low = 0;
        while (low <= high) {
            // With at most 16 slots, low + high cannot overflow.
            int mid = (low + high) / 2;
            int cmp2 = key.compareTo(((ComparableEntry) this.entries[mid]).getComparableKey());
            if (cmp2 < 0) {
                high = mid - 1;
            } else if (cmp2 <= 0) {
                return mid;
            } else {
                low = mid + 1;
            }
        }
        // low is the insertion point; adding 1 keeps the result negative even when low is 0.
        return -(low + 1);
    }

    public final SortedMap getOrCreateOverflowMap() {
        checkMutable();
        // The shared empty map is replaced by a TreeMap only once, so overflow keys stay sorted.
        // descendingOverflow is pointed at the new map's descending view.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflow = treeMap;
            this.descendingOverflow = treeMap.descendingMap();
        }
        return (SortedMap) this.overflow;
    }

    public final Object removeArrayEntryAt(int index) {
        checkMutable();
        Object removed = ((ComparableEntry) this.entries[index]).getValue();
        // Closes the gap by moving every later live slot down by one.
        System.arraycopy(this.entries, index + 1, this.entries, index, (this.arraySize - index) - 1);
        this.arraySize--;
        // Refills the freed last slot with the smallest overflow entry, keeping the array full
        // while overflow has entries. For example, removing slot 2 of 16 with overflow keys {20,
        // 30} moves key 20 into slot 15.
        if (!this.overflow.isEmpty()) {
            Iterator iterator = getOrCreateOverflowMap().entrySet().iterator();
            Map.Entry next = (Map.Entry) iterator.next();
            this.entries[this.arraySize] = new ComparableEntry(this, (Comparable) next.getKey(), next.getValue());
            this.arraySize++;
            iterator.remove();
        }
        return removed;
    }
}

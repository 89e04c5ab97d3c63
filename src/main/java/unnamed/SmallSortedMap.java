/*
 * A sorted map for Comparable keys. It keeps up to maxArraySize entries in a list sorted by key,
 * searched by binary search, and puts the rest in a TreeMap overflow. The list always holds the
 * smallest keys: an insert into a full list pushes its last entry into the overflow, and a removal
 * from the list pulls the first overflow entry back. Both stores start as shared empty collections
 * and are swapped for real ones on the first write. makeImmutable freezes the map; put, remove and
 * clear call checkMutable first.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzgu;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class SmallSortedMap extends AbstractMap {
    /**
     * How many entries the sorted list holds; keys ranked at or past this index go to the
     * overflow.
     */
    public final int maxArraySize;
    /**
     * ArrayEntry objects sorted in ascending key order; it starts as Collections.emptyList() and
     * becomes an ArrayList on the first insert.
     */
    public List entryList;
    /**
     * Entries whose keys are larger than every list key; a TreeMap once used. The overflow is only
     * non-empty while the list is full.
     */
    public Map overflowEntries;
    public boolean isImmutable;
    public volatile EntrySetView lazyEntrySet;
    /**
     * Descending view of the same TreeMap, created together with it.
     */
    public Map descendingOverflowEntries;

    public SmallSortedMap(int i, zzgu zzgu) {
        this.maxArraySize = i;
        this.entryList = Collections.emptyList();
        this.overflowEntries = Collections.emptyMap();
        this.descendingOverflowEntries = Collections.emptyMap();
    }

    /**
     * Removes the list entry at index i, refills the list from the overflow and returns the
     * removed value.
     */
    public static Object getArrayValueAt(SmallSortedMap smallSortedMap, int i) {
        return smallSortedMap.removeArrayEntryAt(i);
    }

    public static List getEntryList(SmallSortedMap smallSortedMap) {
        return smallSortedMap.entryList;
    }

    public static Map getOverflowEntries(SmallSortedMap smallSortedMap) {
        return smallSortedMap.overflowEntries;
    }

    public static void checkMutableOf(SmallSortedMap smallSortedMap) {
        smallSortedMap.checkMutable();
    }

    /**
     * Non-empty overflow maps are wrapped in unmodifiable views and empty ones become
     * Collections.emptyMap(); the flag then makes checkMutable fail on later writes. A second call
     * does nothing.
     */
    public void makeImmutable() {
        if (!this.isImmutable) {
            Map objectmap;
            if (this.overflowEntries.isEmpty()) {
                objectmap = Collections.emptyMap();
            } else {
                objectmap = Collections.unmodifiableMap(this.overflowEntries);
            }

            this.overflowEntries = objectmap;
            if (this.descendingOverflowEntries.isEmpty()) {
                objectmap = Collections.emptyMap();
            } else {
                objectmap = Collections.unmodifiableMap(this.descendingOverflowEntries);
            }

            this.descendingOverflowEntries = objectmap;
            this.isImmutable = true;
        }
    }

    public final boolean isImmutable() {
        return this.isImmutable;
    }

    public final int getArraySize() {
        return this.entryList.size();
    }

    public final Map.Entry getArrayEntryAt(int i) {
        return (Map.Entry) this.entryList.get(i);
    }

    /**
     * When nothing has overflowed this returns a shared empty iterable, not the empty map's entry
     * set.
     */
    public final Iterable getOverflowIterable() {
        Iterable set;
        if (this.overflowEntries.isEmpty()) {
            set = EmptyIterators.getEmptyIterable();
        } else {
            set = this.overflowEntries.entrySet();
        }

        return set;
    }

    public final int size() {
        return this.entryList.size() + this.overflowEntries.size();
    }

    /**
     * The list is searched first, and the overflow only on a miss; the cast throws
     * ClassCastException for a key that is not Comparable.
     */
    public final boolean containsKey(Object comparable) {
        Comparable comparable1 = (Comparable) comparable;
        boolean flag;
        if (this.binarySearchInArray(comparable1) < 0 && !this.overflowEntries.containsKey(comparable1)) {
            flag = false;
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * A list hit returns that entry's value; otherwise the overflow lookup returns null for an
     * absent key.
     */
    public final Object get(Object object) {
        Comparable comparable = (Comparable) object;
        int i = this.binarySearchInArray(comparable);

        Object obj;
        if (i >= 0) {
            obj = ((ArrayEntry) this.entryList.get(i)).getValue();
        } else {
            obj = this.overflowEntries.get(comparable);
        }

        return obj;
    }

    public final Object put(Object object, Object object1) {
        return this.putInternal((Comparable) object, object1);
    }

    /**
     * The same collections are kept, so the list stays an ArrayList and the overflow a TreeMap;
     * the descending view is cleared with it.
     */
    public final void clear() {
        this.checkMutable();
        if (!this.entryList.isEmpty()) {
            this.entryList.clear();
        }

        if (!this.overflowEntries.isEmpty()) {
            this.overflowEntries.clear();
        }

    }

    public final Set entrySet() {
        if (this.lazyEntrySet == null) {
            this.lazyEntrySet = new EntrySetView(this, null);
        }

        return this.lazyEntrySet;
    }

    public final void checkMutable() {
        if (this.isImmutable) {
            ImmutableMapErrors.fail();
        }

    }

    /**
     * Adds each list entry's hash to the overflow map's hash, which the Map contract defines as
     * the sum of its entry hashes, so the total is a sum over all entries.
     */
    public final int hashCode() {
        int i = this.getArraySize();
        int j = 0;

        for (int k = 0; k < i; ++k) {
            j += ((ArrayEntry) this.entryList.get(k)).hashCode();
        }

        if (this.overflowEntries.size() > 0) {
            j += this.overflowEntries.hashCode();
        }

        return j;
    }

    /**
     * Maps of the same size but split differently between list and overflow fall back to comparing
     * entry sets. With the same split, list entries are compared in order, then the overflow maps.
     * An object that is not a SmallSortedMap is compared by AbstractMap.equals.
     */
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof SmallSortedMap)) {
            return super.equals(object);
        } else {
            SmallSortedMap other = (SmallSortedMap) object;
            int i = this.size();
            if (i != other.size()) {
                return false;
            } else {
                int j = this.getArraySize();
                if (j != other.getArraySize()) {
                    return this.entrySet().equals(other.entrySet());
                } else {
                    int k;
                    for (k = 0; k < j; ++k) {
                        if (!this.getArrayEntryAt(k).equals(other.getArrayEntryAt(k))) {
                            return false;
                        }
                    }

                    // k equals the list size here, so k != i means the overflow has entries.
                    // Example: total 5 with 3 in the list, so the two overflow maps are compared.
                    if (k != i) {
                        return this.overflowEntries.equals(other.overflowEntries);
                    }

                    return true;
                }
            }
        }
    }

    /**
     * Returns the index of a matching key, or -(insertion point + 1) when the key is absent. The
     * last entry is checked first, so a key above it returns -(n+1) after one comparison. Example:
     * keys [2,5,9]; 7 gives m=2 and returns -3 (insert at 2), 10 returns -4 (insert at 3), and an
     * empty list returns -1 (insert at 0).
     */
    public final int binarySearchInArray(Comparable comparable) {
        int n = this.entryList.size();
        int i = n - 1;
        int j;
        int k;
        if (i >= 0) {
            k = comparable.compareTo(((ArrayEntry) this.entryList.get(i)).getComparableKey());
            if (k > 0) {
                j = n + 1;
                return -j;
            }

            if (k == 0) {
                return i;
            }
        }

        int m = 0;

        while (m <= i) {
            k = (m + i) / 2;
            j = comparable.compareTo(((ArrayEntry) this.entryList.get(k)).getComparableKey());
            if (j < 0) {
                i = k - 1;
            } else {
                if (j <= 0) {
                    return k;
                }

                m = k + 1;
            }
        }

        j = m + 1;
        return -j;
    }

    /**
     * Returns the old value when a list key is replaced, or the TreeMap's result when the key goes
     * to the overflow, or null for a new list entry.
     */
    public final Object putInternal(Comparable comparable, Object o) {
        this.checkMutable();
        int i = this.binarySearchInArray(comparable);
        if (i >= 0) {
            return ((ArrayEntry) this.entryList.get(i)).setValue(o);
        } else {
            this.checkMutable();
            // The first insert swaps the shared empty list for an ArrayList sized to maxArraySize.
            if (this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
                this.entryList = new ArrayList(this.maxArraySize);
            }

            // j is the insertion point recovered from -(j+1). Example: maxArraySize 3 and list
            // [2,5,9]. Putting 10 gives j=3, so it goes to the overflow. Putting 7 gives j=2, so 9
            // moves to the overflow and the list becomes [2,5,7].
            int j = -(i + 1);
            if (j >= this.maxArraySize) {
                return this.ensureOverflowMap().put(comparable, o);
            } else {
                int k = this.entryList.size();
                int l = this.maxArraySize;
                if (k == l) {
                    // Moving the largest list entry out keeps the list within maxArraySize and
                    // below every overflow key.
                    ArrayEntry entry = (ArrayEntry) this.entryList.remove(l - 1);
                    this.ensureOverflowMap().put(entry.getComparableKey(), entry.getValue());
                }

                this.entryList.add(j, new ArrayEntry(this, comparable, o));
                return null;
            }
        }
    }

    /**
     * After the removal, the smallest overflow entry, which comes first in TreeMap order, is added
     * to the end of the list. The list stays sorted, since that key is above every list key, and
     * stays full while the overflow has entries.
     */
    public final Object removeArrayEntryAt(int i) {
        this.checkMutable();
        Object entry = ((ArrayEntry) this.entryList.remove(i)).getValue();
        if (!this.overflowEntries.isEmpty()) {
            Iterator iterator = this.ensureOverflowMap().entrySet().iterator();
            Map.Entry entry1;
            entry1 = (Map.Entry) iterator.next();
            this.entryList.add(new ArrayEntry(this, (Comparable) entry1.getKey(), entry1.getValue()));
            iterator.remove();
        }

        return entry;
    }

    /**
     * A list hit refills the list from the overflow; a miss with an empty overflow returns null
     * without touching it.
     */
    public final Object remove(Object object) {
        this.checkMutable();
        Comparable comparable = (Comparable) object;
        int i = this.binarySearchInArray(comparable);
        Object obj;
        if (i >= 0) {
            obj = this.removeArrayEntryAt(i);
        } else if (this.overflowEntries.isEmpty()) {
            obj = null;
        } else {
            obj = this.overflowEntries.remove(comparable);
        }

        return obj;
    }

    /**
     * Swaps the shared empty map for a TreeMap on first use and creates its descending view at the
     * same time. The test needs both an empty map and a map that is not a TreeMap, so an emptied
     * TreeMap is reused.
     */
    public final SortedMap ensureOverflowMap() {
        this.checkMutable();
        if (this.overflowEntries.isEmpty() && !(this.overflowEntries instanceof TreeMap)) {
            TreeMap treemap = new TreeMap();
            this.overflowEntries = treemap;
            this.descendingOverflowEntries = treemap.descendingMap();
        }

        return (SortedMap) this.overflowEntries;
    }
}

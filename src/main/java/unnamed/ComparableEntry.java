/*
 * Map entry owned by an ArrayBackedSortedMap. Entries order themselves by key, and an entry equals
 * any Map.Entry whose key and value are both equal. The key is fixed, while setValue asks the
 * owning map to verify it is mutable before it replaces the value.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class ComparableEntry implements Map.Entry, Comparable {
    public final Comparable key;
    public Object value;
    public final ArrayBackedSortedMap owner;

    public ComparableEntry(ArrayBackedSortedMap owner, Comparable key, Object value) {
        Objects.requireNonNull(owner);
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    /**
     * Null equals only null; otherwise a's own equals decides.
     */
    public static final boolean equalsNullSafe(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public final Comparable getComparableKey() {
        return key;
    }

    /**
     * Throws ClassCastException when obj is not a ComparableEntry, and NullPointerException when
     * this entry's key is null.
     */
    @Override
    public final int compareTo(Object obj) {
        Comparable otherKey = ((ComparableEntry) obj).key;
        return this.key.compareTo(otherKey);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Entry)) {
            return false;
        }
        Entry entry = (Entry) obj;
        // This follows the Map.Entry equality contract, so entries from other map types can
        // compare equal.
        return equalsNullSafe(this.key, entry.getKey()) && equalsNullSafe(this.value, entry.getValue());
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    /**
     * Key hash XOR value hash, with a null part counting as 0, as Map.Entry requires; e.g. hashes
     * 5 and 3 give 6.
     */
    @Override
    public final int hashCode() {
        Comparable comparable = this.key;
        int hash = comparable == null ? 0 : comparable.hashCode();

        Object value = this.value;
        return value == null ? hash : (hash ^ value.hashCode());
    }

    @Override
    public final Object setValue(Object obj) {
        // The owner's check runs before the old value is read or replaced.
        owner.verifyMutable();
        Object previousValue = this.value;
        this.value = obj;
        return previousValue;
    }

    @Override
    public final String toString() {
        // Renders as key=value, with a null side printed as null.
        String key = String.valueOf(this.key);
        String value = String.valueOf(this.value);
        return key + "=" + value;
    }
}

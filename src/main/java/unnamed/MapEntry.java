/*
 * Map entry holding a Comparable key, a mutable value and the EntryMap it belongs to. Entries are
 * ordered by key. Equality and hashing follow the Map.Entry rules, so an entry can match entries
 * from other map types. setValue asks the owning map's checkMutable before writing.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class MapEntry implements Map.Entry, Comparable {
    /**
     * May be null. equals, hashCode and toString handle a null key, but compareTo then throws
     * NullPointerException.
     */
    public final Comparable comparableKey;
    public final EntryMap map;
    public Object value;

    public MapEntry(EntryMap map, Comparable key, Object value) {
        this.map = Objects.requireNonNull(map);
        this.comparableKey = key;
        this.value = value;
    }

    public static boolean equalsNullSafe(Object value, Object other) {
        return value == null ? other == null : value.equals(other);
    }

    public final Comparable getComparableKey() {
        return comparableKey;
    }

    @Override
    public final int compareTo(Object object) {
        // Casts the argument to MapEntry, so comparing with any other type throws
        // ClassCastException.
        return comparableKey.compareTo(((MapEntry) object).comparableKey);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) object;
        // Accepts any Map.Entry, not only MapEntry, and compares key and value with null-aware
        // equality.
        return equalsNullSafe(comparableKey, entry.getKey())
                && equalsNullSafe(value, entry.getValue());
    }

    @Override
    public final Object getKey() {
        return comparableKey;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        int hashCodeOfKey = comparableKey == null ? 0 : comparableKey.hashCode();
        int hashCodeOfValue = value == null ? 0 : value.hashCode();
        // Key hash XOR value hash. A null key with a null value gives 0.
        return hashCodeOfKey ^ hashCodeOfValue;
    }

    @Override
    public final Object setValue(Object value) {
        // Runs before the write, so if checkMutable throws the old value stays.
        map.checkMutable();

        Object originalValue = this.value;
        this.value = value;

        return originalValue;
    }

    @Override
    public final String toString() {
        String keyString = String.valueOf(comparableKey);
        String valueString = String.valueOf(value);
        // Sizes the buffer exactly to key, "=" and value; for example, key "a" and value "10" give
        // capacity 4.
        return new StringBuilder(keyString.length() + 1 + valueString.length())
                .append(keyString)
                .append("=")
                .append(valueString)
                .toString();
    }
}

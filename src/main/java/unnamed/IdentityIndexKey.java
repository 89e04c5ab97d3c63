package unnamed;

/**
 * Map key that matches on object identity plus index, not on the key's contents.
 */
public final class IdentityIndexKey {
    public final Object key;
    public final int index;

    /**
     * @param key   object compared by identity
     * @param index index that is part of the key
     */
    public IdentityIndexKey(Object key, int index) {
        this.key = key;
        this.index = index;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IdentityIndexKey)) return false;
        IdentityIndexKey other = (IdentityIndexKey) o;
        return this.key == other.key && this.index == other.index;
    }

    @Override
    public final int hashCode() {
        // The identity hash agrees with the == test in equals, and overflow only wraps.
        final int noise = System.identityHashCode(key);
        return noise * 0x0000FFFF + index;
    }
}

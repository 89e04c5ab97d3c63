/*
 * Bounded LRU map from MemoryCache keys to BitmapMemoryCache.CacheValue entries, weighted by each
 * entry's byte count. Every value that is evicted, removed or replaced is handed to the owner's
 * SecondaryBitmapCache.
 */
package unnamed;

import androidx.collection.LruCache;

import coil.memory.MemoryCache;

public final class BitmapLruCache extends LruCache {
    public final int initialMaxSize;
    public final BitmapMemoryCache owner;

    public BitmapLruCache(int maxSize, BitmapMemoryCache owner) {
        super(maxSize);
        this.initialMaxSize = maxSize;
        this.owner = owner;
    }

    @Override // LruCache
    public void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        onEntryRemoved(evicted, (MemoryCache.Key) key, (BitmapMemoryCache.CacheValue) oldValue, (BitmapMemoryCache.CacheValue) newValue);
    }

    @Override // LruCache
    public int sizeOf(Object key, Object value) {
        return sizeOfEntry((MemoryCache.Key) key, (BitmapMemoryCache.CacheValue) value);
    }

    /**
     * The evicted flag and newValue are ignored, so each old value moves to the owner's delegate
     * along with the byte count it was stored with.
     */
    public void onEntryRemoved(boolean evicted, MemoryCache.Key key, BitmapMemoryCache.CacheValue oldValue, BitmapMemoryCache.CacheValue newValue) {
        BitmapMemoryCache.getDelegate(this.owner).set(
                key,
                oldValue.getBitmap(),
                oldValue.getExtras(),
                oldValue.getByteCount());
    }

    /**
     * Entries are weighted in bytes, so maxSize is a byte budget. For example, two 1,000,000-byte
     * bitmaps fill a cache whose maxSize is 2,000,000.
     */
    public int sizeOfEntry(MemoryCache.Key key, BitmapMemoryCache.CacheValue value) {
        return value.getByteCount();
    }
}

/*
 * First tier of a bitmap memory cache. Entries that fit the byte budget live in a BitmapLruCache,
 * while bitmaps that are too large, or that leave the LRU, go to a SecondaryBitmapCache. set sizes
 * each bitmap with SizeEstimator before choosing a tier. get reads only the LRU tier and wraps a
 * hit as a MemoryCache.b holding the bitmap and its extras. trimMemory clears or halves the LRU,
 * and every dropped entry reaches the delegate through BitmapLruCache.onEntryRemoved.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import coil.memory.MemoryCache;

import java.util.Map;

public final class BitmapMemoryCache implements MemoryCacheTier {
    public final SecondaryBitmapCache delegate;
    public final BitmapLruCache lruCache;

    public BitmapMemoryCache(int maxSize, SecondaryBitmapCache delegate) {
        this.delegate = delegate;
        this.lruCache = new BitmapLruCache(maxSize, this);
    }

    public static final SecondaryBitmapCache getDelegate(BitmapMemoryCache bitmapMemoryCache) {
        return bitmapMemoryCache.delegate;
    }

    @Override
    public void trimMemory(int level) {
        // Level 40 or higher empties the LRU, and levels 10 to 19 halve it; for example, 6,000,000
        // bytes in use trims to 3,000,000. Any other level does nothing.
        if (level >= 40) {
            clear();
        } else if (10 <= level && level < 20) {
            // Trim the cache to half.
            this.lruCache.trimToSize(size() / 2);
        }
    }

    @Override
    public MemoryCache.b get(MemoryCache.Key key) {
        CacheValue cached = (CacheValue) this.lruCache.get(key);
        if (cached == null) {
            return null;
        }
        return new MemoryCache.b(cached.getBitmap(), cached.getExtras());
    }

    @Override
    public void set(MemoryCache.Key key, Bitmap bitmap, Map extras) {
        int size = SizeEstimator.sizeOf(bitmap);
        int maxSize = maxSize();
        LruCache cache = this.lruCache;
        // For an oversized bitmap, any older entry under the same key is removed first, and
        // onEntryRemoved forwards that entry to the delegate. The new bitmap is stored in the
        // delegate only afterwards, so it arrives after the old one.
        if (size <= maxSize) {
            cache.put(key, new CacheValue(bitmap, extras, size));
        } else {
            cache.remove(key);
            this.delegate.set(key, bitmap, extras, size);
        }
    }

    public void clear() {
        this.lruCache.evictAll();
    }

    public int maxSize() {
        return this.lruCache.maxSize();
    }

    public int size() {
        return this.lruCache.size();
    }

    /**
     * Holds a bitmap, its extras and the byte count computed in set, which sizeOfEntry uses as the
     * entry's weight.
     */
    public static final class CacheValue {
        public final Bitmap bitmap;
        public final Map extras;
        public final int byteCount;

        public CacheValue(Bitmap bitmap, Map extras, int byteCount) {
            this.bitmap = bitmap;
            this.extras = extras;
            this.byteCount = byteCount;
        }

        public final Bitmap getBitmap() {
            return this.bitmap;
        }

        public final Map getExtras() {
            return this.extras;
        }

        public final int getByteCount() {
            return this.byteCount;
        }
    }
}

/*
 * Bitmap memory store that keeps nothing: put and trimMemory do nothing, and get always returns
 * null, so every lookup misses.
 */
package unnamed;

import android.graphics.Bitmap;

import coil.memory.MemoryCache;

import java.util.Map;

public final class NoOpMemoryCache implements BitmapMemoryStore {

    @Override
    public void trimMemory(int i) {
    }

    @Override
    public MemoryCache.b get(MemoryCache.Key key) {
        return null;
    }

    @Override
    public void put(MemoryCache.Key key, Bitmap b, Map map, int i) {
    }
}

/*
 * Process-wide cache of LayoutContext values keyed by string, holding up to 20 entries and
 * dropping the least recently used; a null key makes get return null and put do nothing.
 */
package unnamed;

import androidx.collection.LruCache;

public class LruStringCache {
  public final LruCache cache = new LruCache(20);

  public static LruStringCache getInstance() {
    return LruStringCache.INSTANCE;
  }

  public LayoutContext get(String key) {
    if (key == null) {
      return null;
    }
    return (LayoutContext) cache.get(key);
  }

  public void put(String key, LayoutContext context) {
    if (key == null) {
      return;
    }
    cache.put(key, context);
  }

  public final static LruStringCache INSTANCE = new LruStringCache();
}

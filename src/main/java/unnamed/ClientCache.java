/*
 * Lazily creates one ApiClient per orgId and hands back the same one on later calls.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches one ApiClient per orgId.
 */
public class ClientCache {

    public final Map<String, ApiClient> cache = new HashMap<>();
    public final Context context;
    public final ObjectSupplier factory;

    public ClientCache(Context context, ObjectSupplier factory) {
        this.context = context;
        this.factory = factory;
    }

    /**
     * Each call builds a new client; only getClient stores it.
     */
    public ApiClient createClient(String orgId) {
        return new ApiClient(context, factory, orgId);
    }

    /**
     * Synchronized, so concurrent callers with one orgId share a single client; HashMap accepts a
     * null orgId as a key like any other.
     */
    public synchronized ApiClient getClient(String orgId) {
        if (!cache.containsKey(orgId)) {
            cache.put(orgId, createClient(orgId));
        }
        return cache.get(orgId);
    }
}

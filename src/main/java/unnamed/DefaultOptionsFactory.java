/*
 * Builds a fixed CacheConfig whose expiry is the clock's current time plus 3,600,000, and parse
 * ignores the JSON and returns these same defaults.
 */
package unnamed;

import org.json.JSONObject;

public class DefaultOptionsFactory implements JsonObjectParser {
    public static CacheConfig buildDefaultOptions(Clock2 clock) {
        CacheConfig.CacheLimits cacheLimits = new CacheConfig.CacheLimits(8, 4);
        CacheConfig.CacheFlags cacheFlags = new CacheConfig.CacheFlags(true, false, false);
        long now = clock.now();
        // For example, now at 1,000 gives expiresAt 3,601,000.
        long expiresAt = now + 3600000L;
        return new CacheConfig(expiresAt, cacheLimits, cacheFlags, 0, 3600, 10.0d, 1.2d, 60);
    }

    @Override
    public CacheConfig parse(Clock2 clock, JSONObject json) {
        return buildDefaultOptions(clock);
    }
}

package unnamed;

/**
 * Marks a fetcher that can also answer from the local cache.
 */
public interface CacheAware {
}

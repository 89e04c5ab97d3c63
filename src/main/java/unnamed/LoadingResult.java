package unnamed;

/**
 * A CacheUpdate telling that a load is in progress.
 */
public final class LoadingResult<T> extends CacheUpdate<T> {
}

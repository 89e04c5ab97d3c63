package unnamed;

import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.Observable;

/**
 * Process-wide notice that cached, location-based results are stale. clear() follows a change of
 * location, clearAll() a change of radius; the caches that subscribe drop or refetch their data.
 */
public final class CacheManager {
    public static final int CLEAR = 1;
    public static final int CLEAR_ALL = 2;

    private static CacheManager instance;

    private final PublishRelay<Integer> clears = PublishRelay.create();

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void clear() {
        clears.accept(CLEAR);
    }

    public void clearAll() {
        clears.accept(CLEAR_ALL);
    }

    /** Each clear, with CLEAR or CLEAR_ALL. */
    public Observable<Integer> changes() {
        return clears;
    }

    /** Each clear: cached files are to be deleted. */
    public Observable<Integer> clearEvents() {
        return clears;
    }

    /** Each clear, as both follow a change of the stored location or radius. */
    public Observable<Integer> locationChanges() {
        return clears;
    }
}

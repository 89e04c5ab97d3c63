package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One update of a CacheFetcher2: a value (ValueUpdate), a load in progress (LoadingResult) or
 * an error (ErrorUpdate). As a ResponseSupplier it answers the value, or null.
 */
public abstract class CacheUpdate<T> implements ResponseSupplier {

    public static <T> CacheUpdate<T> create(T value) {
        return new ValueUpdate<>(value);
    }

    @Override
    public Object response() {
        return null;
    }

    public ResponseSupplier defaultSupplier() {
        return this;
    }

    /**
     * Updates of list caches.
     */
    public static final class ListStateBuilder {
        private ListStateBuilder() {
        }

        /** A successful update holding an empty list. */
        public static <E> CacheUpdate<List<E>> create() {
            return new ValueUpdate<>(new ArrayList<>());
        }
    }
}

/*
 * Wraps one value as a cache update.
 */
package unnamed;

/**
 * A CacheUpdate that carries a value.
 */
public final class ValueUpdate<T> extends CacheUpdate<T> {
    private final T value;

    public ValueUpdate(T value) {
        this.value = value;
    }

    public T value() {
        return value;
    }

    /**
     * The carried value also serves as the update's response, typed as Object.
     */
    @Override
    public Object response() {
        return value;
    }

    @Override
    public String toString() {
        return "ValueUpdate(value=" + value + ')';
    }
}

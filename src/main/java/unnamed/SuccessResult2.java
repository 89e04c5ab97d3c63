package unnamed;

/**
 * A CacheUpdate that carries a value.
 */
public final class SuccessResult2<T> extends CacheUpdate<T> {
    private final T value;

    public SuccessResult2(T value) {
        this.value = value;
    }

    public T value() {
        return value;
    }

    @Override
    public Object response() {
        return value;
    }

    @Override
    public String toString() {
        return "SuccessResult2(value=" + value + ')';
    }
}

package unnamed;

/**
 * A value that a callback can change after it has been captured.
 */
public class WeakHolder<T> {

    private volatile T value;

    public WeakHolder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}

package unnamed;

public abstract class SafeObservable<T> extends me8<T> implements Observer3<T> {
    /**
     * An already wrapped instance returns itself, so repeated calls never stack wrappers.
     */
    public final SafeObservable<T> toSafe() {
        if (this instanceof WrappedSafeObservable) {
            return this;
        }
        return new WrappedSafeObservable<>(this);
    }
}

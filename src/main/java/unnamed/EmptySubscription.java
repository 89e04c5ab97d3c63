/*
 * Base for a queue-and-subscription that never holds items: isEmpty is always true, poll returns
 * null, offer throws, and request and clear do nothing. cancel also does nothing but may be
 * overridden.
 */
package unnamed;

public abstract class EmptySubscription<T> implements FusibleQueue<T>, FusibleSubscription<T> {
    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final boolean offer(T obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final T poll() throws Throwable {
        return null;
    }

    @Override
    public final int requestFusion(int i) {
        // Keeps only bit 2 of the requested mode; for example 3 gives 2 and 1 gives 0.
        return i & 2;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void request(long j) {
    }

    @Override
    public void cancel() {
    }
}

/*
 * Emitter in which cancel and dispose set one volatile flag, and isDisposed reports that flag, so
 * the change is seen across threads.
 */
package unnamed;

public final class CancellableEmitter<T> extends c4<T> {

    volatile boolean cancelled;

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void dispose() {
        cancelled = true;
    }

    @Override
    public boolean isDisposed() {
        return cancelled;
    }
}

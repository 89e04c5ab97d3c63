/*
 * Runnable that carries a `BaseFuture` and renders itself through that future's `toString`. It
 * also lets a caller record an exclusive owner thread via the synchronizer base class.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnedRunnable extends AbstractOwnableSynchronizer implements Runnable {
    public final BaseFuture future;

    public OwnedRunnable(BaseFuture baseFuture, byte[] marker) {
        future = baseFuture;
    }

    public final void setOwnerThread(final Thread thread) {
        super.setExclusiveOwnerThread(thread);
    }

    @Override
    public final void run() {
    }

    @Override
    public final String toString() {
        return future.toString();
    }
}

/*
 * Keeps a single upstream Disposable in an atomic slot, runs the onStart hook after that slot is
 * first filled, and reports disposal by comparing the slot with the DISPOSED sentinel.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractDisposableObserver<T> implements ItemObserver<T>, Disposable {
    final AtomicReference<Disposable> upstream = new AtomicReference<>();

    // Called once the upstream has been set.
    public void onStart() {
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // onStart is not called when setOnce refuses the disposable, so a second subscription does
        // not restart the observer.
        if (EndConsumerHelper.setOnce(upstream, disposable, getClass())) {
            onStart();
        }
    }
}

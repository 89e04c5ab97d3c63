/*
 * Inner observer that feeds a parent coordinator and holds its own upstream Disposable in the
 * AtomicReference it extends. onSubscribe tries queue fusion with the source. Depending on the
 * agreed mode, items are later delivered directly, through parent.drain, or already complete at
 * subscribe time. Terminal signals always go to the parent.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class InnerSubscriber<T> extends AtomicReference<Disposable> implements Observer3<T>, Disposable {

    final InnerObserverParent<T> parent;
    final int prefetch;

    /**
     * Volatile because the parent reads it from its drain loop, possibly on another thread.
     */
    volatile boolean done;

    /**
     * 0 means not fused. Otherwise it holds the mode value the source accepted.
     */
    int fusionMode;

    Transformer2<T> queue;

    public InnerSubscriber(InnerObserverParent<T> parent, int prefetch) {
        this.parent = parent;
        this.prefetch = prefetch;
    }

    public boolean isDone() {
        return done;
    }

    public Transformer2<T> queue() {
        return queue;
    }

    public void setDone() {
        done = true;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce rejects a second subscription, so a repeat onSubscribe changes nothing.
        if (Disposables.setOnce(this, d)) {
            if (d instanceof Store) {
                @SuppressWarnings("unchecked")
                FuseableQueue qd = (Store) d;
                int m = qd.requestFusion(3);
                // In mode 1 the fused queue is taken, the subscriber is marked done and the parent
                // is notified at once. In mode 2 only the queue is taken, and later onNext calls
                // just trigger a drain.
                if (m == 1) {
                    fusionMode = m;
                    queue = qd;
                    done = true;
                    parent.innerComplete(this);
                    return;
                }
                if (m == 2) {
                    fusionMode = m;
                    queue = qd;
                    return;
                }
            }

            // Reached when there is no fusion, so onNext hands items straight to parent.innerNext.
            queue = Queues.create(-prefetch);
        }
    }

    @Override
    public void onNext(T t) {
        if (fusionMode == 0) {
            parent.innerNext(this, t);
        } else {
            parent.drain();
        }
    }

    @Override
    public void onError(Throwable t) {
        parent.innerError(this, t);
    }

    @Override
    public void onComplete() {
        parent.innerComplete(this);
    }

    @Override
    public void dispose() {
        Disposables.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return Disposables.isDisposed(get());
    }
}

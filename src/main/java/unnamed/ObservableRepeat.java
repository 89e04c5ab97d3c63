/*
 * Operator that lets a handler react to the first completion of the source. RepeatObserver
 * forwards items and errors downstream; on the first onComplete it replaces its upstream reference
 * with null through DisposableOps.replace, drops its handler and calls repeat with itself, and any
 * later onComplete is passed downstream. onSubscribe forwards this observer downstream only before
 * that first completion, so a later upstream subscription does not signal downstream again.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableRepeat<T> extends SourceOperator<T, T> {

    final RepeatHandler repeatHandler;

    public ObservableRepeat(final Observable<T> observable, RepeatHandler repeatHandler) {
        super(observable);
        this.repeatHandler = repeatHandler;
    }

    @Override
    public void subscribeActual(Observer3<? super T> observer) {
        this.source.subscribe(new RepeatObserver<>(observer, this.repeatHandler));
    }

    /**
     * The AtomicReference holds the current upstream Disposable, which dispose and isDisposed
     * operate on.
     */
    public static final class RepeatObserver<T> extends AtomicReference<Disposable> implements Observer3<T>, RepeatCallback, Disposable {

        boolean completed;
        final Observer3<? super T> downstream;
        RepeatHandler repeatHandler;

        public RepeatObserver(final Observer3<? super T> downstream, final RepeatHandler onTerminateDetach) {
            super();
            this.downstream = downstream;
            this.repeatHandler = onTerminateDetach;
        }

        @Override
        public void dispose() {
            DisposableOps.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableOps.isDisposed(this.get());
        }

        @Override
        public void onComplete() {
            if (this.completed) {
                this.downstream.onComplete();
                return;
            }
            this.completed = true;
            DisposableOps.replace(this, null);
            final RepeatHandler repeatHandler = this.repeatHandler;
            // Clearing the field before calling repeat releases the handler, leaving this observer
            // without one afterwards.
            this.repeatHandler = null;
            repeatHandler.repeat(this);
        }

        @Override
        public void onError(final Throwable t) {
            this.downstream.onError(t);
        }

        @Override
        public void onNext(final T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onSubscribe(final Disposable disposable) {
            if (DisposableOps.setOnce(this, disposable) && !this.completed) {
                this.downstream.onSubscribe(this);
            }
        }
    }
}

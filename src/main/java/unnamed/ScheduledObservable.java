/*
 * Subscribes to the upstream source on a given scheduler. The downstream observer receives its
 * Disposable at once, while the actual subscribe call runs later in a task scheduled on that
 * scheduler. SubscribeObserver forwards every signal unchanged and holds two disposables: the
 * scheduled task in itself and the upstream subscription in its upstream field. dispose passes
 * both of them to DisposableHelper.dispose.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class ScheduledObservable<T> extends SourceOperator<T, T> {
    final Scheduler scheduler;

    public ScheduledObservable(ObservableSource<T> observableSource, Scheduler scheduler) {
        super(observableSource);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SubscribeObserver subscribeObserver = new SubscribeObserver(observer);
        // onSubscribe comes before scheduling, so the downstream already holds the Disposable
        // before the task can run.
        observer.onSubscribe(subscribeObserver);
        subscribeObserver.setDisposable(this.scheduler.scheduleDirect(new SubscribeTask(subscribeObserver)));
    }

    public final class SubscribeTask implements Runnable {
        private final SubscribeObserver<T> observer;

        public SubscribeTask(SubscribeObserver<T> observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            ObservableSource<T> observableSource = ScheduledObservable.this.source;
            SubscribeObserver<T> subscribeObserver = this.observer;
            observableSource.subscribe(subscribeObserver);
        }
    }

    public static final class SubscribeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
        final Observer<? super T> downstream;
        final AtomicReference<Disposable> upstream = new AtomicReference<>();

        public SubscribeObserver(Observer<? super T> observer) {
            this.downstream = observer;
        }

        public void setDisposable(Disposable disposable) {
            DisposableHelper.setOnce(this, disposable);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this.upstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Only the scheduled-task reference is checked here, not the upstream subscription.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            DisposableHelper.setOnce(this.upstream, disposable);
        }
    }
}

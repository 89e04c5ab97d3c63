/*
 * Flowable that emits a single 0L after the given delay on the scheduler and then completes. If
 * downstream has not requested anything by then, it signals BackpressureException instead.
 * TimerSubscriber is both the subscription and the scheduled task, and it holds the scheduled
 * Disposable.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class TimerObservable extends Flowable<Long> {
    final Scheduler scheduler;
    final long delay;
    final TimeUnit unit;

    public TimerObservable(long delay, TimeUnit unit, Scheduler scheduler) {
        super();
        this.scheduler = scheduler;
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    public void subscribeActual(Subscriber s) {
        TimerSubscriber parent = new TimerSubscriber(s);
        // onSubscribe comes before scheduling so downstream can request or cancel before run
        // fires.
        s.onSubscribe(parent);

        parent.setResource(scheduler.scheduleDirect(parent, delay, unit));
    }

    public static final class TimerSubscriber extends AtomicReference<Disposable> implements Subscription2, Runnable {

        final Subscriber downstream;

        /**
         * Any valid request amount sets the flag, because only one value is ever sent.
         */
        volatile boolean requested;

        public TimerSubscriber(Subscriber actual) {
            this.downstream = actual;
        }

        @Override
        public void request(long n) {
            if (Subscriptions.validate(n)) {
                requested = true;
            }
        }

        @Override
        public void cancel() {
            Disposables.dispose(this);
        }

        public void setResource(Disposable d) {
            Disposables.trySet(this, d);
        }

        @Override
        public void run() {
            // A cancelled timer sends nothing.
            if (get() != Disposables.DISPOSED) {
                if (requested) {
                    downstream.onNext(0L);
                    // The held resource is swapped for NoOpDisposable before the terminal signal,
                    // so a later cancel no longer targets the finished scheduled task.
                    lazySet(NoOpDisposable.INSTANCE);
                    downstream.onComplete();
                } else {
                    lazySet(NoOpDisposable.INSTANCE);
                    downstream.onError(new BackpressureException("Can't deliver value due to lack of requests"));
                }
            }
        }
    }
}

/*
 * Gives names for the main-thread, io, new-thread and computation schedulers, and transformers
 * that put a subscribe-on and an observe-on scheduler on any Rx type. applySchedulers builds the
 * io-to-main pair that its many aliases return, and applyIo builds an io-to-io pair.
 * retryWithBackoff resubscribes a failing Single after a wait that grows by one unit each try, and
 * dispose ends a batch of subscriptions at once.
 */
package unnamed;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.CompletableTransformer;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableTransformer;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.MaybeTransformer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * The app's schedulers: work runs on the io scheduler and results come back on the main thread.
 */
public final class RxSchedulers {

    /**
     * Only static members; never instantiated.
     */
    private RxSchedulers() {
    }

    /**
     * Subscribes on one scheduler and observes on another, for every reactive type.
     */
    public static final class SchedulersTransformer<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>,
            MaybeTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer {
        /**
         * Where the upstream's subscription and its work run.
         */
        private final Scheduler subscribeOn;
        /**
         * Where the events reach the downstream.
         */
        private final Scheduler observeOn;

        public SchedulersTransformer(Scheduler subscribeOn, Scheduler observeOn) {
            this.subscribeOn = subscribeOn;
            this.observeOn = observeOn;
        }

        /**
         * subscribeOn acts on the whole upstream wherever it sits; observeOn must come last so
         * that the downstream's callbacks run on observeOn.
         */
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(subscribeOn).observeOn(observeOn);
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(subscribeOn).observeOn(observeOn);
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(subscribeOn).observeOn(observeOn);
        }

        /**
         * observeOn here keeps Flowable's backpressure, buffering items between the two
         * schedulers.
         */
        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            return upstream.subscribeOn(subscribeOn).observeOn(observeOn);
        }

        /**
         * A Completable carries no items, so only its completion or error is moved to observeOn.
         */
        @Override
        public CompletableSource apply(Completable upstream) {
            return upstream.subscribeOn(subscribeOn).observeOn(observeOn);
        }
    }

    /**
     * AndroidSchedulers' scheduler for the app's main looper.
     */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * This and the next three names all give the main thread.
     */
    public static Scheduler main() {
        return mainThread();
    }

    public static Scheduler foreground() {
        return mainThread();
    }

    public static Scheduler observeScheduler() {
        return mainThread();
    }

    public static Scheduler observerScheduler() {
        return mainThread();
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    /**
     * Same as io(), as is backgroundScheduler.
     */
    public static Scheduler background() {
        return Schedulers.io();
    }

    public static Scheduler backgroundScheduler() {
        return Schedulers.io();
    }

    public static Scheduler newThread() {
        return Schedulers.newThread();
    }

    public static Scheduler computation() {
        return Schedulers.computation();
    }

    /**
     * Debounce timers run on the computation scheduler, not io.
     */
    public static Scheduler debounceScheduler() {
        return Schedulers.computation();
    }

    /** Work on io, results on the main thread. */
    public static <T> SchedulersTransformer<T> applySchedulers() {
        return new SchedulersTransformer<>(io(), mainThread());
    }

    /**
     * These aliases each build a new io-to-main transformer through applySchedulers.
     */
    public static <T> SchedulersTransformer<T> schedulersTransformer() {
        return applySchedulers();
    }

    public static <T> SchedulersTransformer<T> defaultTransformer() {
        return applySchedulers();
    }

    public static <T> SchedulersTransformer<T> singleSchedulers() {
        return applySchedulers();
    }

    public static <T> SchedulersTransformer<T> applySingleSchedulers() {
        return applySchedulers();
    }

    public static <T> SchedulersTransformer<T> observableSchedulers() {
        return applySchedulers();
    }

    public static <T> SchedulersTransformer<T> applyObservableSchedulers() {
        return applySchedulers();
    }

    public static <T> SchedulersTransformer<T> ioToMainObservable() {
        return applySchedulers();
    }

    public static <T> SchedulersTransformer<T> ioToMainSingle() {
        return applySchedulers();
    }

    public static <T> SchedulersTransformer<T> applyIoToMain() {
        return applySchedulers();
    }

    public static <T> SchedulersTransformer<T> backgroundToForeground() {
        return applySchedulers();
    }

    /**
     * Typed Object because the type parameter plays no part when the transformer is used as a
     * CompletableTransformer.
     */
    public static SchedulersTransformer<Object> completableTransformer() {
        return applySchedulers();
    }

    public static SchedulersTransformer<Object> completableSchedulers() {
        return applySchedulers();
    }

    /** Work and results both on io. */
    public static <T> SchedulersTransformer<T> applyIo() {
        return new SchedulersTransformer<>(io(), io());
    }

    public static <T> SchedulersTransformer<T> ioTransformer() {
        return applyIo();
    }

    /** The scheduler that retries wait on. */
    public static Scheduler retryScheduler() {
        return Schedulers.computation();
    }

    /**
     * Resubscribes a failing Single up to maxRetries times. The first wait is initialDelay and each
     * next one is one unit longer, up to maxDelay; progress hears true while a retry waits.
     */
    public static <T> SingleTransformer<T, T> retryWithBackoff(long initialDelay, int maxRetries, long maxDelay,
                                                               java.util.concurrent.TimeUnit unit, Scheduler scheduler,
                                                               io.reactivex.rxjava3.functions.Consumer<Boolean> progress) {
        // retryWhen calls this handler once per subscription, so each subscriber gets its own
        // attempt counter; it lives in an array because the lambda can only capture effectively
        // final locals.
        return upstream -> upstream.retryWhen(errors -> {
            int[] attempt = {0};
            return errors.flatMap(error -> {
                // With maxRetries 0 the first error passes straight through; otherwise the error
                // after the last retry ends the Single.
                if (attempt[0] >= maxRetries) {
                    return Flowable.error(error);
                }
                // Example: initialDelay 1, maxDelay 3, maxRetries 4, unit SECONDS waits 1, 2, 3
                // and 3 seconds, and the fifth error passes on.
                long delay = Math.min(initialDelay + attempt[0], maxDelay);
                attempt[0]++;
                if (progress != null) {
                    // progress only ever hears TRUE here; an exception it throws ends the Single
                    // with that error.
                    progress.accept(Boolean.TRUE);
                }
                // The timer's single tick after the delay makes retryWhen resubscribe to the
                // upstream.
                return Flowable.timer(delay, unit, scheduler);
            });
        });
    }

    /** Disposes each disposable that is set and not yet disposed. */
    public static void dispose(Disposable... disposables) {
        // With no arguments the array is empty and nothing happens.
        for (Disposable disposable : disposables) {
            // Null entries and ones already disposed are skipped.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}

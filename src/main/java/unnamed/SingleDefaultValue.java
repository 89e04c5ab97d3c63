/*
 * Turns an ObservableSource into a Single that, on completion, emits the last item received, or
 * the default value if no item came, or a NoSuchElementException if the default is null too. The
 * inner observer only stores each onNext value and reports downstream at onComplete or onError.
 * Its upstream field also serves as the disposed flag once it is set to DisposableState.DISPOSED.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.NoSuchElementException;

public final class SingleDefaultValue<T> extends Single<T> {

    final ObservableSource<T> source;

    final T defaultValue;

    public SingleDefaultValue(ObservableSource<T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(new DefaultValueObserver<T>(observer, defaultValue));
    }

    public static final class DefaultValueObserver<T> implements Observer3<T>, Disposable {
        final Observer2<? super T> downstream;

        final T defaultValue;

        Disposable upstream;

        T value;

        public DefaultValueObserver(Observer2<? super T> downstream, T defaultValue) {
            this.downstream = downstream;
            this.defaultValue = defaultValue;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableState.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == DisposableState.DISPOSED;
        }

        @Override
        public void onComplete() {
            // Marked disposed first, so isDisposed is already true while the result is being
            // delivered.
            upstream = DisposableState.DISPOSED;

            T v = value;
            // A null stored value means no item arrived, e.g. an empty source with default 5 emits
            // 5.
            if (v != null) {
                value = null;
                downstream.onSuccess(v);
            } else {
                v = defaultValue;
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            upstream = DisposableState.DISPOSED;
            value = null;
            downstream.onError(throwable);
        }

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Only when validate accepts the new disposable is it stored and this observer passed
            // downstream as the Disposable.
            if (DisposableState.validate(upstream, disposable)) {
                upstream = disposable;

                downstream.onSubscribe(this);
            }
        }
    }
}

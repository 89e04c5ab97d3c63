/*
 * Exposes a source that reports through onSuccess or onError as an Observable. Each subscriber is
 * wrapped in a SingleObserverWrapper, which hands a value to complete and an error to error from
 * SingleValueObserverBase.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

public final class SingleToObservable<T> extends Observable<T>{

    final ObservableSource3<? extends T> source;

    public SingleToObservable(ObservableSource3<? extends T> source) {
        this.source = source;
    }

    public static <T> Observer2<T> wrapObserver(Observer3<? super T> observer) {
        return new SingleObserverWrapper<>(observer);
    }

    @Override
    public void subscribeActual(Observer3<? super T> observer) {
        source.subscribe(wrapObserver(observer));
    }

    public static final class SingleObserverWrapper<T>
    extends SingleValueObserverBase<T>
    implements Observer2<T> {

        Disposable upstream;

        public SingleObserverWrapper(Observer3<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void dispose() {
            // The base class's dispose runs first, then the upstream stored by onSubscribe is
            // disposed.
            super.dispose();
            upstream.dispose();
        }

        @Override
        public void onError(Throwable e) {
            error(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableChecks.validate(this.upstream, d)) {
                // Only a Disposable accepted by validate is stored. The wrapper itself is passed
                // downstream, so disposal from downstream reaches dispose above.
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }
    }
}

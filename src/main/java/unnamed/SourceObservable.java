/*
 * Subscribes to the source with a DisposingObserver. That observer forwards every signal to the
 * downstream observer unchanged and routes disposal to the upstream Disposable.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

public final class SourceObservable<T> extends SourceOperator<T, T> {
    public SourceObservable(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer3<? super T> observer) {
        source.subscribe(new DisposingObserver<>(observer));
    }

    public static final class DisposingObserver<T> implements Observer3<T>, Disposable {

        final Observer3<? super T> downstream;

        Disposable upstream;

        public DisposingObserver(Observer3<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The new Disposable is kept only if DisposableHelper.validate accepts it. Downstream
            // receives this wrapper rather than the raw upstream, so its dispose calls come back
            // through here.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }


        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // upstream is set only in onSubscribe, so dispose and isDisposed need onSubscribe to
            // have run first.
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}

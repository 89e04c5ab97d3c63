/*
 * Wraps each subscriber of the source in a WrapperObserver that relays events unchanged. On
 * dispose, completion or error, the observer replaces both its upstream and downstream references
 * with NoOpComponent values before acting. After that it holds no link to either side, and later
 * calls reach only those replacements.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

public final class ObservableWrapper<T> extends SourceOperator<T, T> {

    public ObservableWrapper(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer3<? super T> s) {
        source.subscribe(new WrapperObserver<>(s));
    }

    public static final class WrapperObserver<T>
    implements Observer3<T>, Disposable {

        Observer3<? super T> downstream;

        Disposable upstream;

        public WrapperObserver(Observer3<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            // The old upstream is read first and disposed last, after both fields are swapped, so
            // a re-entrant call sees only the replacements.
            upstream = NoOpComponent.INSTANCE;
            downstream = NoOpComponent.asObserver();
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            Observer3<? super T> a = downstream;
            // Both fields are cleared before the downstream is signalled, so neither side is still
            // referenced once the terminal event is delivered.
            upstream = NoOpComponent.INSTANCE;
            downstream = NoOpComponent.asObserver();
            a.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            Observer3<? super T> a = downstream;
            upstream = NoOpComponent.INSTANCE;
            downstream = NoOpComponent.asObserver();
            a.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only a Disposable accepted by validate is stored. This wrapper, not d, is handed
            // downstream, so disposal from downstream goes through dispose above.
            if (DisposableChecks.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }
}

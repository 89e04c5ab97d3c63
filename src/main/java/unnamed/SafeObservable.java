/*
 * Observable that also implements Observer3. toSafe returns this when it is already a
 * WrappedSafeObservable and otherwise wraps it once.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;

public abstract class SafeObservable<T> extends Observable<T> implements Observer3<T> {
    public final SafeObservable<T> toSafe() {
        if (this instanceof WrappedSafeObservable) {
            return this;
        }
        return new WrappedSafeObservable<>(this);
    }
}

/*
 * Joins FusionRequester with RxJava's Disposable, so every store is also disposable.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

public interface Store<T> extends FusionRequester<T>, Disposable {
}

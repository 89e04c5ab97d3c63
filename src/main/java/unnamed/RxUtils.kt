package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Subscribing with callbacks.
 */
object RxUtils {

    /** Subscribes with both callbacks; the returned disposable ends the subscription. */
    @JvmStatic
    fun <T : Any> subscribeWith(observable: Observable<T>, onError: (Throwable) -> Unit, onNext: (T) -> Unit): Disposable =
        observable.subscribe({ onNext(it) }, { onError(it) })
}

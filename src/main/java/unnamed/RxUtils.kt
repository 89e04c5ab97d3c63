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

    /** The source with its error logged and ended there, for subscribers that give no error callback. */
    @JvmStatic
    fun <T : Any> safe(observable: Observable<T>): Observable<T> =
        observable.doOnError { Log2.reportErrorWithMessage("RxUtils", it) }.onErrorResumeNext { Observable.empty() }

    /** One subscription to the source for all subscribers; a late one gets the latest value first. */
    @JvmStatic
    fun <T : Any> shared(observable: Observable<T>): Observable<T> = observable.replay(1).refCount()
}

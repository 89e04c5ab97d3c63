package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Delivers the stream's items on the main thread.
 */
fun <T : Any> Observable<T>.onMainThread(): Observable<T> = observeOn(RxSchedulers.mainThread())

/**
 * Logs what the single ends with, under the tag and the action it does.
 */
fun <T : Any> Single<T>.withLogging(tag: String, action: String): Single<T> =
        doOnSuccess { Log2.logDebug(tag, "$action: done") }
                .doOnError { Log2.logWarning(tag, "$action: failed", it) }

/**
 * Subscribes with the error callback first and the success callback second.
 */
fun <T : Any> Single<T>.subscribeWithCallbacks(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
        subscribe(onSuccess, onError)

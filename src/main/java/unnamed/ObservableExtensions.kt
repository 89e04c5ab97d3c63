package unnamed

import io.reactivex.rxjava3.core.Observable

/**
 * Delivers the stream's items on the main thread.
 */
fun <T : Any> Observable<T>.onMainThread(): Observable<T> = observeOn(RxSchedulers.mainThread())

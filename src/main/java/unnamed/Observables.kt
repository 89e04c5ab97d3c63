package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Runs a source on the io scheduler and hands its results to the main thread.
 */
object Observables {
    @JvmStatic
    fun <T : Any> applySchedulers(source: Single<T>): Single<T> = source.compose(RxSchedulers.applySchedulers())

    @JvmStatic
    fun <T : Any> applySchedulers(source: Observable<T>): Observable<T> = source.compose(RxSchedulers.applySchedulers())
}

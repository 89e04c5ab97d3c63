package unnamed

import io.reactivex.rxjava3.core.Completable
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

    @JvmStatic
    fun applyCompletableSchedulers(source: Completable): Completable = source.compose(RxSchedulers.applySchedulers<Any>())

    /**
     * Logs each value and the error of the source under the tag and the stream's name.
     */
    @JvmStatic
    fun <T : Any> logEvents(source: Observable<T>, tag: String, name: String): Observable<T> =
        source.doOnNext { Log2.logDebug(tag, name, it) }.doOnError { Log2.logDebug(tag, name, it) }

    /**
     * Hands the source's values to the main thread, where the views that show them live.
     */
    @JvmStatic
    fun <T : Any> applyUiPolicy(source: Observable<T>): Observable<T> = source.observeOn(RxSchedulers.mainThread())
}

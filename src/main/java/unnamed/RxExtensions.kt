package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Kotlin forms of RxSchedulers' transformers: work on the io scheduler, results on the main thread.
 */
fun <T : Any> Single<T>.applySchedulers(): Single<T> = compose(RxSchedulers.applySchedulers())

fun <T : Any> Observable<T>.applySchedulers(): Observable<T> = compose(RxSchedulers.applySchedulers())

fun <T : Any> Single<T>.observeOnMain(): Single<T> = observeOn(RxSchedulers.mainThread())

fun <T : Any> Observable<T>.observeOnMain(): Observable<T> = observeOn(RxSchedulers.mainThread())

package unnamed

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.rx3.await

/**
 * A Completable that works on the io scheduler and reports on the main thread.
 */
fun applySchedulers(source: Completable): Completable = source.compose(RxSchedulers.applySchedulers<Any>())

/**
 * Subscribes with both handlers; the returned disposable ends the subscription.
 */
fun subscribeWithHandlers(source: Completable, onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
    source.subscribe({ onComplete() }, { onError(it) })

/**
 * Suspends until the Completable completes, and throws its error if it fails.
 */
suspend fun awaitCompletion(source: Completable) = source.await()

package unnamed

import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Play services' Task as a Single.
 */
object TaskRx {

    /**
     * Starts the task on subscription and gives its result, or its failure; a task that hasn't
     * finished after timeoutMillis fails with a TimeoutException (timed on the given scheduler,
     * computation when null).
     */
    @JvmStatic
    fun <T : Any> toSingle(timeoutMillis: Long, scheduler: Scheduler?, task: () -> Task<T>): Single<T> =
        Single.create<T> { emitter ->
            task().addOnCompleteListener { result ->
                if (result.isSuccessful) emitter.onSuccess(result.result)
                else emitter.tryOnError(result.exception ?: IllegalStateException("task failed"))
            }
        }.timeout(timeoutMillis, TimeUnit.MILLISECONDS, scheduler ?: Schedulers.computation())
}

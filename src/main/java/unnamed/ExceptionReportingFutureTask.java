package unnamed;

import android.util.Log;

import com.google.android.gms.analytics.zzr;

import java.util.concurrent.FutureTask;

public final class ExceptionReportingFutureTask<V> extends FutureTask<V> {

    /**
     * The executor whose owner supplies the uncaught exception handler.
     */
    public final MeasurementExecutor executor;

    /**
     * Create a new instance with the given runnable body and result.
     *
     * @param executor the executor running this task
     * @param runnable The runnable to run
     * @param result The value to return from the FutureTask
     */
    public ExceptionReportingFutureTask(MeasurementExecutor executor, Runnable runnable, V result) {
        super(runnable, result);

        this.executor = executor;
    }

    /**
     * Hands the failure to the uncaught exception handler if there is one, otherwise logs it,
     * since thrown exceptions would otherwise be eaten.
     *
     * @param t The throwable that is thrown
     */
    @Override
    public final void setException(Throwable t) {
        // The handler is looked up on every failure and may be null.
        Thread.UncaughtExceptionHandler handler = zzr.e(executor.owner);

        if (handler != null) {
            handler.uncaughtException(Thread.currentThread(), t);
        } else if (Log.isLoggable("GAv4", Log.ERROR)) {
            Log.e("GAv4", "MeasurementExecutor: job failed with " + String.valueOf(t));
        }

        // The failure is still recorded afterwards, so get() throws ExecutionException whether or
        // not a handler ran.
        super.setException(t);
    }
}

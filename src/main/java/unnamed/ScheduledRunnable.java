/*
 * Wraps a task so its scheduled run can be cancelled and the task removed from its DisposableGroup
 * parent. Three atomic slots hold the state: slot 0 the parent or a DISPOSED/FINISHED marker, slot
 * 1 the executor's Future or a cancel/finish marker, slot 2 the thread running the task.
 * setFuture, dispose and run race on these slots with compare-and-set loops, so whichever acts
 * first decides the outcome.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ScheduledRunnable extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {

    static final Object DISPOSED = new Object();
    static final Object CANCELLED = new Object();
    static final Object CANCELLED_INTERRUPT = new Object();
    static final Object FINISHED = new Object();

    final Runnable task;

    public ScheduledRunnable(Runnable task, DisposableGroup parent) {
        super(3);
        this.task = task;
        lazySet(0, parent);
    }

    public void setFuture(Future<?> f) {
        for (;;) {
            Object o = get(1);
            if (o == FINISHED) {
                break;
            }
            if (o == CANCELLED) {
                f.cancel(false);
                break;
            }
            if (o == CANCELLED_INTERRUPT) {
                f.cancel(true);
                break;
            }
            if (compareAndSet(1, o, f)) {
                break;
            }
        }
    }

    @Override
    public Object call() {
        run();
        return null;
    }

    @Override
    public void dispose() {
        for (;;) {
            Object o = get(1);
            if (o == FINISHED || o == CANCELLED || o == CANCELLED_INTERRUPT) {
                break;
            }
            // A dispose call from the task's own running thread cancels without interrupting, so
            // the task never interrupts itself.
            boolean mayInterruptIfRunning = get(2) != Thread.currentThread();

            Object next = mayInterruptIfRunning ? CANCELLED_INTERRUPT : CANCELLED;
            if (compareAndSet(1, o, next)) {
                // A null slot means setFuture has not run yet; the stored marker makes setFuture
                // cancel the Future when it arrives.
                if (o != null) {
                    ((Future<?>)o).cancel(mayInterruptIfRunning);
                }
                break;
            }
        }
        for (;;) {
            Object o = get(0);
            // There is nothing to remove when the parent is null or the task has already finished
            // or been disposed.
            if (o == FINISHED || o == DISPOSED || o == null) {
                break;
            }
            if (compareAndSet(0, o, DISPOSED)) {
                ((DisposableGroup) o).delete(this);
                break;
            }
        }
    }

    @Override
    public boolean isDisposed() {
        Object o = get(0);
        return o == DISPOSED || o == FINISHED;
    }

    @Override
    public void run() {
        lazySet(2, Thread.currentThread());

        try {
            task.run();
        } catch (Throwable ex) {
            ErrorHooks.onError(ex);
            throw ex;
        } finally {
            lazySet(2, null);

            Object parent = get(0);
            // Setting FINISHED here keeps a later dispose from removing the task from its parent
            // again.
            if (parent != DISPOSED && compareAndSet(0, parent, FINISHED) && parent != null) {
                ((DisposableGroup) parent).delete(this);
            }
            for (;;) {
                Object future = get(1);
                // A cancel marker that is already set is kept rather than replaced by FINISHED.
                if (future == CANCELLED || future == CANCELLED_INTERRUPT || compareAndSet(1, future, FINISHED)) {
                    break;
                }
            }
        }
    }
}

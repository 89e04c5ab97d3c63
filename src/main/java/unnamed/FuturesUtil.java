/*
 * Static helpers for ListenableResult futures: attaching callbacks, reading a completed value,
 * building already-completed futures, and running a task after a group of futures. addCallback
 * wraps the callback in a FutureCallbackRunner, which the future runs as a listener on the given
 * executor. When the runner runs, it calls exactly one of onFailure or onSuccess.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class FuturesUtil extends FuturesBase {

  public static void addCallback(
      final ListenableResult future,
      final FutureCallback callback,
      final Executor executor) {
    // Checked at registration, so a null callback fails here and not later on the executor.
    Preconditions.checkNotNull(callback);
        future.addListener(
                new FutureCallbackRunner(future, callback), executor);
  }

  public static final class FutureCallbackRunner
      implements Runnable {
    public final Future future;
    public final FutureCallback callback;

    public FutureCallbackRunner(Future future, FutureCallback callback) {
      this.future = future;
      this.callback = callback;
    }

    @Override
    public void run() {
      // A failure that the future already holds is reported directly, without going through
      // getDone.
      if (future instanceof FastFailureFuture) {
        Throwable failure = FastFailures.tryGetFailure((FastFailureFuture) future);
        if (failure != null) {
          callback.onFailure(failure);
          return;
        }
      }
      final Object result;
      try {
        result = getDone(future);
      } catch (ExecutionException e) {
        callback.onFailure(e.getCause());
        return;
      } catch (Throwable t) {
        // Any other throwable from reading the value is passed on as is, and onSuccess runs only
        // when nothing was thrown.
        callback.onFailure(t);
        return;
      }
      callback.onSuccess(result);
    }

    @Override
    public String toString() {
      return ObjectHelper.toStringHelper(this)
          .addValue(callback)
          .toString();
    }
  }

  public static Object getDone(Future future) throws ExecutionException {
    // Precondition: the future must be done. Otherwise checkState fails with the future in its
    // message.
    Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
    return FutureValues.getValue(future);
  }

  public static ListenableResult immediateFailedFuture(Throwable throwable) {
    Preconditions.checkNotNull(throwable);
    return new ImmediateFuture.Failed(throwable);
  }

  public static ListenableResult immediateFuture(Object value) {
    // A null value reuses the shared NULL instance, the same one that immediateVoidFuture returns.
    if (value == null) {
      return ImmediateFuture.NULL;
    } else {
      return new ImmediateFuture(value);
    }
  }

  public static ListenableResult immediateVoidFuture() {
    return ImmediateFuture.NULL;
  }

  /**
   * Copies the futures into a FutureList and passes false for allMustSucceed.
   */
  public static AsyncCallableBuilder allOf(Iterable iterable) {
    return new AsyncCallableBuilder(false, FutureList.copyOf(iterable));
  }

  public static final class AsyncCallableBuilder {
    public final boolean allMustSucceed;
    public final FutureList futures;

    public AsyncCallableBuilder(boolean allMustSucceed, FutureList futures) {
      this.allMustSucceed = allMustSucceed;
      this.futures = futures;
    }

    public ListenableResult callAsync(final Callable callable, Executor executor) {
      return new AsyncCallableFuture(futures, allMustSucceed, executor, callable);
    }

    public ListenableResult runAsync(final Runnable runnable, Executor executor) {
      // Wraps the runnable in a Callable that returns null, so both paths build an
      // AsyncCallableFuture.
      return callAsync(
          new Callable() {
            @Override
            public Void call() {
              runnable.run();
              return null;
            }
          },
          executor);
    }
  }
}

/*
 * Accumulates errors in an atomic reference through ThrowableUtil. The tryTerminate methods read
 * the result of getError once and signal their target from it. Null means onComplete,
 * ThrowableUtil.TERMINATED means nothing is sent, and any other Throwable goes to onError.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorCollector extends AtomicReference<Throwable> {
    public Throwable getError() {
        return ThrowableUtil.terminate(this);
    }

    public boolean addError(Throwable th) {
        return ThrowableUtil.addThrowable(this, th);
    }

    public boolean tryAddError(Throwable th) {
        if (addError(th)) {
            return true;
        }
        // An error that addError does not accept is passed to ErrorHandler.report rather than
        // dropped, and false is returned.
        ErrorHandler.report(th);
        return false;
    }

    public void tryTerminateConsumer() {
        Throwable error = getError();
        // With no target to signal, only a real error is reported; null and TERMINATED are
        // ignored.
        if (error == null || error == ThrowableUtil.TERMINATED) {
            return;
        }
        ErrorHandler.report(error);
    }

    public void tryTerminateCompletable(CompletionTarget actual) {
        Throwable error = getError();
        if (error == null) {
            actual.onComplete();
        } else if (error != ThrowableUtil.TERMINATED) {
            actual.onError(error);
        }
    }

    public void tryTerminateObserver(Observer3<?> actual) {
        Throwable error = getError();
        if (error == null) {
            actual.onComplete();
        } else if (error != ThrowableUtil.TERMINATED) {
            actual.onError(error);
        }
    }

    public void tryTerminateSubscriber(StreamSubscriber actual) {
        Throwable error = getError();
        if (error == null) {
            actual.onComplete();
        } else if (error != ThrowableUtil.TERMINATED) {
            actual.onError(error);
        }
    }
}

package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Completes after running an action, or signals the error the action throws.
 */
public final class RunnableCompletable extends CompletableBase {
    final ThrowingAction action;

    public RunnableCompletable(ThrowingAction action) {
        this.action = action;
    }

    @Override
    public void subscribeActual(CompletionObserver observer) {
        DisposableHandle empty = DisposableHandles.create();
        observer.onSubscribe(empty);

        // If disposed during onSubscribe, the action never runs.
        if (empty.isDisposed()) {
            return;
        }

        try {
            ThrowingAction action = this.action;
            action.run();
        } catch (Throwable ex) {
            // A fatal error is thrown at once; any other goes to the observer while it listens.
            Exceptions.throwIfFatal(ex);
            if (!empty.isDisposed()) {
                observer.onError(ex);
            } else {
                // After disposal, the error goes to the undeliverable hook instead of the
                // observer.
                ErrorPlugins.onUndeliverable(ex);
            }
            return;
        }

        // Completion is suppressed if disposal happened while the action ran.
        if (!empty.isDisposed()) {
            observer.onComplete();
        }
    }
}

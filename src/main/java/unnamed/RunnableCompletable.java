package unnamed;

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
            // Every failure is reported first, whether or not the observer still listens.
            ErrorReporter2.report(ex);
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

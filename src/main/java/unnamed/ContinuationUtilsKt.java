/*
 * Attaches cancel handlers to cancellable continuation handles and obtains a
 * CancellableContinuationState for a suspended continuation. attachCallback wraps a
 * ContinuationCallback in an adapter and hands it to attachHandler. attachHandler only accepts the
 * CancellableContinuationState implementation.
 */
package unnamed;

public abstract class ContinuationUtilsKt {
    public static final void attachCallback(CancellableContinuationHandle cancellableContinuation, ContinuationCallback continuationCallback) {
        attachHandler(cancellableContinuation, new ContinuationCallbackAdapter(continuationCallback));
    }

    public static final void attachHandler(CancellableContinuationHandle cancellableContinuation, ContinuationHandler continuationHandler) {
        // Any other implementation does not receive the handler; the case is reported through
        // Diagnostics.reportUnsupported instead.
        if (cancellableContinuation instanceof CancellableContinuationState) {
            ((CancellableContinuationState) cancellableContinuation).addCancelHandler(continuationHandler);
            return;
        }
        Diagnostics.reportUnsupported("third-party implementation of CancellableContinuation is not supported");
    }

    public static final CancellableContinuationState getOrCreateCancellable(SuspendContinuation continuation) {
        if (!(continuation instanceof CancellableContinuationHolder)) {
            // A continuation that is not a holder always gets a fresh state, built with the
            // argument 1.
            return new CancellableContinuationState(continuation, 1);
        }
        CancellableContinuationState cancellableContinuationImplI = ((CancellableContinuationHolder) continuation).claimContinuation();
        if (cancellableContinuationImplI != null) {
            // Only a reusable continuation is handed back; otherwise a new one is created
            CancellableContinuationState cancellableContinuationImpl = cancellableContinuationImplI.isReusable() ? cancellableContinuationImplI : null;
            if (cancellableContinuationImpl != null) {
                return cancellableContinuationImpl;
            }
        }
        // Reached when the holder yields nothing or a state that is not reusable. The fresh state
        // is created with 2 rather than the 1 used above.
        return new CancellableContinuationState(continuation, 2);
    }
}

/*
 * Resumes a CancellableContinuation with a value or an error. Each path looks for a
 * ContinuationDispatcher under ContinuationDispatcher.KEY in the continuation's context. If one is
 * found, the matching resumeUndispatched method runs with it; otherwise resumeWith receives a
 * Result2, wrapping the value or a failure built from the throwable. resumeWithValue and
 * resumeWithError only forward to these two paths.
 */
package unnamed;

public abstract class ContinuationUtils {
    public static final void resumeWithValue(CancellableContinuation continuation, Object value) {
        dispatchOrResume(continuation, value);
    }

    public static final void resumeWithError(CancellableContinuation continuation, Throwable throwable) {
        dispatchOrResumeWithError(continuation, throwable);
    }

    public static final void dispatchOrResume(CancellableContinuation continuation, Object value) {

        ContinuationDispatcher dispatcher = (ContinuationDispatcher) continuation.getContext().get(ContinuationDispatcher.KEY);
        if (dispatcher != null) {
            continuation.resumeUndispatched(dispatcher, value);
        } else {
            continuation.resumeWith(Result2.of(value));
        }
    }

    public static final void dispatchOrResumeWithError(CancellableContinuation continuation, Throwable throwable) {

        ContinuationDispatcher dispatcher = (ContinuationDispatcher) continuation.getContext().get(ContinuationDispatcher.KEY);
        if (dispatcher != null) {
            continuation.resumeUndispatchedWithException(dispatcher, throwable);
        } else {
            Result2.Companion companion = Result2.COMPANION;
            continuation.resumeWith(Result2.of(ResultKt.createFailure(throwable)));
        }
    }
}

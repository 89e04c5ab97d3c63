/*
 * Delivers a task's result to its continuation according to an int mode. Modes 1 and 2 count as
 * cancellable and can go through the delegate holder's dispatcher or through a thread-local
 * unconfined event loop. Mode 4, and cases that do not qualify for dispatch, resume on the current
 * thread. resumeContinuation turns the task state into a success or failure result and, when
 * asked, switches the thread context around the resume.
 */
package unnamed;

import kotlin.Unit;

public abstract class DispatchedTaskKt {
    public static final boolean isCancellable(int i) {
        return i == 1 || i == 2;
    }

    public static final boolean isReusableMode(int i) {
        return i == 2;
    }

    public static final void dispatch(DispatchedTask dispatchedTask, int i) {
        Continuation2 delegate = dispatchedTask.getDelegate();
        boolean z = i == 4;
        // Dispatch is used only when the delegate is a holder and the requested mode matches the
        // task's mode on cancellability. For example, mode 2 against task mode 1 qualifies, while
        // mode 0 against task mode 1 does not.
        if (!z && (delegate instanceof CancellableContinuationHolder) && isCancellable(i) == isCancellable(dispatchedTask.mode)) {
            Dispatcher dispatcher = ((CancellableContinuationHolder) delegate).dispatcher;
            ContextChain context = ((CancellableContinuationHolder) delegate).getContext();
            if (DispatchedKt.safeIsDispatchNeeded(dispatcher, context)) {
                DispatchedKt.safeDispatch(dispatcher, context, dispatchedTask);
                return;
            } else {
                runUnconfinedEventLoop(dispatchedTask);
                return;
            }
        }
        resumeContinuation(dispatchedTask, delegate, z);
    }

    public static final void resumeContinuation(DispatchedTask dispatchedTask, Continuation2 continuation, boolean z) {
        Object successfulResult;
        // takeState is called once, and both the failure check and the success value read that
        // same state.
        Object state = dispatchedTask.takeState();
        Throwable exceptionalResult = dispatchedTask.getExceptionalResult(state);
        if (exceptionalResult != null) {
            Result2.ResultCompanion resultCompanion = Result2.Companion;
            successfulResult = ResultKt.failure(exceptionalResult);
        } else {
            Result2.ResultCompanion resultCompanion2 = Result2.Companion;
            successfulResult = dispatchedTask.getSuccessfulResult(state);
        }
        Object constructorImpl = Result2.constructorImpl(successfulResult);
        // With z set, the continuation must be a CancellableContinuationHolder, and the cast
        // throws otherwise. The holder's countOrElement is installed in the thread context for the
        // duration of the resume.
        if (z) {
            continuation.getClass();
            CancellableContinuationHolder cancellableContinuationHolder = (CancellableContinuationHolder) continuation;
            Continuation2 continuation2 = cancellableContinuationHolder.continuation;
            Object obj = cancellableContinuationHolder.countOrElement;
            ContextChain context = continuation2.getContext();
            Object updateContext = ThreadContextUtils.updateContext(context, obj);
            UndispatchedCoroutine updateUndispatchedCompletion = updateContext != ThreadContextUtils.noThreadElements ? CoroutineContextKt.updateUndispatchedCompletion(continuation2, context, updateContext) : null;
            try {
                cancellableContinuationHolder.continuation.resumeWith(constructorImpl);
                Unit unitSingleton = Unit.INSTANCE;
            } finally {
                // The earlier context is restored unless an undispatched completion exists and
                // reports that it is no longer undispatched.
                if (updateUndispatchedCompletion == null || updateUndispatchedCompletion.isUndispatched()) {
                    ThreadContextUtils.restoreContext(context, updateContext);
                }
            }
        } else {
            continuation.resumeWith(constructorImpl);
        }
    }

    public static final void runUnconfinedEventLoop(DispatchedTask dispatchedTask) {
        CoroutineDispatcher eventLoop = EventLoopHolder.INSTANCE.current();
        boolean isUnconfinedLoopActive = eventLoop.isUnconfinedLoopActive();
        // An active loop means an outer call is already draining events, so the task is queued
        // there instead of being run on the current stack.
        if (isUnconfinedLoopActive) {
            eventLoop.dispatchUnconfined(dispatchedTask);
            return;
        }
        // Each path below decrements the use count exactly once. That includes a normal drain, an
        // exception passed to handleException, and handleException itself throwing.
        eventLoop.incrementUseCount(true);
        try {
            resumeContinuation(dispatchedTask, dispatchedTask.getDelegate(), true);
            do {
            } while (eventLoop.processUnconfinedEvent());
        } catch (Throwable th) {
            try {
                dispatchedTask.handleException(th);
            } catch (Throwable th2) {
                eventLoop.decrementUseCount(true);
                throw th2;
            }
        }
        eventLoop.decrementUseCount(true);
    }
}

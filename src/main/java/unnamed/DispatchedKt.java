/*
 * Resumes continuations either through their dispatcher or inline on the current thread's event
 * loop, and guards dispatcher calls so that a failure inside them surfaces as a
 * DispatchFailureException. dispatchResume and runUnconfinedLoop follow one pattern. If the
 * thread's loop is already active, the holder gets its state and resumeMode 1 and is enqueued.
 * Otherwise the loop's use count is raised, the work runs, queued events are drained, and the
 * count is lowered again on each exit path. The holder itself is passed on as the task, so its
 * state and resumeMode fields must be set before it is handed to a dispatcher or queue.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlin.Unit;

public abstract class DispatchedKt {
    /**
     * Marker objects created once when the class loads; UNDEFINED is also exposed through
     * getUndefined.
     */
    public static final LockSymbol UNDEFINED;
    public static final LockSymbol REUSABLE_CLAIMED;

    public static final LockSymbol getUndefined() {
        return UNDEFINED;
    }

    /**
     * Continuations other than CancellableContinuationHolder are resumed directly at the end. For
     * a holder, value is first converted to a state. That state is what gets stored for deferred
     * runs, while the inline path passes the raw value to the wrapped continuation.
     */
    public static final void dispatchResume(wf2 continuation, Object value) {
        if (continuation instanceof CancellableContinuationHolder) {
            CancellableContinuationHolder holder = (CancellableContinuationHolder) continuation;
            Object state = CompletionStates.toState(value);
            // Dispatch branch: the state and mode are put on the holder, and the holder itself is
            // handed to the dispatcher as the Runnable.
            if (safeIsDispatchNeeded(holder.dispatcher, holder.getContext())) {
                holder.state = state;
                holder.resumeMode = 1;
                safeDispatch(holder.dispatcher, holder.getContext(), holder);
            } else {
                y74 eventLoop = EventLoopHolder.INSTANCE.current();
                // The loop is already running on this thread, so the holder is queued on it rather
                // than run inside the current event.
                if (eventLoop.isLoopActive()) {
                    holder.state = state;
                    holder.resumeMode = 1;
                    eventLoop.enqueue(holder);
                } else {
                    // Raising the use count marks the loop as in use while this thread runs the
                    // work. It is lowered exactly once below, either after the drain or just
                    // before rethrowing when handleException itself throws.
                    eventLoop.incrementUseCount(true);
                    try {
                        hd6 job = (hd6) holder.getContext().get(hd6.CONTEXT_KEY);
                        // A job in the context that is no longer active means cancellation wins.
                        // The state goes to cancelResult, and the holder resumes with a failure
                        // carrying the job's CancellationException, so value is never delivered. A
                        // context with no job counts as active.
                        if (job != null && !job.isActive()) {
                            CancellationException cause = job.getCancellationException();
                            holder.cancelResult(state, cause);
                            KResult.Companion companion = KResult.Companion;
                            holder.resumeWith(KResult.create(ResultFailure.createFailure(cause)));
                        } else {
                            wf2 delegate = holder.continuation;
                            Object threadContextValue = holder.threadContextValue;
                            ContextChain context = delegate.getContext();
                            // The delegate's thread context is swapped in before resuming and
                            // restored in finally. When updateContext reports no thread elements
                            // there is nothing to track, so tracker stays null and the restore
                            // always runs.
                            Object oldValue = ThreadContextUtils.updateContext(context, threadContextValue);
                            UndispatchedTracker tracker;
                            if (oldValue != ThreadContextUtils.noThreadElements) {
                                tracker = mk2.trackUndispatched(delegate, context, oldValue);
                            } else {
                                tracker = null;
                            }

                            try {
                                holder.continuation.resumeWith(value);
                                Unit unit = Unit.INSTANCE;
                            } finally {
                                // The restore is skipped only when a tracker exists and its
                                // clearThreadContext returns false.
                                if (tracker == null || tracker.clearThreadContext()) {
                                    ThreadContextUtils.restoreContext(context, oldValue);
                                }
                            }
                        }

                        // Drain the queued unconfined tasks.
                        while (eventLoop.processNextEvent()) {
                        }
                    } catch (Throwable throwable) {
                        // Any throwable from the resume or the drain goes to the holder's handler.
                        // If the handler throws too, the count is lowered before rethrowing so the
                        // loop is not left marked in use.
                        try {
                            holder.handleException(throwable);
                        } catch (Throwable fatal) {
                            eventLoop.decrementUseCount(true);
                            throw fatal;
                        }
                    }

                    eventLoop.decrementUseCount(true);
                }
            }
            return;
        }

        continuation.resumeWith(value);
    }

    /**
     * Runs dispatcher.dispatch and wraps any throwable from it in DispatchFailureException
     * together with the dispatcher and context. The outer catch then rethrows that exception
     * unchanged, without a checked-exception declaration.
     */
    public static final void safeDispatch(TaskDispatcher dispatcher, ContextChain context, Runnable block) {
        try {
            try {
                dispatcher.dispatch(context, block);
            } catch (Throwable throwable) {
                throw new DispatchFailureException(throwable, dispatcher, context);
            }
        } catch (Throwable thrown) {
            // rethrow never returns; writing throw in front of it lets the method compile with no
            // return statement or throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Applies the same wrapping as safeDispatch to isDispatchNeeded, so a failing dispatcher check
     * is reported the same way as a failing dispatch.
     */
    public static final boolean safeIsDispatchNeeded(TaskDispatcher dispatcher, ContextChain context) {
        try {
            try {
                return dispatcher.isDispatchNeeded(context);
            } catch (Throwable throwable) {
                throw new DispatchFailureException(throwable, dispatcher, context);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs a holder on the current thread's event loop with Unit as its state. Returns true only
     * when the holder was queued on an already active loop. An empty queue returns false at once
     * without touching the holder, and the inline run also returns false.
     */
    public static final boolean runUnconfinedLoop(CancellableContinuationHolder holder) {
        Unit unit = Unit.INSTANCE;
        y74 eventLoop = EventLoopHolder.INSTANCE.current();
        // When isQueueEmpty reports true, nothing is run or queued and the holder is left to the
        // caller.
        boolean queueEmpty = eventLoop.isQueueEmpty();
        boolean enqueued = false;
        if (queueEmpty) {
            return false;
        }

        if (eventLoop.isLoopActive()) {
            holder.state = unit;
            holder.resumeMode = 1;
            eventLoop.enqueue(holder);
            enqueued = true;
        } else {
            eventLoop.incrementUseCount(true);
            try {
                // Inline path: the holder runs first, then every queued event is drained before
                // the use count is lowered.
                holder.run();
                while (eventLoop.processNextEvent()) {
                }
            } catch (Throwable throwable) {
                try {
                    holder.handleException(throwable);
                } catch (Throwable fatal) {
                    eventLoop.decrementUseCount(true);
                    throw fatal;
                }
            }

            eventLoop.decrementUseCount(true);
        }

        return enqueued;
    }

    // Throws any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        UNDEFINED = new LockSymbol("UNDEFINED");
        REUSABLE_CLAIMED = new LockSymbol("REUSABLE_CLAIMED");
    }
}

/*
 * Wraps a parent job handle in a ScopedJobHandle, and runs a suspend block in a new BlockCoroutine
 * that uses the caller's context.
 */
package unnamed;

public abstract class CoroutineUtilsKt {
    public static final CompletableJobHandle wrap(JobHandle parent) {
        return new ScopedJobHandle(parent);
    }

    public static CompletableJobHandle wrapWithDefaults$default(JobHandle job, int mask, Object handler) {
        // Bit 0 of mask marks the job argument as omitted, so the wrapper then gets a null parent.
        if ((mask & 1) != 0) {
            job = null;
        }
        return CoroutineUtilsKt.wrap(job);
    }

    public static final Object awaitCoroutine(SuspendBlock block, CoroutineContinuation continuation) {
        BlockCoroutine coroutine = new BlockCoroutine(continuation.getContext(), continuation);
        Object result = CoroutineStarter.startOrReturn(coroutine, coroutine, block);
        // If the block suspended, the debug probe is told before the marker goes back to the
        // caller.
        if (result == SuspendMarkers.suspended()) {
            DebugProbeHooks.onSuspended(continuation);
        }
        return result;
    }

}

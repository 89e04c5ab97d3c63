/*
 * Helpers for running a block under a coroutine context and for wrapping flow collectors.
 * withContextCall installs the thread context while the block is started, restores it in a finally
 * step even if starting throws, and reports a suspended result to the debug probes.
 * preserveContext and ensureContextPreserved wrap a collector in PreservingFlowCollector unless it
 * already is a SafeCollector or SafeFlow.
 */
package unnamed;

public abstract class FlowContextKt {

    public static final FlowCollector preserveContext(final FlowCollector collector, final ContextChain context) {
        return FlowContextKt.ensureContextPreserved(collector, context);
    }

    public static final Object withContextCall(final ContextChain context, final Object thisObject, final Object elementCount, final BinaryInvoker block,
            final Continuation continuation) {
        // The returned value is handed to restoreContext in the finally block, so the two calls
        // must stay paired.
        final Object updateContext = ThreadContextUtils.updateContext(context, elementCount);
        Object coroutineUnintercepted;
        try {
            final ContextualContinuation contextualContinuation = new ContextualContinuation(continuation, context);
            // Blocks that are not SuspendLambda go through createCoroutineUnintercepted;
            // SuspendLambda blocks are cast to a two-argument invoker and called directly with the
            // receiver and wrapped continuation.
            if (!(block instanceof SuspendLambda)) {
                coroutineUnintercepted = IntrinsicsJvmKt.createCoroutineUnintercepted(block, thisObject, contextualContinuation);
            } else {
                coroutineUnintercepted = ((BinaryInvoker) ListCopier.castToFunction(block, 2)).invoke(thisObject, contextualContinuation);
            }
        } finally {
            ThreadContextUtils.restoreContext(context, updateContext);
        }
        Object coroutineSuspended = CoroutineIntrinsics.getCoroutineSuspended();
        // Identity comparison with the suspended marker tells suspension apart from a returned
        // value.
        if (coroutineUnintercepted == coroutineSuspended) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return coroutineUnintercepted;
    }

    public static Object withContextCallDefault(ContextChain context, Object thisObject, Object elementCount, BinaryInvoker block, Continuation continuation,
            int mask, Object marker) {
        // bit 4 of the mask means the element count was omitted and is taken from the context
        if ((mask & 4) != 0) {
            // With mask 4 or 5 the passed elementCount is discarded; with mask 0 or 2 the caller's
            // value is kept.
            elementCount = ThreadContextUtils.getElementCount(context);
        }

        return withContextCall(context, thisObject, elementCount, block, continuation);
    }

    public static final FlowCollector ensureContextPreserved(final FlowCollector preservingFlowCollector, final ContextChain chain) {
        if (preservingFlowCollector instanceof SafeCollector) {
            return preservingFlowCollector;
        }
        if (preservingFlowCollector instanceof SafeFlow) {
            return preservingFlowCollector;
        }
        return new PreservingFlowCollector(preservingFlowCollector, chain);
    }
}

/*
 * Runs a BinaryInvoker block on a BlockingCoroutine bound to the calling thread, and returns what
 * joinBlocking returns after the coroutine starts. The event loop for that coroutine is chosen
 * from the given context. With no ContextInterceptor, the thread's current event loop is added to
 * the context. With one, the context is passed on unchanged.
 */
package unnamed;

public abstract class RunBlockingKt {
    public static final Object runBlocking(ContextChain contextChain, BinaryInvoker binaryInvoker) {
        CoroutineDispatcher coroutineDispatcher;
        ContextChain context;
        Thread currentThread = Thread.currentThread();
        // Looks up the interceptor by its key. Its presence decides both which event loop is used
        // and whether the context gets extended.
        ContextInterceptor interceptor = (ContextInterceptor) contextChain.get(ContextInterceptor.Key);
        if (interceptor == null) {
            coroutineDispatcher = EventLoopHolder.INSTANCE.current();
            context = CoroutineService.newCoroutineContext(DefaultScope.INSTANCE, contextChain.plus(coroutineDispatcher));
        } else {
            CoroutineDispatcher candidate = interceptor instanceof CoroutineDispatcher ? (CoroutineDispatcher) interceptor : null;
            if (candidate != null) {
                // A dispatcher whose isDispatchNeeded() is false is dropped, and the value from
                // currentOrNull() is used in its place.
                coroutineDispatcher = candidate.isDispatchNeeded() ? candidate : null;
                if (coroutineDispatcher == null) {
                    coroutineDispatcher = EventLoopHolder.INSTANCE.currentOrNull();
                }
            } else {
                coroutineDispatcher = EventLoopHolder.INSTANCE.currentOrNull();
            }
            // Unlike the branch above, nothing is appended to the context here.
            context = CoroutineService.newCoroutineContext(DefaultScope.INSTANCE, contextChain);
        }
        BlockingCoroutine blockingCoroutine = new BlockingCoroutine(context, currentThread, coroutineDispatcher);
        blockingCoroutine.start(CoroutineStart.DEFAULT, blockingCoroutine, binaryInvoker);
        return blockingCoroutine.joinBlocking();
    }

    public static Object runBlocking$default(ContextChain contextChain, BinaryInvoker binaryInvoker, int mask, Object marker) {
        // Bit 0 of mask means the context argument was omitted, so it falls back to
        // EmptyCoroutineContext. For example, mask 1 replaces whatever was passed and mask 0 keeps
        // it.
        if ((mask & 1) != 0) {
            contextChain = EmptyCoroutineContext.INSTANCE;
        }
        return ChannelBuildersKt.collectChannelFlow(contextChain, binaryInvoker);
    }
}

/*
 * Groups static entry points that each pass their arguments unchanged to one method of e51 or
 * RunBlockingKt and return that result, adding no logic of their own. The methods come in pairs: a
 * plain form, and a form with two extra arguments, an int and an Object, that are passed through
 * as they are. No state is kept, so the methods can be called in any order and from any caller.
 */
package unnamed;

public abstract class ChannelBuildersKt {

    public static final Processor startProcessor(wk2 coroutineScope, ContextChain contextChain, al2 coroutineStart, BinaryInvoker binaryInvoker) {
        return e51.a(coroutineScope, contextChain, coroutineStart, binaryInvoker);
    }

    /**
     * The int and Object arguments reach e51.b untouched, so their meaning is set by that method
     * alone.
     */
    public static Processor startProcessorDefault(wk2 coroutineScope, ContextChain contextChain, al2 coroutineStart, BinaryInvoker binaryInvoker, int i, Object obj) {
        return e51.b(coroutineScope, contextChain, coroutineStart, binaryInvoker, i, obj);
    }

    public static final hd6 produceChannelFlow(wk2 coroutineScope, ContextChain contextChain, al2 coroutineStart, BinaryInvoker binaryInvoker) {
        return e51.c(coroutineScope, contextChain, coroutineStart, binaryInvoker);
    }

    public static hd6 produceChannelFlowDefault(wk2 coroutineScope, ContextChain contextChain, al2 coroutineStart, BinaryInvoker binaryInvoker, int i, Object obj) {
        return e51.d(coroutineScope, contextChain, coroutineStart, binaryInvoker, i, obj);
    }

    public static final Object collectChannelFlow(ContextChain contextChain, BinaryInvoker binaryInvoker) {
        return RunBlockingKt.a(contextChain, binaryInvoker);
    }

    public static Object collectChannelFlowDefault(ContextChain contextChain, BinaryInvoker binaryInvoker, int i, Object obj) {
        return RunBlockingKt.blockWithDefaults(contextChain, binaryInvoker, i, obj);
    }

    /**
     * The only entry point taking a wf2, which it passes as the last argument to e51.e.
     */
    public static final Object collectChannelFlowWithStart(ContextChain contextChain, BinaryInvoker binaryInvoker, wf2 continuation) {
        return e51.e(contextChain, binaryInvoker, continuation);
    }
}

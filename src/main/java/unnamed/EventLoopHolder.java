/*
 * Keeps one event loop per thread in a ThreadLocal. current creates and stores a loop the first
 * time a thread needs one, while currentOrNull only reads. reset and setEventLoop replace the
 * calling thread's value.
 */
package unnamed;

public final class EventLoopHolder {
    public static final EventLoopHolder INSTANCE = new EventLoopHolder();
    public static final ThreadLocal threadLocalEventLoop = ThreadLocals.create(new LockSymbol("ThreadLocalEventLoop"));

    public final y74 currentOrNull() {
        return (y74) threadLocalEventLoop.get();
    }

    /**
     * Later calls on the same thread return this same loop until reset or setEventLoop changes it.
     */
    public final y74 current() {
        ThreadLocal threadLocal = threadLocalEventLoop;
        y74 eventLoop = (y74) threadLocal.get();
        if (eventLoop == null) {
            eventLoop = EventLoops.create();
            threadLocal.set(eventLoop);
        }
        return eventLoop;
    }

    public final void reset() {
        threadLocalEventLoop.set(null);
    }

    public final void setEventLoop(y74 eventLoop) {
        threadLocalEventLoop.set(eventLoop);
    }
}

/*
 * Abstract queue base built on AtomicLong, whose offer always throws
 * UnsupportedOperationException, leaving the other queue methods to subclasses.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public abstract class NonOfferingSubscriber<T> extends AtomicLong implements SimpleQueue<T> {

    @Override
    public final boolean offer(T element) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}

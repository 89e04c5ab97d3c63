/*
 * Abstract Store that is also an AtomicInteger; its final offer always throws
 * UnsupportedOperationException, so subclasses cannot accept values through it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseOfferQueue<T> extends AtomicInteger implements Store<T> {
   @Override
   public final boolean offer(T value) {
      throw new UnsupportedOperationException("Should not be called");
   }
}

/*
 * Iterable that returns EmptyIterators.getEmptyIterator() on each call.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable2 implements Iterable<Object> {
    @Override
    public final Iterator<Object> iterator() {
        return EmptyIterators.getEmptyIterator();
    }
}

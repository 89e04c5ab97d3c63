/*
 * Iterable whose each iterator() call returns what EmptyIterables.emptyIterator() gives.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Iterable {
    @Override
    public final Iterator iterator() {
        return EmptyIterables.emptyIterator();
    }
}

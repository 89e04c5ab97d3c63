/*
 * Hands out two shared singletons, an EmptyIterator and an EmptyIterable, cast to the requested
 * element type without a check. Every call returns the same instance.
 */
package unnamed;

import java.util.Iterator;

public abstract class EmptyIterables {

    public static <T> Iterable<T> emptyIterable() {
        return (Iterable<T>) EMPTY_ITERABLE;
    }

    public static <T> Iterator<T> emptyIterator() {
        return EMPTY_ITERATOR;
    }

    public static final Iterator EMPTY_ITERATOR = new EmptyIterator();
    public static final Iterable EMPTY_ITERABLE = new EmptyIterable();
}

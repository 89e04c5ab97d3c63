/*
 * Holds one shared EmptyIterator and one shared EmptyIterable; the getters return these same
 * instances on every call.
 */
package unnamed;

import java.util.Iterator;

public abstract class EmptyIterators {

    public static final Iterator EMPTY_ITERATOR = new EmptyIterator();

    public static final Iterable EMPTY_ITERABLE = new EmptyIterable();

    public static Iterator getEmptyIterator() {
        return EMPTY_ITERATOR;
    }

    public static Iterable getEmptyIterable() {
        return EMPTY_ITERABLE;
    }
}

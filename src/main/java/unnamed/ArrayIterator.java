/*
 * Walks a non-null array in index order through the public position cursor; removal always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public final class ArrayIterator implements Iterator, Computable {
    public int position;
    public final Object[] items;

    public ArrayIterator(Object[] items) {
        this.items = Objects.requireNonNull(items);
    }

    @Override
    public boolean hasNext() {
        return position < items.length;
    }

    @Override
    public Object next() {
        try {
            return items[position++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // The increment already ran before the failed access, so this restores position; the
            // overrun is reported and null is returned.
            position--;
            Logs.report(e.getMessage());
            return null;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}

/*
 * Adapts an iterator of map entries into one over their values; an element that is not a Map.Entry
 * throws ClassCastException.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntryValueIterator extends TransformingIterator {
    public EntryValueIterator(Iterator it) {
        super(it);
    }

    @Override
    public final Object transform(Object entry) {
        return ((Map.Entry) entry).getValue();
    }
}

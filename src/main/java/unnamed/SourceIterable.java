/*
 * Entry-set view over a ComparableKeyMap. iterator() builds a fresh SourceIterator on each call.
 * The marker constructor ignores its marker.
 */
package unnamed;

import java.util.Iterator;

public final class SourceIterable extends MapEntrySet {

    public final ComparableKeyMap source;

    @Override
    public final Iterator iterator() {
        return new SourceIterator(this.source, null);
    }

    public SourceIterable(ComparableKeyMap comparableKeyMap) {
        super(comparableKeyMap, null);
        this.source = comparableKeyMap;
    }

    public SourceIterable(ComparableKeyMap comparableKeyMap, IterableMarker marker) {
        this(comparableKeyMap);
    }
}

/*
 * A live view of the values stored under one key in an owner's map. The view keeps the owner's
 * total size in step with every change. The key is put into the map when the view goes from empty
 * to non-empty, and removed when it becomes empty. Nested views pass map upkeep to their root
 * ancestor and throw ConcurrentModificationException if that ancestor's delegate has been
 * replaced. Most reads call refresh first so that an empty root view picks up a collection another
 * view stored under the key.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public abstract class WrappedCollection extends AbstractCollection {
    public final WrappedCollection ancestor;
    /**
     * Snapshot of the ancestor's delegate at construction; refresh compares against it to detect
     * replacement.
     */
    public final Collection ancestorDelegate;
    /**
     * Not final: refresh swaps in the map's collection when the root view is empty.
     */
    public Collection delegate;
    public final Object key;
    public final SizeHolder owner;

    public WrappedCollection(SizeHolder sizeHolder, Object key, Collection delegate, WrappedCollection ancestor) {
        this.owner = (SizeHolder) Objects.requireNonNull(sizeHolder);
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
        this.ancestorDelegate = ancestor == null ? null : ancestor.delegate;
    }

    public final boolean add(Object value) {
        refresh();
        boolean wasEmpty = this.delegate.isEmpty();
        boolean changed = this.delegate.add(value);
        if (changed) {
            SizeHolder sizeHolder = this.owner;
            sizeHolder.setTotalSize(sizeHolder.getTotalSize() + 1);
            // Adding the first value publishes the delegate into the map; for example, an empty
            // view plus "x" raises the total by 1 and maps key to delegate.
            if (wasEmpty) {
                updateMap();
            }
        }
        return changed;
    }

    public final boolean addAll(Collection values) {
        // Empty input returns false without touching the size or the map.
        if (values.isEmpty()) {
            return false;
        }
        // size() refreshes, and the total grows by the actual growth: oldSize 2 plus three values
        // with one duplicate in a set gives newSize 4 and a total of +2.
        int oldSize = size();
        boolean changed = this.delegate.addAll(values);
        if (changed) {
            int newSize = this.delegate.size();
            SizeHolder sizeHolder = this.owner;
            sizeHolder.setTotalSize(sizeHolder.getTotalSize() + (newSize - oldSize));
            if (oldSize == 0) {
                updateMap();
            }
        }
        return changed;
    }

    public final void refresh() {
        if (this.ancestor != null) {
            this.ancestor.refresh();
            // A child view fails when its ancestor's delegate is no longer the one captured at
            // construction.
            if (this.ancestor.delegate != this.ancestorDelegate) {
                ConcurrentModificationHelper.throwConcurrentModification();
            }
        } else if (this.delegate.isEmpty()) {
            Collection collection = (Collection) this.owner.getMap().get(this.key);
            if (collection != null) {
                this.delegate = collection;
            }
        }
    }

    public final void clear() {
        int oldSize = size();
        // An already-empty view is a no-op, leaving the total and the map unchanged.
        if (oldSize != 0) {
            this.delegate.clear();
            SizeHolder sizeHolder = this.owner;
            sizeHolder.setTotalSize(sizeHolder.getTotalSize() - oldSize);
            removeIfEmpty();
        }
    }

    public final boolean contains(Object o) {
        refresh();
        return this.delegate.contains(o);
    }

    public final boolean containsAll(Collection c) {
        refresh();
        return this.delegate.containsAll(c);
    }

    /**
     * Only the root writes to the map, and it stores its own delegate rather than the child's.
     */
    public final void updateMap() {
        if (this.ancestor != null) {
            this.ancestor.updateMap();
        } else {
            this.owner.getMap().put(this.key, this.delegate);
        }
    }

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        refresh();
        // Equality follows the delegate's rules, so a list-backed view equals a matching List, not
        // a Set.
        return this.delegate.equals(object);
    }

    public final int hashCode() {
        refresh();
        return this.delegate.hashCode();
    }

    public final Iterator iterator() {
        refresh();
        return new ChangeCheckingIterator(this);
    }

    public final boolean remove(Object o) {
        refresh();
        boolean changed = this.delegate.remove(o);
        if (changed) {
            SizeHolder sizeHolder = this.owner;
            sizeHolder.setTotalSize(sizeHolder.getTotalSize() - 1);
            removeIfEmpty();
        }
        return changed;
    }

    public final boolean removeAll(Collection c) {
        if (c.isEmpty()) {
            return false;
        }
        int oldSize = size();
        boolean changed = this.delegate.removeAll(c);
        if (changed) {
            int newSize = this.delegate.size();
            SizeHolder sizeHolder = this.owner;
            // newSize − oldSize is negative here: 5 values with 2 removed lowers the total by 2.
            sizeHolder.setTotalSize(sizeHolder.getTotalSize() + (newSize - oldSize));
            removeIfEmpty();
        }
        return changed;
    }

    public final boolean retainAll(Collection c) {
        // Null-checks c up front; an empty c empties the view.
        c.getClass();
        int oldSize = size();
        boolean changed = this.delegate.retainAll(c);
        if (changed) {
            int newSize = this.delegate.size();
            SizeHolder sizeHolder = this.owner;
            sizeHolder.setTotalSize(sizeHolder.getTotalSize() + (newSize - oldSize));
            removeIfEmpty();
        }
        return changed;
    }

    public final int size() {
        refresh();
        return this.delegate.size();
    }

    public final String toString() {
        refresh();
        return this.delegate.toString();
    }

    public final void removeIfEmpty() {
        if (this.ancestor != null) {
            // Children forward to the root, which removes the key only when its own delegate is
            // empty.
            this.ancestor.removeIfEmpty();
        } else if (this.delegate.isEmpty()) {
            this.owner.getMap().remove(this.key);
        }
    }
}

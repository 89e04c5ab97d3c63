/*
 * Bidirectional list iterator whose elements come from the subclass's elementAt. cursor is the
 * index that next() will read. next reads and then increments, while previous decrements and then
 * reads. So a next() followed by previous() returns the same element twice.
 */
package unnamed;

import com.google.android.gms.internal.maps.zzbc;
import com.google.android.gms.internal.maps.zzca;

public abstract class IndexedListIterator extends zzca {
    public final int size;
    public int cursor;

    public abstract Object elementAt(int index);

    public IndexedListIterator(int size, int position) {
        zzbc.b(position, size, "index");
        this.size = size;
        this.cursor = position;
    }

    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    public final Object next() {
        if (this.hasNext()) {
            return this.elementAt(this.cursor++);
        }
        // Past the end, Errors.noSuchElement is called; the null return is reached only if that
        // call returns normally.
        Errors.noSuchElement();
        return null;
    }

    public final int nextIndex() {
        return this.cursor;
    }

    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    public final Object previous() {
        if (this.hasPrevious()) {
            return this.elementAt(--this.cursor);
        }
        Errors.noSuchElement();
        return null;
    }

    public final int previousIndex() {
        return this.cursor - 1;
    }
}

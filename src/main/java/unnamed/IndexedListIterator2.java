package unnamed;

import com.google.android.gms.internal.fido.zzbm;
import com.google.android.gms.internal.fido.zzdd;

/**
 * Subclasses supply only elementAt; all cursor movement here is final.
 */
public abstract class IndexedListIterator2 extends zzdd {
    /**
     * The size of the sequence to iterate over.
     */
    public final int size;
    /** The index of the element that we will return if the user calls {@link #next()}. */
    public int position;

    /**
     * Returns the element with the specified index. This method is called by {@link #next()}.
     */
    public abstract Object elementAt(int index);

    /**
     * Constructs an iterator across a sequence of the given size with the given initial position. That
     * is, the first call to {@link #next()} will return the element at the specified position in the
     * sequence, if any, and the first call to {@link #previous()} will return the preceding element.
     * (Thus calling {@link #nextIndex()} will return {@code position}, and calling {@link
     * #previousIndex()} will return {@code position - 1}.)
     */
    public IndexedListIterator2(int size, int position) {
        zzbm.b(position, size, "index");
        this.size = size;
        this.position = position;
    }

    @Override
    public final boolean hasNext() {
        // position runs from 0 to size; equal to size means exhausted.
        return position < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            // Out of range, position is left unchanged.
            Errors.throwNoSuchElement();
            return null;
        }
        // Reads then advances, so previous() right after next() returns the same element.
        return elementAt(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            Errors.throwNoSuchElement();
            return null;
        }
        // Steps back before reading, mirroring next().
        return elementAt(--position);
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }
}

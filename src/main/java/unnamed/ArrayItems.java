/*
 * Immutable list whose elementAt reads straight from the array it was given; EMPTY wraps a
 * zero-length array.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgzb;

public final class ArrayItems extends ImmutableListBase {
    public static final zzgzb EMPTY = new ArrayItems(new Object[0], 0);

    public final Object[] elements;

    public ArrayItems(Object[] elements, int count) {
        super(0, 0);
        this.elements = elements;
    }

    @Override
    public final Object elementAt(int i) {
        // Only the array's own bounds are checked, so an index past its end throws
        // ArrayIndexOutOfBoundsException.
        return this.elements[i];
    }
}

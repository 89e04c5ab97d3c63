/*
 * Collects objects into a growable array: each add path first reserves room through ensureRoomFor,
 * then writes from index size and advances size, so contents holds the added items in slots 0 up
 * to size.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgwh;
import com.google.android.gms.internal.ads.zzgwi;
import com.google.android.gms.internal.ads.zzgyf;

import java.util.Arrays;
import java.util.Collection;

public abstract class ArrayBuilder extends zzgwh {

    /**
     * Backing storage; slots at and beyond size are spare capacity.
     */
    public Object[] contents;

    public int size;

    /**
     * When set, the next ensureRoomFor copies the array even if it is already large enough, then
     * clears the flag.
     */
    public boolean forceCopy;

    public ArrayBuilder(int initialCapacity) {
        ImmutableMapPreconditions.checkNonNegative(initialCapacity, "initialCapacity");
        this.contents = new Object[initialCapacity];
        this.size = 0;
    }

    public final ArrayBuilder add(Object obj) {
        // Dereferencing obj throws NullPointerException for null, so a null never enters the
        // array.
        obj.getClass();
        ensureRoomFor(1);
        Object[] array = this.contents;
        int index = this.size;
        this.size = index + 1;
        array[index] = obj;
        return this;
    }

    // Always copies the first two elements; the count argument is not used.
    public final void addAll(Object[] elements, int count) {
        zzgyf.a(elements, 2);
        ensureRoomFor(2);
        System.arraycopy(elements, 0, this.contents, this.size, 2);
        this.size += 2;
    }

    public final zzgwh addAll(Iterable iterable) {
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            // Reserves room for the whole collection once, before any element is written.
            ensureRoomFor(collection.size());
            if (collection instanceof zzgwi) {
                // For a zzgwi collection, size is replaced by the value k returns after writing
                // into contents at the current size.
                this.size = ((zzgwi) collection).k(this.contents, this.size);
                return this;
            }
        }
        for (Object obj : iterable) {
            a(obj);
        }
        return this;
    }

    public final void ensureRoomFor(int count) {
        Object[] array = this.contents;
        int length = array.length;
        int newCapacity = zzgwh.b(length, this.size + count);
        // Copies only when b gives a capacity beyond the current length or a copy is forced;
        // otherwise the same array is reused.
        if (newCapacity > length || this.forceCopy) {
            this.contents = Arrays.copyOf(this.contents, newCapacity);
            this.forceCopy = false;
        }
    }
}

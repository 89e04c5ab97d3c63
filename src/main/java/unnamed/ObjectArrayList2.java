/*
 * Array-backed list whose logical size is tracked apart from the array's capacity. Mutators call
 * ensureMutable() first, check indexes, grow the array to size*3/2+1 when it is full and bump
 * modCount, while zze() copies the list into a larger array. EMPTY is one shared zero-length
 * instance on which zzb() is called at class load.
 */
package unnamed;

import com.google.android.gms.internal.icing.zzdg;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList2 extends AbstractMutableList implements RandomAccess {
    public static final ObjectArrayList2 EMPTY;
    public Object[] array;
    public int size;

    @Override
    public final void add(int index, Object obj) {
        ensureMutable();
        // index may equal size, which appends at the end.
        if (index < 0 || index > size) {
            IndexErrors.throwIndexOutOfBounds(outOfBoundsMessage(index));
            return;
        }

        Object[] src;
        // With spare capacity the tail shifts right by one in place.
        if (size < array.length) {
            src = array;
            System.arraycopy(src, index, src, index + 1, size - index);
        } else {
            // Grow by half and leave a gap at the insertion point
            int newCapacity = (size * 3 / 2) + 1;
            // Example: a full array of 4 grows to 4*3/2+1 = 7, and a full zero-length array grows
            // to 1.
            Object[] newArray = new Object[newCapacity];
            System.arraycopy(array, 0, newArray, 0, index);
            System.arraycopy(array, index, newArray, index + 1, size - index);
            array = newArray;
        }

        array[index] = obj;
        size++;
        modCount++;
    }

    private final void checkIndex(int index) {
        if (index < 0 || index >= size) {
            IndexErrors.throwIndexOutOfBounds(outOfBoundsMessage(index));
        }
    }

    @Override
    public final zzdg zze(int minCapacity) {
        // minCapacity must be at least size; for size 3 and zze(10) the new list holds the same 3
        // elements in a fresh array of length 10.
        if (minCapacity >= size) {
            Object[] newArray = Arrays.copyOf(array, minCapacity);
            return new ObjectArrayList2(newArray, size);
        }
        Unsupported.throwUnsupported();
        return null;
    }

    private final String outOfBoundsMessage(int index) {
        int snapshot = size;
        return "Index:" + index + ", Size:" + snapshot;
    }

    @Override
    public final boolean add(Object obj) {
        ensureMutable();
        if (size == array.length) {
            int newCapacity = size * 3 / 2 + 1;
            Object[] newArray = Arrays.copyOf(array, newCapacity);
            array = newArray;
        }
        array[size++] = obj;
        ++modCount;
        return true;
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return array[index];
    }

    @Override
    public final Object remove(int index) {
        ensureMutable();
        checkIndex(index);
        Object[] snapshot = array;
        Object element = snapshot[index];
        int snapshot2 = size;
        // Removing the last element needs no shift; only size shrinks.
        if (index < snapshot2 - 1) {
            System.arraycopy(snapshot, index + 1, snapshot, index, snapshot2 - index - 1);
        }
        --size;
        modCount++;
        return element;
    }

    @Override
    public final Object set(int index, Object obj) {
        ensureMutable();
        checkIndex(index);
        Object old = array[index];
        array[index] = obj;
        // set() also bumps modCount, even though the size does not change.
        modCount++;
        return old;
    }

    @Override
    public final int size() {
        return size;
    }

    static {
        ObjectArrayList2 empty = new ObjectArrayList2(new Object[0], 0);
        EMPTY = empty;
        empty.zzb();
    }

    public static ObjectArrayList2 empty() {
        return EMPTY;
    }

    public ObjectArrayList2(Object[] objArr, int size) {
        array = objArr;
        this.size = size;
    }
}

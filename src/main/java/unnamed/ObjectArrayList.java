/*
 * Growable list backed by an Object array and a separate size count, with a shared EMPTY instance
 * on which the static initializer calls zzb. Every mutator first calls ensureMutable, checks
 * bounds, and bumps modCount. A full array is replaced by one of size * 3 / 2 + 1 slots.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzmm;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList extends MutableListBase implements RandomAccess {
    public static final ObjectArrayList EMPTY = new ObjectArrayList(new Object[0], 0);

    /**
     * Slots from size up to elements.length are spare capacity, not list content.
     */
    public Object[] elements;
    public int size;

    /**
     * Takes the array as given; size must not exceed elements.length.
     */
    public ObjectArrayList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    static {
        EMPTY.zzb();
    }

    public static ObjectArrayList empty() {
        return EMPTY;
    }

    @Override
    public final void add(int index, Object element) {
        ensureMutable();
        // index may equal size, which appends at the end.
        if (index < 0 || index > size) {
            IndexErrors.outOfBounds(indexMessage(index));
            return;
        }

        // With spare room, the tail shifts right by one in place. Otherwise everything is copied
        // into a new array of size * 3 / 2 + 1 with a gap left at index; e.g. a full array of 4
        // grows to 7.
        if (size < elements.length) {
            System.arraycopy(elements, index, elements, index + 1, size - index);
        } else {
            int i = size * 3 / 2 + 1;
            Object[] newElements = new Object[i];
            System.arraycopy(elements, 0, newElements, 0, index);
            System.arraycopy(elements, index, newElements, index + 1, size - index);
            elements = newElements;
        }

        elements[index] = element;
        size++;
        modCount++;
    }

    public final String indexMessage(int index) {
        int i = size;
        // 35 is only the initial capacity; longer messages still fit.
        StringBuilder sb = new StringBuilder(35);
        // e.g. index 5 on a list of 3 gives "Index:5, Size:3".
        sb.append("Index:").append(index).append(", Size:").append(i);
        return sb.toString();
    }

    public final void checkIndex(int i) {
        // Unlike add, index equal to size is out of range here.
        if (i < 0 || i >= size) {
            IndexErrors.outOfBounds(indexMessage(i));
        }
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return elements[i];
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        Object[] objArr = this.elements;
        Object obj = objArr[i];
        int i2 = this.size;
        // Removing the last element needs no shift; otherwise the tail moves left by one.
        if (i < i2 - 1) {
            System.arraycopy(objArr, i + 1, objArr, i, (i2 - i) - 1);
        }
        this.size--;
        modCount++;
        return obj;
    }

    @Override
    public final Object set(int i, Object obj) {
        ensureMutable();
        checkIndex(i);
        Object obj2 = this.elements[i];
        this.elements[i] = obj;
        modCount++;
        return obj2;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final zzmm zzd(int i) {
        // Rejects a capacity below the current size. Otherwise it returns a new list over a copy
        // of the array sized to i slots, keeping this list's size.
        if (i < this.size) {
            ListErrors.capacityTooSmall();
            return null;
        } else {
            return new ObjectArrayList(Arrays.copyOf(this.elements, i), this.size);
        }
    }

    @Override
    public final boolean add(Object obj) {
        ensureMutable();
        int i = this.size;
        Object[] objArr = this.elements;
        // Grows only when full; e.g. an empty array grows to 1 slot, then 2, then 4.
        if (i == objArr.length) {
            this.elements = Arrays.copyOf(objArr, ((i * 3) / 2) + 1);
        }
        Object[] objArr2 = this.elements;
        int i2 = this.size;
        // The old size is the slot written, and size is bumped first.
        this.size = i2 + 1;
        objArr2[i2] = obj;
        modCount++;
        return true;
    }
}

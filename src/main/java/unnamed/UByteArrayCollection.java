/*
 * Presents a byte array as a read-only Collection whose elements are UnsignedByte values, boxing
 * each byte on the way out and unboxing on lookups. The wrapper keeps the caller's array rather
 * than a copy, so writes through setImpl or the original array show in it. Each instance method
 * delegates to a static Impl method taking the bare array, which works without a wrapper too, and
 * every mutating Collection method throws UnsupportedOperationException. Iteration goes through
 * the nested iterator, which walks the same array by index.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class UByteArrayCollection implements Collection, Computable {
    public final byte[] byteArray;

    public UByteArrayCollection(byte[] bytes) {
        this.byteArray = bytes;
    }

    public static final UByteArrayCollection box(byte[] storage) {
        return new UByteArrayCollection(storage);
    }

    /**
     * Returns a zero-filled array of that length, and a negative size throws
     * NegativeArraySizeException.
     */
    public static byte[] ofSize(int size) {
        return checkStorage(new byte[size]);
    }

    public static byte[] checkStorage(byte[] storage) {
        // getClass() is called only to throw NullPointerException on a null array.
        storage.getClass();
        return storage;
    }

    @Override
    public boolean add(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean contains(Object o) {
        // Only UnsignedByte values can match, so an Integer or Byte holding the same number gives
        // false.
        if (!(o instanceof UnsignedByte)) {
            return false;
        }
        byte value = ((UnsignedByte) o).unboxImpl();

        return containsUByte(value);
    }

    @Override
    public boolean containsAll(Collection elements) {
        elements.getClass();
        return UByteArrayCollection.containsAllImpl(this.byteArray, elements);
    }

    @Override
    public boolean equals(Object other) {
        return UByteArrayCollection.equalsImpl(this.byteArray, other);
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public int hashCode() {
        return UByteArrayCollection.hashCodeImpl(this.byteArray);
    }

    @Override
    public boolean isEmpty() {
        return UByteArrayCollection.isEmptyImpl(this.byteArray);
    }

    @Override
    public Iterator iterator() {
        return UByteArrayCollection.iteratorImpl(this.byteArray);
    }

    public int getSize() {
        return UByteArrayCollection.getSizeImpl(this.byteArray);
    }

    @Override
    public int size() {
        return getSize();
    }

    @Override
    public Object[] toArray(Object[] array) {
        // A null array throws NullPointerException before CollectionArrays.toTypedArray runs.
        array.getClass();
        return CollectionArrays.toTypedArray(this, array);
    }

    @Override
    public String toString() {
        return UByteArrayCollection.toStringImpl(this.byteArray);
    }

    @Override
    public Object[] toArray() {
        return CollectionArrays.toArray(this);
    }

    public final byte[] getByteArray() {
        return this.byteArray;
    }

    public static boolean containsAllImpl(byte[] storage, Collection elements) {
        elements.getClass();
        Iterable iterable = (Iterable) elements;

        // An empty argument is contained vacuously. Otherwise the first element that is not an
        // UnsignedByte, or is not in storage, ends the check with false.
        if (((Collection) iterable).isEmpty()) {
            return true;
        }
        for (Object element : iterable) {
            if (!(element instanceof UnsignedByte)) {
                return false;
            }
            if (!ArrayUtils2.contains(storage, ((UnsignedByte) element).unboxImpl())) {
                return false;
            }
        }
        return true;
    }

    public boolean containsUByte(byte element) {
        return UByteArrayCollection.containsImpl(this.byteArray, element);
    }

    public static boolean containsImpl(byte[] storage, byte element) {
        return ArrayUtils2.contains(storage, element);
    }

    public static boolean equalsImpl(byte[] storage, Object other) {
        if (!(other instanceof UByteArrayCollection)) {
            return false;
        }
        // Only another wrapper can be equal, and the two arrays are then compared by
        // ObjectEquality.areEqual.
        if (!ObjectEquality.areEqual(storage, ((UByteArrayCollection) other).getByteArray())) {
            return false;
        }
        return true;
    }

    public static final byte getImpl(byte[] storage, int index) {
        return UnsignedByte.constructorImpl(storage[index]);
    }

    /**
     * Writes straight into the shared array, and an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final void setImpl(byte[] storage, int index, byte value) {
        storage[index] = value;
    }

    public static int hashCodeImpl(byte[] storage) {
        // Hashes by array content, so wrappers over arrays with equal content share a hash.
        return Arrays.hashCode(storage);
    }

    public static boolean isEmptyImpl(byte[] storage) {
        return storage.length == 0;
    }

    public static Iterator iteratorImpl(byte[] storage) {
        return new UByteArrayIterator(storage);
    }

    public static int getSizeImpl(byte[] storage) {
        return storage.length;
    }

    /**
     * Arrays.toString prints signed values, so storage {1, -1} gives UByteArray(storage=[1, -1]).
     */
    public static String toStringImpl(byte[] storage) {
        return "UByteArray(storage=" + Arrays.toString(storage) + ')';
    }

    public static final class UByteArrayIterator implements Iterator, Computable {

        /**
         * Next position to read, starting at 0 and equal to storage.length once exhausted.
         */
        public int index;
        public final byte[] storage;

        public UByteArrayIterator(byte[] storage) {
            storage.getClass();
            this.storage = storage;
        }

        public byte nextUByte() {
            int index = this.index;
            byte[] storage = this.storage;
            // Past the end, reportNoSuchElement gets the index as text, and 0 comes back only if
            // that call returns.
            if (index < storage.length) {
                this.index = index + 1;
                return UnsignedByte.constructorImpl(storage[index]);
            }
            UnsignedChecks.reportNoSuchElement(String.valueOf(index));
            return 0;
        }

        @Override
        public boolean hasNext() {
            return this.index < this.storage.length;
        }

        /**
         * Boxes the next byte as UnsignedByte, so a read past the end goes through nextUByte's
         * handling.
         */
        @Override
        public Object next() {
            return UnsignedByte.box(nextUByte());
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}

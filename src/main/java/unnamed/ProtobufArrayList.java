/*
 * Implements a random-access list on a plain Object array with a separate size that grows by about
 * half on demand. set, both adds and remove call checkMutable before changing anything and bump
 * modCount afterwards. Bad indices go to IndexChecks.outOfBounds with a message naming index and
 * size. EMPTY_LIST is a shared instance built with isMutable false, and i makes a mutable copy
 * with a chosen capacity.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzmo;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ProtobufArrayList extends FreezableList implements RandomAccess {
   public static final Object[] EMPTY_ARRAY = new Object[0];
   public static final ProtobufArrayList EMPTY_LIST = new ProtobufArrayList(EMPTY_ARRAY, 0, false);
   public Object[] array;
   public int size;

   public static ProtobufArrayList emptyList() {
      return EMPTY_LIST;
   }

   public ProtobufArrayList(final Object[] array, final int size, final boolean isMutable) {
      super(isMutable);
      this.array = array;
      this.size = size;
   }

   /**
    * Copies the elements into a new mutable list whose array has length minCapacity, keeping size;
    * capacity 0 reuses EMPTY_ARRAY. A capacity below size is reported through Unsupported.report
    * and yields null.
    */
   public final zzmo i(final int minCapacity) {
      if (minCapacity >= this.size) {
         Object[] newArray = minCapacity == 0 ? EMPTY_ARRAY : Arrays.copyOf(this.array, minCapacity);
         return new ProtobufArrayList(newArray, this.size, true);
      } else {
         Unsupported.report();
         return null;
      }
   }

   public final Object get(final int index) {
      this.checkIndex(index);
      return this.array[index];
   }

   public final int size() {
      return this.size;
   }

   public final Object set(final int index, final Object element) {
      this.checkMutable();
      this.checkIndex(index);
      Object[] array = this.array;
      Object previousValue = array[index];
      array[index] = element;
      ++this.modCount;
      return previousValue;
   }

   public final boolean add(final Object element) {
      this.checkMutable();
      // When the array is full, it grows to newCapacity(length) before the append.
      if (this.size == this.array.length) {
         int newCapacity = newCapacity(this.array.length);
         this.array = Arrays.copyOf(this.array, newCapacity);
      }

      this.array[this.size++] = element;
      ++this.modCount;
      return true;
   }

   public final void add(final int index, final Object element) {
      this.checkMutable();
      // index may equal size, which appends.
      if (index >= 0 && index <= this.size) {
         int nextIndex = index + 1;
         Object[] array = this.array;
         int length = array.length;
         if (this.size < length) {
            // With room left, the tail shifts right by one in place.
            System.arraycopy(array, index, array, nextIndex, this.size - index);
         } else {
            // Without room, the head and tail are copied into a larger array, leaving slot index
            // free.
            int newCapacity = newCapacity(length);
            Object[] newArray = new Object[newCapacity];
            System.arraycopy(this.array, 0, newArray, 0, index);
            System.arraycopy(this.array, index, newArray, nextIndex, this.size - index);
            this.array = newArray;
         }

         this.array[index] = element;
         ++this.size;
         ++this.modCount;
      } else {
         IndexChecks.outOfBounds(this.outOfBoundsMessage(index));
      }
   }

   public final Object remove(final int index) {
      this.checkMutable();
      this.checkIndex(index);
      Object[] array = this.array;
      Object value = array[index];
      // Later elements shift left by one; numMoved is 0 when the last element is removed.
      int numMoved = this.size - index - 1;
      if (numMoved > 0) {
         System.arraycopy(array, index + 1, array, index, numMoved);
      }

      --this.size;
      ++this.modCount;
      return value;
   }

   private void checkIndex(final int index) {
      // Valid indices are 0 to size-1, so array slots past size are rejected although they exist.
      if (index < 0 || index >= this.size) {
         IndexChecks.outOfBounds(this.outOfBoundsMessage(index));
      }
   }

   /**
    * Grows by half plus one, never below 10: 0 gives 10, 10 gives 16, and 16 gives 25.
    */
   private static int newCapacity(final int x) {
      int newCapacity = x * 3 / 2 + 1;
      return Math.max(newCapacity, 10);
   }

   public final void ensureCapacity(final int minCapacity) {
      // Applies newCapacity until minCapacity fits; length 10 with minCapacity 30 goes 16, 25, 38.
      // An empty array instead jumps straight to max(minCapacity, 10).
      if (minCapacity <= this.array.length) {
      } else {
         int currentCapacity = this.array.length;
         if (currentCapacity != 0) {
            int newCapacity = currentCapacity;
            for(; newCapacity < minCapacity; newCapacity = newCapacity(newCapacity)) {
            }

            this.array = Arrays.copyOf(this.array, newCapacity);
         } else {
            this.array = new Object[Math.max(minCapacity, 10)];
         }
      }
   }

   public final String outOfBoundsMessage(final int index) {
      // Builds the text from size, index and the two labels through
      // SerializationState.concatPieces.
      return SerializationState.concatPieces(this.size, index, (byte)13, "Index:", ", Size:");
   }
}

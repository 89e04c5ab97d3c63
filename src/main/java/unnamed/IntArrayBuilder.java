/*
 * Growable int buffer: append writes at index count, and toArray returns a copy trimmed to count.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayBuilder extends ArrayBase {
   public int[] elements;
   public int count;

   public IntArrayBuilder(int[] bufferWithData) {
      super();
      this.elements = bufferWithData;
      // The given array is treated as already full, so count starts at its length. Room for at
      // least 10 elements is then ensured.
      this.count = this.elements.length;
      this.ensureCapacity(10);
   }

   @Override
   public void ensureCapacity(int requiredCapacity) {
      if (this.elements.length < requiredCapacity) {
         int[] current = this.elements;
         // For example, with a length of 3 and a request for 10, the new length is chosen from 10
         // and 6 by RangeUtils.coerceAtLeast.
         requiredCapacity = RangeUtils.coerceAtLeast(requiredCapacity, current.length * 2);
         this.elements = Arrays.copyOf(current, requiredCapacity);
      }
   }

   @Override
   public int size() {
      return this.count;
   }

   public final void append(int value) {
      ensureCapacity$default(this, 0, 1, null);
      int[] current = this.elements;
      int position = this.size();
      this.count = position + 1;
      current[position] = value;
   }

   @Override
   public int[] toArray() {
      // Copies only the first count slots, so unused capacity never reaches callers.
      return Arrays.copyOf(this.elements, this.size());
   }
}

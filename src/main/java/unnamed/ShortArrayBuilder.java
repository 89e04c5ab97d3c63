/*
 * Growable short array: data is the backing store and size counts the written elements. append
 * writes at index size after making room, and buildArray copies out only the first size elements.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder extends ArrayBase {
   public short[] data;
   public int size;

   public ShortArrayBuilder(short[] data) {
      super();
      this.data = data;
      // Size starts at the full length of the given array, so its existing contents count as
      // elements. An array of length 3 is then grown to a capacity of max(10, 6) = 10.
      this.size = UnsignedShortArray.getSize(data);
      this.ensureCapacity(10);
   }

   @Override
   public int getSize() {
      return this.size;
   }

   public short[] buildArray() {
      return UnsignedShortArray.wrap(Arrays.copyOf(this.data, this.getSize()));
   }

   @Override
   public Object build() {
      return UnsignedShortArray.box(this.buildArray());
   }

   @Override
   public void ensureCapacity(int requiredCapacity) {
      if (UnsignedShortArray.getSize(this.data) < requiredCapacity) {
         short[] tmp = this.data;
         // Grows to at least twice the old length: a capacity of 10 asked for 11 becomes 20.
         int newSize = Lists.coerceAtLeast(requiredCapacity, UnsignedShortArray.getSize(tmp) * 2);
         short[] cpy = Arrays.copyOf(tmp, newSize);
         this.data = UnsignedShortArray.wrap(cpy);
      }

   }

   public final void append(short value) {
      ArrayBase.ensureCapacity$default(this, 0, 1, null);
      short[] array = this.data;
      int index = this.getSize();
      this.size = index + 1;
      UnsignedShortArray.set(array, index, value);
   }

   public ShortArrayBuilder(short[] data, ConstructorMarker marker) {
      this(data);
   }
}

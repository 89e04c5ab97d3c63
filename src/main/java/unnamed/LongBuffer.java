/*
 * Growable array of longs where size counts used slots and values may be longer. The constructor
 * takes the given array as full contents and reserves room for at least 10. ensureCapacity grows
 * to the larger of the request and double the length, so a length of 3 becomes 10. toArray copies
 * only the first size values.
 */
package unnamed;

import java.util.Arrays;

public final class LongBuffer extends ArrayBase {
  public long[] values;
  public int size;

  public LongBuffer(long[] values) {
    values.getClass();

    this.values = values;
    this.size = values.length;
    ensureCapacity(10);
  }

  @Override
  public void ensureCapacity(int minCapacity) {
    if (values.length < minCapacity) {
      int length = this.values.length;
      values = Arrays.copyOf(values, RangeUtils.max(minCapacity, length * 2));
    }
  }

  @Override
  public int size() {
    return size;
  }

  public final void add(long value) {
    // make room for one more element
    ArrayBase.ensureCapacityDefault(this, 0, 1, null);
    long[] longs = this.values;
    // The slot written is the size from before the increment.
    int currentSize = this.size();
    size = currentSize + 1;
    longs[currentSize] = value;
  }

  @Override
  public long[] toArray() {
    int capacity = this.size();
    long[] arrayValues = this.values;
    return Arrays.copyOf(arrayValues, capacity);
  }
}

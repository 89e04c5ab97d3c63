/*
 * Keeps ints in an array whose filled prefix is tracked by size. add asks
 * ArrayBase.ensureExtraCapacityDefault for one more slot before writing at index size,
 * ensureCapacity grows storage by copying into a larger array, and copyElements and toArray return
 * only the filled prefix.
 */
package unnamed;

import java.util.Arrays;

/**
 * Growable buffer of int values.
 */
@SuppressWarnings({"TooManyFunctions", "StaticInitializerReferencesSubClass"})
public final class IntArrayList extends ArrayBase {

  public IntArrayList(int[] elements) {
    // Calling getClass throws NullPointerException for a null array before anything is stored.
    elements.getClass();
    this.elements = elements;
    size = IntArrayOps.sizeOf(elements);
    // Storage is raised to at least 10 slots after size is set; the copy keeps the old contents,
    // so size stays valid.
    ensureCapacity(10);
  }

  @Override
  public Object toArray() {
    return IntArrayOps.box(copyElements());
  }

  @Override
  public void ensureCapacity(int minCapacity) {
    int[] elements = this.elements;
    if (IntArrayOps.sizeOf(elements) < minCapacity) {
      // Grows only when the current array is smaller than minCapacity; the new size comes from
      // RangeMath.atLeast over minCapacity and double the current size.
      this.elements = IntArrayOps.wrap(Arrays.copyOf(elements, RangeMath.atLeast(minCapacity, IntArrayOps.sizeOf(elements) * 2)));
    }
  }

  @Override
  public int size() {
    return size;
  }

  public int[] elements;
  public int size;

  public final void add(int element) {
    ArrayBase.ensureExtraCapacityDefault(this, 0, 1, (Object) null);

    IntArrayOps.set(this.elements, this.size(), element);
    // The count rises only after the write, so a failing set leaves size unchanged.
    this.size = this.size() + 1;
  }

  public int[] copyElements() {
    return IntArrayOps.wrap(Arrays.copyOf(this.elements, this.size()));
  }

  public IntArrayList(int[] elements, ConstructorMarker marker) {
    this(elements);
  }
}

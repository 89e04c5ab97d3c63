/*
 * Array-backed list built on cvf: elements[0, count) holds the items, and the array may have spare
 * capacity beyond them. Each mutator calls the inherited c() before changing anything and then
 * bumps modCount; reads check the index against count, not the array length. EMPTY is one shared
 * zero-length instance created with modifiable set to false.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzez;

import java.util.Arrays;
import java.util.RandomAccess;

public final class MutableArrayList extends cvf implements RandomAccess {
  public static final MutableArrayList EMPTY;

  static {
    EMPTY = new MutableArrayList(new Object[0], 0, false);
  }

  /**
   * Number of live items; slots from count up to elements.length are spare capacity.
   */
  public int count;
  public Object[] elements;

  public MutableArrayList(Object[] elements, int count, boolean modifiable) {
    super(modifiable);
    this.elements = elements;
    this.count = count;
  }

  public static MutableArrayList getEmpty() {
    return EMPTY;
  }

  private String outOfBoundsMessage(int i) {
    return "Index:" + i + ", Size:" + count;
  }

  @Override
  public final void add(int i, Object element) {
    c();
    // An index equal to count is allowed and appends the element.
    if (i >= 0 && i <= count) {
      if (count < elements.length) {
        System.arraycopy(elements, i, elements, i + 1, count - i);
      } else {
        // Grows to count*3/2+1, so 4 becomes 7, copying the parts before and after the gap
        // straight into the new array.
        Object[] objects = new Object[count * 3 / 2 + 1];
        System.arraycopy(elements, 0, objects, 0, i);
        System.arraycopy(elements, i, objects, i + 1, count - i);
        elements = objects;
      }

      elements[i] = element;
      count += 1;
      modCount += 1;
    } else {
      IndexErrors.throwIndexOutOfBounds(outOfBoundsMessage(i));
    }
  }

  @Override
  public final boolean add(Object element) {
    c();
    if (count == elements.length) {
      // Same growth rule as insertion; an empty array grows from 0 to 1.
      int i = count * 3 / 2 + 1;
      elements = Arrays.copyOf(elements, i);
    }
    elements[count++] = element;
    modCount += 1;
    return true;
  }

  public final void checkIndex(int i) {
    if (i < 0 || i >= count) {
      IndexErrors.throwIndexOutOfBounds(outOfBoundsMessage(i));
    }
  }

  @Override
  public final Object get(int i) {
    checkIndex(i);
    return elements[i];
  }

  @Override
  public final Object remove(int i) {
    c();
    checkIndex(i);
    Object[] objects = elements;
    Object object = objects[i];
    // Removing the last item needs no shift.
    if (i < count - 1) {
      System.arraycopy(objects, i + 1, objects, i, count - i - 1);
    }
    count -= 1;
    modCount += 1;
    return object;
  }

  @Override
  public final Object set(int i, Object element) {
    c();
    checkIndex(i);
    Object[] objects = elements;
    Object object = objects[i];
    objects[i] = element;
    // Replacing an element also counts as a modification.
    modCount += 1;
    return object;
  }

  @Override
  public final int size() {
    return count;
  }

  @Override
  public final zzez zzd(int i) {
    // Returns a modifiable copy with capacity i and the same count; a capacity smaller than count
    // goes to Unsupported.fail instead.
    if (i >= count) {
      return new MutableArrayList(Arrays.copyOf(elements, i), count, true);
    }
    Unsupported.fail();
    return null;
  }
}

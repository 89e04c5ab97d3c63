/*
 * Always throws IllegalArgumentException naming the size and the from and to indices.
 */
package unnamed;

public final class RangeChecks {
  public static void throwRangeError(long totalLength, long rangeStart, long rangeEnd) {
    throw new IllegalArgumentException(
        "size=" + totalLength + " fromIndex=" + rangeStart + " toIndex=" + rangeEnd);
  }
}

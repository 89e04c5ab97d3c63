/*
 * Always throws IllegalArgumentException whose message is the prefix followed directly by the
 * three values, with no separators.
 */
package unnamed;

public final class ArgumentErrors4 {
  public static void throwInvalid(String prefix, int left, Object right, Object length) {
    throw new IllegalArgumentException(
        new StringBuilder(prefix).append(left).append(right).append(length).toString());
  }
}

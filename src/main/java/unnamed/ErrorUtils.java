/*
 * Always throws. The message is the prefix, then the index, then the char: ("at ", 4, 'x') gives
 * "at 4x".
 */
package unnamed;

public final class ErrorUtils {

  public static void throwInvalidChar(String prefix, int index, int invalidChar) {
    throw new IllegalArgumentException(
        new StringBuilder(prefix)
                .append(index)
                .append((char) invalidChar)
                .toString());
  }
}

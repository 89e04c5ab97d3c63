/*
 * Throws ArrayIndexOutOfBoundsException whose message names the expected value, cast to char, and
 * the index.
 */
package unnamed;

public final class ArrayWriteErrors {
    public static void throwWriteError(int expected, int index) {
        throw new ArrayIndexOutOfBoundsException(
                new StringBuilder(37).append("Failed writing ").append((char) expected).append(" at index ").append(index).toString());
    }
}

/*
 * Builds prefix, then value, then suffix read as a char, so ("n=", 3, 59) gives "n=3;", and throws
 * IllegalArgumentException with that message.
 */
package unnamed;

public final class Checks2 {
    public static void throwIllegalArgument(String prefix, Object value, int suffix) {
        String message = new StringBuilder(prefix).append(value).append((char) suffix).toString();
        throw new IllegalArgumentException(message.toString());
    }
}

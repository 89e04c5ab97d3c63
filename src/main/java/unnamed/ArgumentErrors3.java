/*
 * Throws an IllegalArgumentException whose message is the given text with the numeric value
 * appended.
 */
package unnamed;

public final class ArgumentErrors3 {
    public static void throwIllegalArgument(String message, long value) {
        throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
    }
}

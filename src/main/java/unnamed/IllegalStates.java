/*
 * Throws IllegalStateException whose message is the text followed directly by three values,
 * without separators.
 */
package unnamed;

public final class IllegalStates {
    public static void throwIllegalState(String message, Object first, Object second, Object third) {
        String fullMessage = new StringBuilder(message).append(first).append(second).append(third).toString();
        throw new IllegalStateException(fullMessage);
    }
}

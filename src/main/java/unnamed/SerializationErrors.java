/*
 * Builds the message "Serializing " followed by both values and always throws it wrapped with the
 * cause.
 */
package unnamed;

public final class SerializationErrors {
    public static void throwSerializationError(int capacity, Object first, Object second, Throwable cause) {
        // Capacity is only the builder's initial size, not a length limit.
        StringBuilder builder = new StringBuilder(capacity);
        builder.append("Serializing ");
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new RuntimeException(message, cause);
    }
}

/*
 * Throws an IllegalArgumentException whose message joins message, count, " parts: ", parts, " in "
 * and source in that order.
 */
package unnamed;

public final class ParsingErrors {
    public static void failWithParts(String message, int count, Object parts, Object source) {
        throw new IllegalArgumentException(new StringBuilder(message).append(count).append((Object) " parts: ").append(parts).append((Object) " in ").append(source).toString());
    }
}

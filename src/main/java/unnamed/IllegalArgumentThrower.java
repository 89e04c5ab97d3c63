/*
 * Always throws IllegalArgumentException whose message is first followed by second, with capacity
 * only sizing the StringBuilder.
 */
package unnamed;

public final class IllegalArgumentThrower {
    public static void throwIllegalArgument(int capacity, Object first, int second) {
        throw new IllegalArgumentException(new StringBuilder(capacity).append(first).append(second).toString());
    }
}

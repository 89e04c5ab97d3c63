/*
 * Always throws a RuntimeException whose message is start followed by qualifiedName, with e as its
 * cause.
 */
package unnamed;

public final class ThrowHelper {
    public static void throwWithMessage(String start, Object qualifiedName, Throwable e) {
        String message = new StringBuilder(start).append(qualifiedName).toString();
        throw new RuntimeException(message, e);
    }
}

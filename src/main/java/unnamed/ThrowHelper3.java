/*
 * Throws a RuntimeException whose message is reason followed by obj's string form.
 */
package unnamed;

public final class ThrowHelper3 {
    public static void throwRuntime(String reason, Object obj) {
        throw new RuntimeException(new StringBuilder(reason).append(obj).toString());
    }
}

/*
 * Appends obj to str and throws the message as AppRuntimeException.
 */
package unnamed;

public final class Failures3 {
    public static void fail(String str, Object obj) {
        throw new AppRuntimeException(new StringBuilder(str).append(obj).toString());
    }
}

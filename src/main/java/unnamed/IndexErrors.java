/*
 * Both helpers always throw: one formats s with args into an ArrayIndexOutOfBoundsException
 * message, the other throws IndexOutOfBoundsException with the given message.
 */
package unnamed;

public final class IndexErrors {
    public static void throwIndexError(String s, Object[] args) {
        String msg = String.format(s, args);
        throw new ArrayIndexOutOfBoundsException(msg);
    }

    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}

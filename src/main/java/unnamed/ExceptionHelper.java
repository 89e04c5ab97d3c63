/*
 * Turns a message and cause into a thrown IllegalStateException, so the method never returns
 * normally.
 */
package unnamed;

public final class ExceptionHelper {
    public static void throwIllegalState(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }
}

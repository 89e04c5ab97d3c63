/*
 * Static argument checks. requireNonNull calls getClass, so a null throws a NullPointerException.
 * requireNonNullOrLog logs the message and returns null instead. checkState throws an
 * IllegalStateException.
 */
package unnamed;

public abstract class CheckUtils {
    public static Object requireNonNull(Object t) {
        t.getClass();
        return t;
    }

    public static Object requireNonNullOrLog(Object object, String errorMessage) {
        if (object != null) {
            return object;
        }
        ErrorLogger.log(errorMessage);
        return null;
    }

    public static void checkState(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            // The message is formatted only when the check fails.
            throw new IllegalStateException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }
}

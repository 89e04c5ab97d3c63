/*
 * Unchecked exception carrying a message and, optionally, an underlying cause.
 */
package unnamed;

public class AppRuntimeException extends RuntimeException {

    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}

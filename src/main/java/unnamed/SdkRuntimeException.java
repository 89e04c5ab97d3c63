/*
 * Unchecked exception that carries a message and, optionally, the underlying cause.
 */
package unnamed;

public class SdkRuntimeException extends RuntimeException {

    public SdkRuntimeException(String message) {
        super(message);
    }

    public SdkRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}

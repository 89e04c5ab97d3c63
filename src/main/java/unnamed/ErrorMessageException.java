/*
 * A final MessageError that only passes its message to the superclass.
 */
package unnamed;

public final class ErrorMessageException extends MessageError {
    public ErrorMessageException(String message) {
        super(message);
    }
}

/*
 * Exception carrying only a message string, passed straight to ExceptionBase.
 */
package unnamed;

public class MessageException extends ExceptionBase {
    public MessageException(String string) {
        super(string);
    }
}

/*
 * Formats the message with String.format and always throws it as an IOException, so the method
 * never returns normally.
 */
package unnamed;

import java.io.IOException;

public final class IoExceptionThrower {
    public static void throwFormatted(String format, Object[] args) throws IOException {
        String fullMessage = String.format(format, args);
        throw new IOException(fullMessage);
    }
}

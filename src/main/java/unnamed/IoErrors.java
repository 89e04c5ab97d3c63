/*
 * Always throws an IOException whose message is the text followed directly by the code, so "HTTP "
 * and 404 give "HTTP 404".
 */
package unnamed;

import java.io.IOException;

public final class IoErrors {
    public static void throwWithCode(String message, int responseCode) throws IOException {
        StringBuilder builder = new StringBuilder(message);
        builder.append(responseCode);
        throw new IOException(builder.toString());
    }
}

/*
 * Always throws an IOException that names the length and never returns; for example, 2048 gives
 * "Cannot buffer entire body for content length: 2048".
 */
package unnamed;

import java.io.IOException;

public final class BodyBufferGuard {

    public static void rejectContentLength(long contentLength) throws IOException {
        throw new IOException("Cannot buffer entire body for content length: ".concat(String.valueOf(contentLength)));
    }

}

/*
 * Builds and throws an EOFException for a read that needed more bytes than were left.
 */
package unnamed;

import java.io.EOFException;

public final class ReadErrors {
    public static void throwSizeError(int minBytes, long actualBytes, Object object) throws EOFException {
        StringBuilder builder = new StringBuilder();
        builder.append("size < ");
        builder.append(minBytes);
        builder.append(": ");
        builder.append(actualBytes);
        // Example: minBytes 2, actualBytes 1 and object "c2" give the message "size < 2: 1 (to
        // read code point prefixed 0xc2)". The object's string form follows a literal 0x.
        builder.append(" (to read code point prefixed 0x");
        builder.append(object);
        builder.append(")");
        throw new EOFException(builder.toString());
    }
}

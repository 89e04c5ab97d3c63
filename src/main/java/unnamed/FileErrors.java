/*
 * Helper that always throws FileNotFoundException, with the error text followed directly by the
 * property's string form as its message.
 */
package unnamed;

import java.io.FileNotFoundException;

public final class FileErrors {
    public static void throwFileNotFound(String error, Object property) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(error).append(property).toString());
    }
}

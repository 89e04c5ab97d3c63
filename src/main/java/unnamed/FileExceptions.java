/*
 * Concatenates prefix, file and additional through their string forms, a null one showing as
 * "null", and always throws FileNotFoundException with that message; it never returns normally.
 */
package unnamed;

import java.io.FileNotFoundException;

public final class FileExceptions {
    public FileExceptions() {
    }

    public static void throwFileNotFound(String prefix, Object file, Object additional) throws FileNotFoundException {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(file);
        builder.append(additional);
        throw new FileNotFoundException(builder.toString());
    }
}

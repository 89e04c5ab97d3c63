/*
 * Builds a NoSuchFileException that names only the file, with no other file and no reason.
 */
package unnamed;

import java.nio.file.NoSuchFileException;

public abstract class NoSuchFileErrors {

    public static NoSuchFileException noSuchFile(String str) {
        return new NoSuchFileException(str, null, null);
    }
}

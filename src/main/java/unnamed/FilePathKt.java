/*
 * Measures how much of a path string is its root, using the platform separator, and treats a File
 * as rooted when that length is above zero.
 */
package unnamed;

import java.io.File;

public abstract class FilePathKt {

    // Length of the root prefix of a path: a leading separator, a UNC share, or a drive prefix.
    public static final int getRootLength(String path) {
        char separator = File.separatorChar;
        int first = TextSearch.indexOf$default(path, separator, 0, false, 4, null);
        if (first == 0) {
            // Two leading separators start a UNC path. Example with backslash: a path of the form
            // host, share, dir gives hostEnd 6 and shareEnd 12, so the result is 13.
            if (path.length() > 1 && path.charAt(1) == separator) {
                int hostEnd = TextSearch.indexOf$default(path, separator, 2, false, 4, null);
                if (hostEnd >= 0) {
                    int shareEnd = TextSearch.indexOf$default(path, separator, hostEnd + 1, false, 4, null);
                    if (shareEnd >= 0) {
                        return shareEnd + 1;
                    }
                    // A UNC path with a host but no separator after the share counts as all root.
                    return path.length();
                }
            }
            return 1;
        }
        // Drive form such as C:\dir: the first separator is at 2 and follows ':', so the result is
        // 3.
        if (first > 0 && path.charAt(first - 1) == ':') {
            return first + 1;
        }
        // Drive letter with no separator, such as C:, makes the whole string root.
        if (first == -1 && TextSearch.contains$default(path, ':', false, 2, null)) {
            return path.length();
        }
        return 0;
    }

    public static final boolean isRooted(File file) {
        // The getClass calls act as null checks, so a null file or path throws here.
        file.getClass();
        String path = file.getPath();
        path.getClass();
        return getRootLength(path) > 0;
    }
}

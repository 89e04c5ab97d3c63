package unnamed;

import android.net.Uri;

public abstract class UriBuilder {

    public static String buildPath(String root, String... path) {
        return buildUri(root, path).toString();
    }

    public static Uri buildUri(String root, String... path) {
        Uri uri = Uri.parse("concertapp://" + root);
        // Null or empty varargs leave just the parsed root.
        if (path != null && path.length > 0) {
            for ( String p : path) {
                uri = Uri.withAppendedPath( uri, p );
            }
        }
        return uri;
    }
}

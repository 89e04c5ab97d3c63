package unnamed;

import android.net.Uri;

public final class UriReporter {

    private UriReporter() {
    }

    /**
     * Reports a uri that matched no table.
     */
    public static void logUnmatched(String message, Uri uri) {
        ErrorReporter.report(message + uri);
    }
}

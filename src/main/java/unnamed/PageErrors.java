package unnamed;

/**
 * Reports a page request that names no page; the caller goes on without showing one.
 */
public final class PageErrors {
    private static final String TAG = "PageErrors";

    public static void reportIllegalArgument(String message, int value) {
        Log2.logError(TAG, message + value);
    }
}

package unnamed;

/**
 * Reports an image whose bitmap came out larger than the app means to show.
 */
public final class BitmapSizeReporter {
    private static final String TAG = "BitmapSizeReporter";

    private BitmapSizeReporter() {
    }

    public static void report(String label, int width, int height, String url) {
        Log2.logWarning(TAG, label + " " + width + "x" + height + " " + url);
    }
}

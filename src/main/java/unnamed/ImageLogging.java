package unnamed;

/**
 * Whether the image loader logs its loads, and where it reports them.
 */
public final class ImageLogging {
    public static boolean enabled;
    public static Log2.ReportListener listener;

    private ImageLogging() {
    }

    public static void configure(boolean enabled, Log2.ReportListener listener) {
        ImageLogging.enabled = enabled;
        ImageLogging.listener = listener;
    }
}

package unnamed;

/**
 * The app's entry point to image loading. The Application tells it when memory runs low; it
 * holds no image cache of its own to trim.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void trimMemory() {
    }
}

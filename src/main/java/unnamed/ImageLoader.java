package unnamed;

import android.content.Context;

/**
 * The app's entry point to image loading: with(context) starts a request on the shared
 * ImageLoader2. The Application tells it when memory runs low; it
 * holds no image cache of its own to trim.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void trimMemory() {
    }

    public static ImageLoader2.RequestBuilder with(Context context) {
        return ImageLoader2.newBuilder(context);
    }
}

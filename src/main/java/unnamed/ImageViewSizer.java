package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Gives an image view the size that its image request asked for.
 */
public final class ImageViewSizer {

    private ImageViewSizer() {
    }

    /** Sizes that are not positive leave the view as it is. */
    public static void applySize(ImageView view, int height, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || height <= 0 || width <= 0) {
            return;
        }
        params.height = height;
        params.width = width;
        view.setLayoutParams(params);
    }
}

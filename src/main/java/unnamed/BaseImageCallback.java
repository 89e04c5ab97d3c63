package unnamed;

import android.widget.ImageView;

/**
 * The listeners that an image request hands to the image engine; the engine reports the end of
 * a load through dispatchSuccess and dispatchFailure.
 */
public abstract class BaseImageCallback implements ImageCallback {

    public final void dispatchSuccess(String url, ImageView view) {
        notifySuccess(url, view);
    }

    public final void dispatchFailure(String url, ImageView view, Exception e) {
        notifyFailure(url, view, e);
    }
}

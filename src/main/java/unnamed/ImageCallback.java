package unnamed;

import android.widget.ImageView;

/**
 * Told how a load of an image url into a view ended.
 */
public interface ImageCallback {
    void notifySuccess(String url, ImageView view);

    void notifyFailure(String url, ImageView view, Exception e);
}

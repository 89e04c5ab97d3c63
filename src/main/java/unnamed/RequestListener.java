package unnamed;

import android.widget.ImageView;

/**
 * Told whether an image request loaded its url into its view.
 */
public abstract class RequestListener extends BaseImageCallback {

    public abstract void onSuccess(String url, ImageView view);

    public abstract void onFailure(String url, ImageView view, Exception e);

    @Override
    public void notifySuccess(String url, ImageView view) {
        onSuccess(url, view);
    }

    @Override
    public void notifyFailure(String url, ImageView view, Exception e) {
        onFailure(url, view, e);
    }
}

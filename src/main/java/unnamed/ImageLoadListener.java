package unnamed;

import android.widget.ImageView;

/**
 * A request listener whose callbacks are named after the load: onLoaded and onFailed.
 */
public abstract class ImageLoadListener extends RequestListener {

    public abstract void onLoaded(String url, ImageView view);

    public abstract void onFailed(String url, ImageView view, Exception error);

    @Override
    public void onSuccess(String url, ImageView view) {
        onLoaded(url, view);
    }

    @Override
    public void onFailure(String url, ImageView view, Exception e) {
        onFailed(url, view, e);
    }
}

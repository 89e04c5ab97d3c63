package unnamed;

import android.widget.ImageView;

/**
 * The listener an image pager uses when it is given no loader of its own: it logs failed loads.
 */
public class DefaultImageListener extends RequestListener {
    private static final String TAG = "DefaultImageListener";

    @Override
    public void onSuccess(String url, ImageView view) {
    }

    @Override
    public void onFailure(String url, ImageView view, Exception e) {
        Log2.logWarning(TAG, "image failed to load: " + url, e);
    }
}

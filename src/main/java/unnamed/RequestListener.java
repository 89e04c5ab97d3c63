package unnamed;

import android.widget.ImageView;

/**
 * Told whether an image request loaded its url into its view.
 */
public abstract class RequestListener {

    public abstract void onSuccess(String url, ImageView view);

    public abstract void onFailure(String url, ImageView view, Exception e);
}

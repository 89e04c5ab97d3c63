/*
 * On a failed load, calls into on the held request with the same ImageView; successful loads get
 * no further handling.
 */
package unnamed;

import android.widget.ImageView;

public class ImageLoadCallback extends RequestListener {
    public ImageLoader2.RequestBuilder request;

    public ImageLoadCallback(ImageLoader2.RequestBuilder request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String url, ImageView imageView) {
    }

    @Override
    public void onFailure(String url, ImageView imageView, Exception exc) {
        ImageLoader2.RequestBuilder imageRequest = this.request;
        // A null request leaves the failed view as it is.
        if (imageRequest != null) {
            imageRequest.into(imageView);
        }
    }
}

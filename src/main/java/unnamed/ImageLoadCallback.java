package unnamed;

import android.widget.ImageView;

public class ImageLoadCallback extends SimpleImageLoadListener {
    public ImageLoader.ImageRequest request;

    public ImageLoadCallback(ImageLoader.ImageRequest request) {
        this.request = request;
    }

    @Override
    public void onLoadSuccess(String url, ImageView imageView) {
    }

    /**
     * On failure, the stored request loads into the same view. With a null request the failure is
     * ignored, and success does nothing.
     */
    @Override
    public void onLoadFailed(String url, ImageView imageView, Exception exc) {
        ImageLoader.ImageRequest imageRequest = this.request;
        if (imageRequest != null) {
            imageRequest.into(imageView);
        }
    }
}

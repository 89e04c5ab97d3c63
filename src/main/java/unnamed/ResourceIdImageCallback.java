package unnamed;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Falls back to a rounded bitmap of a local resource when loading an image fails.
 */
public class ResourceIdImageCallback extends ImageCallback {
    public int resId;

    public ResourceIdImageCallback(int resId) {
        this.resId = resId;
    }

    @Override
    public void onLoadStarted(String source, ImageView imageView) {
    }

    @Override
    public void onLoadFailed(String source, ImageView imageView, Exception exc) {
        // A resId of 0 or below means no fallback, and the ImageView is left as it is.
        if (this.resId > 0) {
            Logger.debug(ResourceIdImageCallback.class.getSimpleName(), "loading rounded res id image");
            imageView.setImageBitmap(BitmapUtils.roundedBitmap(BitmapFactory.decodeResource(imageView.getContext().getResources(), this.resId)));
        }
    }
}

/*
 * When an image load fails, shows a circular bitmap decoded from a fixed drawable resource id in
 * the target ImageView. A successful load does nothing.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public class ResourceIdImageCallback extends RequestListener {
    public int resId;

    public ResourceIdImageCallback(int resId) {
        this.resId = resId;
    }

    @Override
    public void onSuccess(String source, ImageView imageView) {
    }

    @Override
    public void onFailure(String source, ImageView imageView, Exception exc) {
        // Ids of zero or below skip the fallback, so the ImageView keeps whatever it showed
        // before.
        if (this.resId > 0) {
            Log2.logDebug(ResourceIdImageCallback.class.getSimpleName(), "loading rounded res id image");
            // The bitmap is decoded through the view's own Context resources.
            RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(imageView.getResources(), BitmapFactory.decodeResource(imageView.getContext().getResources(), this.resId));
            rounded.setCircular(true);
            imageView.setImageDrawable(rounded);
        }
    }
}

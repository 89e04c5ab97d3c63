/*
 * Contract for an image-loading backend. load delivers a bitmap through a callback, loadBitmap
 * returns one directly, and loadWithOptions loads into an ImageView under many extra flags;
 * clearCache and onLowMemory are also required. The unnamed boolean and int parameters have no
 * meaning fixed by this interface; implementations define them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.List;

public interface ImageEngine {
    /**
     * Takes the same parameters in the same order as loadBitmap plus a trailing callback.
     */
    void load(Context context, String str, boolean z, int i, int i2, Bitmap.Config config, boolean z2, BlurParams options, ImgScaleParams imgScaleParams, List<BitmapTransformation> list, BitmapCallback callback);
    void clearCache();

    Bitmap loadBitmap(Context context, String str, boolean z, int i, int i2, Bitmap.Config config, boolean z2, BlurParams options, ImgScaleParams imgScaleParams, List<BitmapTransformation> list);
    void loadWithOptions(Context context, String str, boolean z, int i, int i2, Bitmap.Config config, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7, BlurParams options, ImgScaleParams imgScaleParams, List<BitmapTransformation> list, int i3, int i4, ImageView imageView, boolean z8, List<BaseImageCallback> list2);
    void onLowMemory();

}

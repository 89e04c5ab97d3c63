package unnamed;

import android.graphics.Bitmap;

/**
 * Gets the bitmap of an image load that has no view, or null when the load failed.
 */
public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}

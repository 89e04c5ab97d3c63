/*
 * Base for bitmap transforms, each naming itself through getId and carrying a mutable version that
 * starts at zero.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapTransformation {
  public int version = 0;

  public abstract String getId();

  public abstract Bitmap transform(Bitmap original);
}

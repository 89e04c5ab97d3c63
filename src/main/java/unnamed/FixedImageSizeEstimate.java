package unnamed;

import android.content.Context;

/**
 * The same image size for every item: the given ratio of the screen width.
 */
public class FixedImageSizeEstimate implements ImageSizeEstimate {

    public final Context context;
    public final float ratio;

    public FixedImageSizeEstimate(Context context, float ratio) {
        this.context = context;
        this.ratio = ratio;
    }
}

package unnamed;

import com.elvavik.R;

/**
 * The dimensions that the screens read, named as their callers name them.
 */
public final class DimenRes {
    public static final int venue_image_size = R.dimen.venue_image_size;
    public static final int defaultGuidelineBegin = R.dimen.mlv_default_guideline_begin;

    private DimenRes() {
    }
}

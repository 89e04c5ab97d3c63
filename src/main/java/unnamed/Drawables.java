package unnamed;

import com.elvavik.R;

/**
 * The drawables that the event screen's rows show, named as their callers name them.
 */
public final class Drawables {
    public static final int bannerPlaceholder = R.drawable.bannerPlaceholder;
    public static final int imageError = R.drawable.imageError;
    public static final int imagePlaceholder = R.drawable.imagePlaceholder;

    private Drawables() {
    }
}

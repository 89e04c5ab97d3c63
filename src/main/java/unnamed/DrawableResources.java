package unnamed;

import com.elvavik.R;

/**
 * The drawables that the screens show, named as their callers name them.
 */
public final class DrawableResources {
    public static final int trackMoreImage = R.drawable.track_more_image;
    public static final int venue_placeholder = R.drawable.venue_placeholder;

    private DrawableResources() {
    }
}

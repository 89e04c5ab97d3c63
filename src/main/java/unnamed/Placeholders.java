package unnamed;

import com.elvavik.R;

/**
 * The drawables that image rows show while their picture loads, or when they have none.
 */
public final class Placeholders {

    private Placeholders() {
    }

    public static int defaultImage() {
        return R.drawable.default_image_placeholder;
    }

    public static int errorImage() {
        return R.drawable.default_image_placeholder;
    }

    public static int defaultArtistImage() {
        return R.drawable.default_artist_placeholder;
    }
}

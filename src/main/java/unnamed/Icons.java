package unnamed;

import com.elvavik.R;

/**
 * The icons that the event screen's rows show, named as their callers name them.
 */
public final class Icons {
    public static final int bannerError = R.drawable.bannerError;

    private Icons() {
    }
}

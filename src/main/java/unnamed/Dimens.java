package unnamed;

import com.elvavik.R;

/**
 * The dimensions that the event screen's rows read, named as their callers name them.
 */
public final class Dimens {
    public static final int reviewCardBottomMargin = R.dimen.reviewCardBottomMargin;

    private Dimens() {
    }
}

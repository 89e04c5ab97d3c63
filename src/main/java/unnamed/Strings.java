package unnamed;

import com.elvavik.R;

/**
 * The strings that the event screen shows, named as their callers name them.
 */
public final class Strings {
    public static final int accommodationTitle = R.string.accommodationTitle;
    public static final int reviewPrompt = R.string.reviewPrompt;
    public static final int tourTrailerTitle = R.string.tourTrailerTitle;
    public static final int userPostPrompt = R.string.userPostPrompt;
    public static final int writeReviewToast = R.string.writeReviewToast;
    public static final int yourReviewDate = R.string.yourReviewDate;

    private Strings() {
    }
}

/*
 * Holds string resource ids from R.string under the names that the event screen's callers use, so
 * that those callers can refer to them through this one class.
 */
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
    public static final int featured = R.string.featured;
    public static final int explore_preface_1 = R.string.explore_preface_1;
    public static final int event_list = R.string.event_list;
    public static final int festivals = R.string.festivals;

    /**
     * Only static ids live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private Strings() {
    }
}

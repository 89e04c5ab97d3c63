/*
 * Layout resource ids for the event screen's rows, each taken from R.layout. Every constant
 * carries exactly the name of its layout file, so a row's constant and its layout are found by the
 * same word. The values are fixed ids and the class holds no state.
 */
package unnamed;

import com.elvavik.R;

/**
 * The layouts that the event screen's rows inflate, named as their callers name them.
 */
public final class Layouts {
    public static final int accommodationItem = R.layout.accommodationItem;
    public static final int actionButtonItem = R.layout.actionButtonItem;
    public static final int dateItem = R.layout.dateItem;
    public static final int descriptionItem = R.layout.descriptionItem;
    public static final int festivalItem = R.layout.festivalItem;
    public static final int friendsItem = R.layout.friendsItem;
    public static final int infoItem = R.layout.infoItem;
    public static final int lineupItem = R.layout.lineupItem;
    public static final int notifyMeItem = R.layout.notifyMeItem;
    public static final int placeholderItem = R.layout.placeholderItem;
    public static final int reviewItem = R.layout.reviewItem;
    public static final int rideItem = R.layout.rideItem;
    public static final int shareItem = R.layout.shareItem;
    public static final int streamingItem = R.layout.streamingItem;
    public static final int textRowItem = R.layout.textRowItem;
    public static final int tourTrailerItem = R.layout.tourTrailerItem;
    public static final int tryAgainItem = R.layout.tryAgainItem;
    public static final int userPostItem = R.layout.userPostItem;

    /**
     * Private and empty, so the class is never instantiated and only its fields are read.
     */
    private Layouts() {
    }
}

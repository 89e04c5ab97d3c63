package unnamed;

import com.elvavik.R;

/**
 * The string resources that the feed's texts are built from.
 */
public final class DialogStrings {

    public static final int ACTIVITY_TYPE_REVIEW = R.string.activity_type_review;
    public static final int EVENT_DESCRIPTION = R.string.feed_object_event_description;
    public static final int trackersCount = R.string.search_artist_trackers;

    private DialogStrings() {
    }
}

package unnamed;

import com.elvavik.R;

/**
 * The string resources that the feed's texts are built from.
 */
public final class DialogStrings {

    public static final int ACTIVITY_TYPE_REVIEW = R.string.activity_type_review;
    public static final int EVENT_DESCRIPTION = R.string.feed_object_event_description;
    public static final int trackersCount = R.string.search_artist_trackers;
    public static final int progressMessage = R.string.progress_message;
    public static final int artistType = R.string.search_type_artist;
    public static final int userType = R.string.search_type_user;
    public static final int eventType = R.string.search_type_event;
    public static final int venueType = R.string.search_type_venue;
    public static final int festivalType = R.string.search_type_festival;
    public static final int unknownType = R.string.search_type_unknown;

    private DialogStrings() {
    }
}

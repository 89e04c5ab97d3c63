package unnamed;

import android.net.Uri;

import com.elvavik.library.core.database.Tables;

/**
 * Cache lifetimes, and the uris that the cached lists are watched and refreshed on.
 */
public final class TimeConstants {

    /**
     * How long a cached value stays fresh.
     */
    public static final long DEFAULT_EXPIRY_MS = 60 * 60 * 1000L;

    public static final Uri MY_RSVPS_URI = Uri.withAppendedPath(Tables.BASE_URI, "my_rsvps");
    public static final Uri ALL_EVENTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "all_events");
    public static final Uri ALL_SUGGESTED_CONCERTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "all_suggested_concerts");
    public static final Uri ALL_TRACKED_ARTISTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "all_tracked_artists");
    public static final Uri ALL_TRACKED_ARTIST_EVENTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "all_tracked_artist_events");
    public static final Uri ALL_LOCAL_ALERTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "all_local_alerts");
    public static final Uri PURCHASES_URI = Uri.withAppendedPath(Tables.BASE_URI, "purchases_list");
    public static final Uri PAST_PURCHASES = Uri.withAppendedPath(Tables.BASE_URI, "past_purchases");
    public static final Uri ACTIVITY_FEED_URI = Uri.withAppendedPath(Tables.BASE_URI, "activity_feed");

    private TimeConstants() {
    }
}

package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.elvavik.library.core.database.Tables;

/**
 * Cache lifetimes, and the uris that the cached lists are watched and refreshed on.
 */
public final class TimeConstants {

    /**
     * How long a cached value stays fresh.
     */
    public static final long DEFAULT_EXPIRY_MS = 60 * 60 * 1000L;
    /** How long fetched lists count as fresh. */
    public static final long CACHE_DURATION = DEFAULT_EXPIRY_MS;
    /** How long a parsed festival stub counts as fresh, and the default expiry of a saved festival. */
    public static final long STUB_LIFETIME = DEFAULT_EXPIRY_MS;
    public static final long DEFAULT_SYNC_OFFSET = DEFAULT_EXPIRY_MS;

    /** The client id that Instagram's sign-in is opened with. */
    public static final String INSTAGRAM = "YOUR_INSTAGRAM_CLIENT_ID";

    /** How many of a Last.fm user's top artists a request asks for. */
    public static final Integer TOP_ARTISTS_PERIOD = 50;

    /** What a Facebook log-in asks for until the server's config says otherwise. */
    public static final String[] DEFAULT_LOGIN_PERMISSIONS = {"public_profile", "email"};

    public static final Uri MY_RSVPS_URI = Uri.withAppendedPath(Tables.BASE_URI, "my_rsvps");
    public static final Uri ALL_EVENTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "all_events");
    public static final Uri ALL_SUGGESTED_CONCERTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "all_suggested_concerts");
    public static final Uri ALL_TRACKED_ARTISTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "all_tracked_artists");
    public static final Uri ALL_TRACKED_ARTIST_EVENTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "all_tracked_artist_events");
    public static final Uri ALL_LOCAL_ALERTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "all_local_alerts");
    public static final Uri EVENT_ACTIVITIES_URI = Uri.withAppendedPath(Tables.BASE_URI, "event_activities");
    public static final Uri ARTIST_ACTIVITIES_URI = Uri.withAppendedPath(Tables.BASE_URI, "artist_activities");
    public static final Uri USER_ACTIVITIES_URI = Uri.withAppendedPath(Tables.BASE_URI, "user_activities");
    public static final Uri CONNECTIONS_URI = Uri.withAppendedPath(Tables.BASE_URI, "connections");
    public static final Uri PURCHASES_URI = Uri.withAppendedPath(Tables.BASE_URI, "purchases_list");
    public static final Uri PAST_PURCHASES = Uri.withAppendedPath(Tables.BASE_URI, "past_purchases");
    /**
     * Notified when a deep link exchange has stored what it brought.
     */
    public static final Uri NOTIFIED_URI = Uri.withAppendedPath(Tables.BASE_URI, "deeplink_exchange");
    public static final Uri RECOMMENDED_EVENTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "recommended_events");
    public static final Uri DISCOVER_SECTIONS_URI = Uri.withAppendedPath(Tables.BASE_URI, "discover_sections");
    public static final Uri CLOUD_CONTENT_URI = Uri.withAppendedPath(Tables.BASE_URI, "cloud");
    /**
     * An artist's page; its activities lie below it, under the artist's id.
     */
    public static final Uri ARTISTS_URI = Uri.withAppendedPath(Tables.BASE_URI, "artist_pages");

    /**
     * The activity verbs that the feed shows; groups with any other verb are not stored.
     */
    public static final Set<String> SUPPORTED_VERBS = new HashSet<>(Arrays.asList("user_tracking", "artist_tracking",
            "rsvp", "like", "comment", "listen", "request", "rate", "user_post", "event_announcement", "message_rsvps",
            "promote", "artist_post", "watch_trailer", "post_trailer"));
    /**
     * The verbs of what an artist posts.
     */
    public static final Set<String> ARTIST_ACTIVITY_VERBS = new HashSet<>(Arrays.asList("artist_post", "post_trailer"));
    public static final Uri ACTIVITY_FEED_URI = Uri.withAppendedPath(Tables.BASE_URI, "activity_feed");
    /** Job id of NotificationBuilderService's queued work. */
    public static final int JOB_ID = 1001;
    /** Job ids of the widget's queued updates and loads. */
    public static final int UPDATE_WIDGET_JOB_ID = 1002;
    public static final int LOAD_WIDGET_JOB_ID = 1003;
    /** How long the RSVP widget's fetched list counts as fresh. */
    public static final long RSVP_REFRESH_INTERVAL = DEFAULT_EXPIRY_MS;

    private TimeConstants() {
    }
}

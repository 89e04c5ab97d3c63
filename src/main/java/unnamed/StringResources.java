/*
 * Gives Android string resource ids constant names that callers can use. The values are ids, not
 * text, and are resolved through a Context. The class has only static constants and cannot be
 * instantiated.
 */
package unnamed;

import com.elvavik.R;

/**
 * The strings that the screens read, named as their callers name them.
 */
public final class StringResources {
    /**
     * The toolbar title points at the account profile title string.
     */
    public static final int TOOLBAR_TITLE = R.string.account_profile_title;
    public static final int calendarPermissionTitle = R.string.calendar_permission_title;
    public static final int calendarPermissionMessage = R.string.calendar_permission_message;
    public static final int TAB_RSVPS = R.string.tab_rsvps;
    public static final int TAB_ARTISTS = R.string.tab_artists;
    public static final int TAB_VENUES = R.string.tab_venues;
    public static final int artist_source_label = R.string.artist_source_label;
    public static final int no_tracked_venues = R.string.no_tracked_venues;
    public static final int your_venues_title = R.string.your_venues_title;
    /**
     * This name and no_tracked_venues hold the same resource id, so changing that string's text
     * changes both.
     */
    public static final int you_are_tracking_no_venues = R.string.no_tracked_venues;
    public static final int trackMoreArtists = R.string.track_more_artists;
    public static final int trackedArtistsMessage = R.string.tracked_artists_message;
    public static final int undo = R.string.undo;
    public static final int untrackArtistFailed = R.string.untrack_artist_failed;
    public static final int untrackArtistsFailed = R.string.untrack_artists_failed;
    public static final int untrack_error = R.string.untrack_error;
    public static final int untrackedArtistsMessage = R.string.untracked_artists_message;
    public static final int venue_source = R.string.venue_source;
    public static final int venues_untracked = R.string.venues_untracked;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private StringResources() {
    }
}

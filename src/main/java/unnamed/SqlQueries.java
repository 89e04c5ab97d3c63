/*
 * Holds SQLite query text as static string constants, most of them String.format templates whose
 * %s and %d slots callers fill in the order they appear in the text. Column lists come from the
 * AppUtils projection helpers applied to Tables classes, while hand-written aliases use a quoted
 * 'table#column' form. Several constants are built at class initialization from constants declared
 * above them: ORDER BY or LIMIT clauses are appended, activity-feed queries join shared column and
 * table strings through SqlStatementBuilder, and the event-map queries are formatted once to fix a
 * list name. Each format pass halves doubled percent signs, so literal percents are written
 * doubled once per pass.
 */
package unnamed;

import static unnamed.AppUtils.buildProjection;
import static unnamed.AppUtils.getProjection;
import static unnamed.AppUtils.makeAliasClause;

import com.elvavik.library.core.database.SqlStatementBuilder;
import com.elvavik.library.core.database.Tables;

/**
 * Provide raw sql queries for fetching data from the sqlite database
 */
public abstract class SqlQueries {

    /**
     * Takes the tracker id first and the artist id second, in text order. The tracker condition
     * sits in the ON clause rather than in WHERE, so the artist row is still returned when that
     * tracker has no row, and the tracker columns are then NULL.
     */
    public static final String artistWithTracker = "SELECT "
            + getProjection(Tables.Artists.class)
            + ", "
            + getProjection(Tables.Trackers.class)
            + " FROM artists LEFT JOIN trackers ON artists.id = trackers.artist_id AND tracker_id = %s WHERE id = %s";

    /**
     * Each String.format pass halves the percent signs, so "%%" reaches strftime as "%" after the
     * single pass. The artist id is bound once through "%1$s" and reused in both branches. An
     * event qualifies if it ends, or otherwise starts, after the moment one day before local now.
     * This works only because stored times are text in the same 'YYYY-MM-DDTHH:MM:SS' form, which
     * makes string comparison agree with time order.
     */
    public static final String eventStubsWithVenues = "SELECT "
            + getProjection(Tables.EventStubs.class)
            + ", "
            + getProjection(Tables.VenueStubs.class)
            + " FROM event_stubs JOIN venue_stubs ON event_stubs.venue_id = venue_stubs.id "
            + "WHERE (artist_id = %1$s AND event_stubs.ends_at IS NOT NULL AND event_stubs.ends_at > strftime('%%Y-%%m-%%dT%%H:%%M:%%S', 'now', 'localtime', '-1 day')) OR (artist_id = %1$s AND event_stubs.starts_at > strftime('%%Y-%%m-%%dT%%H:%%M:%%S', 'now', 'localtime', '-1 day'))"
            + " ORDER BY starts_at";

    /**
     * One slot, the id of the artist whose similar artists are wanted. Rows come highest score
     * first, and the score column is appended after the artist stub columns.
     */
    public static final String similarArtists = "SELECT "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + makeAliasClause("similar_artists", "score")
            + " FROM similar_artists JOIN artist_stubs ON similar_artists.similar_artist_id = artist_stubs.id"
            + " WHERE similar_artists.artist_id = %s"
            + " ORDER BY similar_artists.score DESC";

    /**
     * Same rows as similarArtists plus the given tracker's tracker columns. The slots are tracker
     * id first and artist id second. Because of the LEFT JOIN, similar artists the tracker has no
     * row for still appear, with NULL tracker columns.
     */
    public static final String similarArtistsWithTrackers = "SELECT "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + getProjection(Tables.Trackers.class)
            + ", "
            + makeAliasClause("similar_artists", "score")
            + " FROM similar_artists"
            + " JOIN artist_stubs ON similar_artists.similar_artist_id = artist_stubs.id"
            + " LEFT JOIN trackers ON artist_stubs.id = trackers.artist_id AND tracker_id = %s"
            + " WHERE similar_artists.artist_id = %s"
            + " ORDER BY similar_artists.score DESC";

    /**
     * Slots are the artist id and then a tracker id to leave out of the result. ifnull maps users
     * with no friends row to 2, so ascending order_key puts any friends-table status below 2
     * first; for example a status-1 friend sorts ahead of a stranger with key 2. Users need a
     * non-empty first name and either a facebook_uid or a media_id.
     */
    public static final String trackerUsersWithFriendStatus = "SELECT "
            + getProjection(Tables.Users.class)
            + ", ifnull(friends.status, 2) AS order_key"
            + " FROM trackers"
            + " JOIN users ON trackers.tracker_id = users.id"
            + " LEFT JOIN friends ON friends.friend_user_id = trackers.tracker_id"
            + " WHERE trackers.artist_id = %s"
            + " AND trackers.tracker_id != %s"
            + " AND users.first_name IS NOT NULL"
            + " AND users.first_name != ''"
            + " AND (users.facebook_uid IS NOT NULL OR users.media_id IS NOT NULL)"
            + " ORDER BY order_key";

    /**
     * Same slots as trackerUsersWithFriendStatus. The WHERE test friends.status = 1 drops every
     * row whose LEFT JOIN found no friends row, so each returned row has order_key 1. Unlike the
     * previous query, it does not test facebook_uid or media_id.
     */
    public static final String trackerFriendUsers = "SELECT "
            + getProjection(Tables.Users.class)
            + ", ifnull(friends.status, 2) AS order_key"
            + " FROM trackers"
            + " JOIN users ON trackers.tracker_id = users.id"
            + " LEFT JOIN friends ON friends.friend_user_id = trackers.tracker_id"
            + " WHERE trackers.artist_id = %s"
            + " AND trackers.tracker_id != %s"
            + " AND users.first_name IS NOT NULL"
            + " AND users.first_name != ''"
            + " AND friends.status = 1"
            + " ORDER BY order_key";

    /**
     * Appends LIMIT to trackerUsersWithFriendStatus rather than to trackerFriendUsers, so
     * non-friends with order_key 2 can appear after friends. There are three slots: artist id,
     * excluded tracker id and row limit.
     */
    public static final String trackerFriendUsersLimited = trackerUsersWithFriendStatus + " LIMIT %s";

    /**
     * Slots are the event id and then an attendee id to exclude. Attendee statuses 3 and 4 are
     * filtered out. Friends sort first by order_key, and ties are broken by attendees.status
     * ascending.
     */
    public static final String attendeeUsers = "SELECT "
            + getProjection(Tables.Users.class)
            + ", ifnull(friends.status, 2) AS order_key"
            + " FROM attendees"
            + " JOIN users ON attendees.attendee_id = users.id"
            + " LEFT JOIN friends ON friends.friend_user_id = attendees.attendee_id"
            + " WHERE attendees.event_id = %s"
            + " AND attendees.attendee_id != %s"
            + " AND attendees.status != 3 AND attendees.status != 4"
            + " AND users.first_name IS NOT NULL"
            + " AND users.first_name != ''"
            + " AND (users.facebook_uid IS NOT NULL OR users.media_id IS NOT NULL)"
            + " ORDER BY order_key, attendees.status";

    /**
     * Differs from attendeeUsers in two ways: a media_id of 0 no longer counts as having media,
     * and rows with order_key 1 pass whatever their facebook_uid or media_id. SQLite lets WHERE
     * refer to the result alias order_key. The third slot is the row limit.
     */
    public static final String attendeeUsersLimited = "SELECT "
            + getProjection(Tables.Users.class)
            + ", ifnull(friends.status, 2) AS order_key"
            + " FROM attendees"
            + " JOIN users ON attendees.attendee_id = users.id"
            + " LEFT JOIN friends ON friends.friend_user_id = attendees.attendee_id"
            + " WHERE attendees.event_id = %s"
            + " AND attendees.attendee_id != %s"
            + " AND attendees.status != 3 AND attendees.status != 4"
            + " AND users.first_name IS NOT NULL"
            + " AND users.first_name != ''"
            + " AND ((users.facebook_uid IS NOT NULL OR (users.media_id IS NOT NULL AND users.media_id != 0)) OR order_key = 1)"
            + " ORDER BY order_key, attendees.status"
            + " LIMIT %s";


    /**
     * Slots in order are attendee id, tracker id and event id. The inner joins on venues and
     * artist_stubs mean an event with no matching venue or headline artist yields no row. Festival
     * columns are NULL when no mapping exists, and an event mapped to several festivals yields one
     * row per festival.
     */
    public static final String eventDetails = "SELECT "
            + getProjection(Tables.Events.class)
            + ", "
            + getProjection(Tables.Venues.class)
            + ", "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + makeAliasClause("attendees", "status")
            + ", "
            + makeAliasClause("trackers", "status")
            + ", "
            + getProjection(Tables.FestivalStubs.class)
            + " FROM events"
            + " JOIN venues ON events.venue_id = venues.id"
            + " JOIN artist_stubs ON events.headline_artist_id = artist_stubs.id"
            + " LEFT JOIN attendees ON events.id = attendees.event_id AND attendees.attendee_id = %s"
            + " LEFT JOIN trackers ON "
            + "artist_stubs.id = trackers.artist_id"
            + " AND trackers.tracker_id = %s"
            + " LEFT JOIN event_festival_mapping"
            + " ON events.id = event_festival_mapping.id"
            + " LEFT JOIN festival_stubs"
            + " ON event_festival_mapping.festival_id = festival_stubs.id"
            + " WHERE events.id = %s";

    /**
     * Spells out the tracker status alias by hand in the quoted 'table#column' form. The slots are
     * tracker id first and event id second, and every lineup artist is returned, with a NULL
     * status where the tracker has no row.
     */
    public static final String lineupArtists = "SELECT "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + "trackers.status AS 'trackers#status'"
            + " FROM lineups"
            + " JOIN artist_stubs ON lineups.artist_id = artist_stubs.id"
            + " LEFT JOIN trackers ON artist_stubs.id = trackers.artist_id AND trackers.tracker_id = %s"
            + " WHERE lineups.event_id = %s";

    /**
     * Only tracker rows with status 1 count. The single slot is the tracker id. The two ORDER BY
     * variants below append to this string, so it must stay free of its own ORDER BY or LIMIT.
     */
    public static final String trackedArtists = "SELECT "
            + getProjection(Tables.ArtistStubs.class)
            + " FROM trackers"
            + " JOIN artist_stubs ON trackers.artist_id = artist_stubs.id"
            + " WHERE trackers.status = 1"
            + " AND trackers.tracker_id = %s";

    /**
     * The venue counterpart of trackedArtists: venue_trackers rows with status 1 for the one
     * tracker id slot. venueStubsByName appends its ordering to this text.
     */
    public static final String trackedVenues = "SELECT "
            + getProjection(Tables.VenueStubs.class)
            + " FROM venue_trackers"
            + " JOIN venue_stubs ON venue_trackers.venue_id = venue_stubs.id"
            + " WHERE venue_trackers.status = 1"
            + " AND venue_trackers.tracker_id = %s";

    /**
     * NOCASE makes names such as "abba" and "ABBA" sort together instead of all capitals first.
     */
    public static final String trackedArtistsByName = trackedArtists + " ORDER BY artist_stubs.name COLLATE NOCASE";

    /**
     * Adds a second slot after the tracker id for the row limit, returning the most-tracked
     * artists first.
     */
    public static final String trackedArtistsByPopularity = trackedArtists + " ORDER BY artist_stubs.tracker_count DESC LIMIT %s";

    /**
     * The slot order here is artist id first, then tracker id, the reverse of most queries above
     * that pair these two ids.
     */
    public static final String trackerForArtist = "SELECT "
            + getProjection(Tables.Trackers.class)
            + " FROM trackers"
            + " WHERE trackers.artist_id = %s"
            + " AND trackers.tracker_id = %s";

    /**
     * Column list only, without SELECT, shared by the activity feed queries. Each buildProjection
     * alias must match a table alias declared in activityFeedTables or in the join text of
     * activityFeedItemSingleQuery. Missing friends rows read as status 2 and missing tracker rows
     * as -2, so readers can tell "no row" apart from real statuses.
     */
    public static final String activityFeedColumns = getProjection(Tables.ActivityFeedItems.class)
            + ", " + buildProjection(Tables.ArtistStubs.class, "object_artist")
            + ", " + buildProjection(Tables.ArtistStubs.class, "actor_artist")
            + ", " + buildProjection(Tables.ArtistStubs.class, "event_artist")
            + ", " + getProjection(Tables.EventStubs.class)
            + ", " + buildProjection(Tables.VenueStubs.class, "object_venue")
            + ", " + buildProjection(Tables.VenueStubs.class, "event_venue")
            + ", " + getProjection(Tables.Posts.class)
            + ", " + buildProjection(Tables.Users.class, "object_user")
            + ", " + buildProjection(Tables.Users.class, "actor_user")
            + ", activity_feed_objects.tour_trailer_media_id AS 'activity_feed_objects#tour_trailer_media_id'"
            + ", activity_feed_objects.spotify_uri AS 'activity_feed_objects#spotify_uri'"
            + ", activity_feed_objects.object_place_location AS 'activity_feed_objects#object_place_location'"
            + ", activity_feed_objects.object_place_latitude AS 'activity_feed_objects#object_place_latitude'"
            + ", activity_feed_objects.object_place_longitude AS 'activity_feed_objects#object_place_longitude'"
            + ", " + buildProjection(Tables.ActivityFeedItems.class, "linked_object_activity_feed_items")
            + ", " + buildProjection(Tables.Users.class, "linked_object_activity_feed_actor_user")
            + ", ifnull(friends.status, 2) AS 'friends#status'"
            + ", ifnull(trackers.status, -2) AS 'trackers#status'";

    /**
     * Puts the group columns ahead of the item columns for queries that start from activity_map
     * and its groups. activityFeedItemSingleQuery has no group join, so it uses
     * activityFeedColumns alone.
     */
    public static final String activityFeedGroupColumns = getProjection(Tables.ActivityFeedGroups.class) + ", " + activityFeedColumns;

    /**
     * Inner joins require a group, its group items, the item, its objects row and its actors row;
     * everything after them is optional and comes back NULL when missing. An item with several
     * actors or objects rows yields one row per combination. The only slot is the tracker id at
     * the very end.
     */
    private static final String activityFeedTables = "activity_map"
            + " INNER JOIN activity_feed_groups ON activity_map.group_id = activity_feed_groups.group_id"
            + " INNER JOIN activity_feed_group_items ON activity_feed_groups.group_id = activity_feed_group_items.group_id"
            + " INNER JOIN activity_feed_items ON activity_feed_group_items.activity_feed_item_id = activity_feed_items.id"
            + " INNER JOIN activity_feed_objects ON activity_feed_items.id = activity_feed_objects.activity_id"
            + " INNER JOIN activity_feed_actors ON activity_feed_items.id = activity_feed_actors.activity_id"
            + " LEFT JOIN artist_stubs AS object_artist ON activity_feed_objects.object_artist_id = object_artist.id"
            + " LEFT JOIN event_stubs ON activity_feed_objects.object_event_id = event_stubs.id"
            + " LEFT JOIN venue_stubs AS object_venue ON activity_feed_objects.object_venue_id = object_venue.id"
            + " LEFT JOIN artist_stubs AS event_artist ON event_stubs.artist_id = event_artist.id"
            + " LEFT JOIN venue_stubs AS event_venue ON event_stubs.venue_id = event_venue.id"
            + " LEFT JOIN user_posts ON activity_feed_items.id = user_posts.activity_id"
            + " LEFT JOIN artist_stubs AS actor_artist ON activity_feed_actors.actor_artist_id = actor_artist.id"
            + " LEFT JOIN users AS actor_user ON activity_feed_actors.actor_user_id = actor_user.id"
            + " LEFT JOIN friends ON actor_user.id = friends.friend_user_id"
            + " LEFT JOIN activity_feed_items AS linked_object_activity_feed_items ON activity_feed_objects.object_activity_id = linked_object_activity_feed_items.id"
            + " LEFT JOIN activity_feed_actors AS linked_object_activity_feed_actor ON linked_object_activity_feed_items.id = linked_object_activity_feed_actor.activity_id"
            + " LEFT JOIN users AS linked_object_activity_feed_actor_user ON linked_object_activity_feed_actor.actor_user_id = linked_object_activity_feed_actor_user.id"
            + " LEFT JOIN users AS object_user ON activity_feed_objects.object_user_id = object_user.id"
            + " LEFT JOIN trackers ON trackers.artist_id = object_artist.id AND tracker_id = %s";

    // Same joins, but only rows whose event stub matches the given event id
    public static final String activityFeedFromClause = activityFeedTables.replace(
            "LEFT JOIN event_stubs ON activity_feed_objects.object_event_id = event_stubs.id",
            "INNER JOIN event_stubs ON activity_feed_objects.object_event_id = event_stubs.id AND event_stubs.id = %s");


    /**
     * Formatting at class initialization only places the literal list name inside the quotes,
     * giving activity_map.list_name = 'my_activity_feed' with no slots left.
     */
    public static final String myActivityFeedFilter = String.format("activity_map.list_name = '%s'", "my_activity_feed");
    /**
     * The trailing argument orders newest items first. The only slot left is the tracker id from
     * activityFeedTables.
     */
    public static final String myActivityFeedQuery = SqlStatementBuilder.buildStatement(activityFeedGroupColumns, activityFeedTables, myActivityFeedFilter, "activity_feed_items.timestamp DESC");

    /**
     * A format argument is not itself scanned for specifiers, so its %s survives this pass and is
     * left for the caller. For example, a user id of 42 later gives 'user_42_activities'.
     */
    public static final String userActivityFilter = String.format("activity_map.list_name = '%s'", "user_%s_activities");
    /**
     * Leaves one %s for the event id inside the list name, such as 'event_7_activities' for event
     * 7.
     */
    public static final String eventActivityFilter = String.format("activity_map.list_name = '%s'", "event_%s_activities");
    /**
     * Uses activityFeedFromClause, whose joins carry two slots in text order, event id then
     * tracker id, in addition to the event slot inside the list-name filter.
     */
    public static final String eventActivityFeedQuery = SqlStatementBuilder.buildStatement(activityFeedGroupColumns, activityFeedFromClause, eventActivityFilter, "activity_feed_items.timestamp DESC");
    /**
     * Same columns, joins and ordering as myActivityFeedQuery, filtered by the per-user list name,
     * so it has both the tracker-id slot and the user-id slot.
     */
    public static final String userActivityFeedQuery = SqlStatementBuilder.buildStatement(activityFeedGroupColumns, activityFeedTables, userActivityFilter, "activity_feed_items.timestamp DESC");

    /**
     * Leaves one %s for the artist id inside the list name, such as 'artist_5_activities' for
     * artist 5.
     */
    public static final String artistActivityFilter = String.format("activity_map.list_name = '%s'", "artist_%s_activities");
    /**
     * Reads the per-artist list with the shared joins, newest first, with the tracker-id and
     * artist-id slots.
     */
    public static final String artistActivityFeedQuery = SqlStatementBuilder.buildStatement(activityFeedGroupColumns, activityFeedTables, artistActivityFilter, "activity_feed_items.timestamp DESC");

    /**
     * A fixed list name with no slots, like myActivityFeedFilter.
     */
    public static final String notificationsFilter = String.format("activity_map.list_name = '%s'", "notifications");
    /**
     * Same shape as myActivityFeedQuery, reading the notifications list instead.
     */
    public static final String notificationsFeedQuery = SqlStatementBuilder.buildStatement(activityFeedGroupColumns, activityFeedTables, notificationsFilter, "activity_feed_items.timestamp DESC");
    /**
     * Passes no ordering argument. Because it still goes through activity_map, an item found in
     * several lists or groups yields one row for each of them. Slots are tracker id and item id.
     */
    public static final String activityFeedItemQuery = SqlStatementBuilder.buildStatement(activityFeedGroupColumns, activityFeedTables, "activity_feed_items.id = %s");


    /**
     * Repeats the join text of activityFeedTables from activity_feed_items onward, without
     * activity_map or the group tables, so each item appears without any group columns. Changes to
     * the shared joins must be made in both places, and the table aliases must keep matching the
     * aliases used in activityFeedColumns.
     */
    public static final String activityFeedItemSingleQuery = SqlStatementBuilder.buildStatement(activityFeedColumns,
            "activity_feed_items"
                    + " INNER JOIN activity_feed_objects ON activity_feed_items.id = activity_feed_objects.activity_id"
                    + " INNER JOIN activity_feed_actors ON activity_feed_items.id = activity_feed_actors.activity_id"
                    + " LEFT JOIN artist_stubs AS object_artist ON activity_feed_objects.object_artist_id = object_artist.id"
                    + " LEFT JOIN event_stubs ON activity_feed_objects.object_event_id = event_stubs.id"
                    + " LEFT JOIN venue_stubs AS object_venue ON activity_feed_objects.object_venue_id = object_venue.id"
                    + " LEFT JOIN artist_stubs AS event_artist ON event_stubs.artist_id = event_artist.id"
                    + " LEFT JOIN venue_stubs AS event_venue ON event_stubs.venue_id = event_venue.id"
                    + " LEFT JOIN user_posts ON activity_feed_items.id = user_posts.activity_id"
                    + " LEFT JOIN artist_stubs AS actor_artist ON activity_feed_actors.actor_artist_id = actor_artist.id"
                    + " LEFT JOIN users AS actor_user ON activity_feed_actors.actor_user_id = actor_user.id"
                    + " LEFT JOIN friends ON actor_user.id = friends.friend_user_id"
                    + " LEFT JOIN activity_feed_items AS linked_object_activity_feed_items ON activity_feed_objects.object_activity_id = linked_object_activity_feed_items.id"
                    + " LEFT JOIN activity_feed_actors AS linked_object_activity_feed_actor ON linked_object_activity_feed_items.id = linked_object_activity_feed_actor.activity_id"
                    + " LEFT JOIN users AS linked_object_activity_feed_actor_user ON linked_object_activity_feed_actor.actor_user_id = linked_object_activity_feed_actor_user.id"
                    + " LEFT JOIN users AS object_user ON activity_feed_objects.object_user_id = object_user.id"
                    + " LEFT JOIN trackers ON trackers.artist_id = object_artist.id AND tracker_id = %s",

            "activity_feed_items.id = %s");

    /**
     * Slots are attendee id and event id. The artist join is inner but the venue join is a LEFT
     * JOIN, so an event without a venue row still returns, with NULL venue columns.
     */
    public static final String eventStubsWithAttendees = "SELECT "
            + getProjection(Tables.EventStubs.class)
            + ", "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + getProjection(Tables.VenueStubs.class)
            + ", "
            + makeAliasClause("attendees", "status")
            + " FROM event_stubs"
            + " JOIN artist_stubs ON event_stubs.artist_id = artist_stubs.id"
            + " LEFT JOIN venue_stubs ON event_stubs.venue_id = venue_stubs.id"
            + " LEFT JOIN attendees ON event_stubs.id = attendees.event_id"
            + " AND attendees.attendee_id = %s"
            + " WHERE event_stubs.id = %s";

    /**
     * Slots are tracker id first and artist id second. The artist row is returned whether or not
     * the tracker has a row, with a NULL status in that case.
     */
    public static final String artistStubWithTracker = "SELECT "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + makeAliasClause("trackers", "status")
            + " FROM artist_stubs"
            + " LEFT JOIN trackers ON "
            + "artist_stubs.id = trackers.artist_id"
            + " AND tracker_id = %s"
            + " WHERE id = %s";

    /**
     * A single id slot, matching at most the stub with that primary key.
     */
    public static final String venueStubById = "SELECT "
            + getProjection(Tables.VenueStubs.class)
            + " FROM venue_stubs"
            + " WHERE id = %s";

    /**
     * Formatted in a single pass, so each '%%' reaches strftime as '%'. Only attendee statuses 1,
     * 2 and 5 count, and events must start after one day before local now. Ties on starts_at are
     * broken by event id, so the order is stable.
     */
    public static final String upcomingAttendingEvents = "SELECT "
            + getProjection(Tables.EventStubs.class)
            + ", "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + getProjection(Tables.VenueStubs.class)
            + ", "
            + makeAliasClause("attendees", "status")
            + " FROM attendees"
            + " JOIN event_stubs ON attendees.event_id = event_stubs.id"
            + " JOIN artist_stubs ON event_stubs.artist_id = artist_stubs.id"
            + " LEFT JOIN venue_stubs ON event_stubs.venue_id = venue_stubs.id"
            + " WHERE attendees.attendee_id = %s"
            + " AND (attendees.status = 1 OR attendees.status = 2 OR attendees.status = 5)"
            + " AND event_stubs.starts_at > strftime('%%Y-%%m-%%dT%%H:%%M:%%S', 'now', 'localtime', '-1 day')"
            + " ORDER BY starts_at, event_stubs.id";

    /**
     * Same as upcomingAttendingEvents without the date bound, so past events are included too.
     */
    public static final String attendingEventsNoDate = "SELECT "
            + getProjection(Tables.EventStubs.class)
            + ", "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + getProjection(Tables.VenueStubs.class)
            + ", "
            + makeAliasClause("attendees", "status")
            + " FROM attendees"
            + " JOIN event_stubs ON attendees.event_id = event_stubs.id"
            + " JOIN artist_stubs ON event_stubs.artist_id = artist_stubs.id"
            + " LEFT JOIN venue_stubs ON event_stubs.venue_id = venue_stubs.id"
            + " WHERE attendees.attendee_id = %s"
            + " AND (attendees.status = 1 OR attendees.status = 2 OR attendees.status = 5)"
            + " ORDER BY starts_at, event_stubs.id";

    //Friends
    public static final String friendsOrderedByName = "SELECT "
            + getProjection(Tables.Users.class)
            + " FROM friends"
            + " JOIN users ON friends.friend_user_id = users.id"
            + " WHERE friends.status = 1"
            + " AND (users.first_name != '' OR users.last_name != '')"
            + " ORDER BY users.first_name COLLATE NOCASE";

    /**
     * Unlike the other user queries, friends.status is not wrapped in ifnull, so a user with no
     * friends row comes back with a NULL status rather than 2.
     */
    public static final String userWithFriendStatus = "SELECT "
            + getProjection(Tables.Users.class)
            + ", friends.status AS 'friends#status'"
            + " FROM users"
            + " LEFT JOIN friends ON users.id = friends.friend_user_id"
            + " WHERE users.id = %s";

    /**
     * Slots are the event id and an attendee id to exclude. The WHERE test friends.status = 1
     * keeps only rows with a status-1 friends row. The event id is returned as a column so rows
     * can be attributed to their event.
     */
    public static final String attendeeFriendsByName = "SELECT "
            + getProjection(Tables.Users.class)
            + ", ifnull(friends.status, 2) AS 'friends#status'"
            + ", attendees.event_id AS 'attendees#event_id'"
            + " FROM attendees"
            + " JOIN users ON attendees.attendee_id = users.id"
            + " LEFT JOIN friends ON friends.friend_user_id = attendees.attendee_id"
            + " WHERE attendees.event_id = %s"
            + " AND attendees.attendee_id != %s"
            + " AND friends.status = 1"
            + " AND users.first_name IS NOT NULL"
            + " AND users.first_name != ''"
            + " ORDER BY users.first_name";

    /**
     * The IN slot takes a ready comma-separated list such as 3,7,9, inserted as raw text. The
     * attendee to exclude comes second. A friend attending several listed events appears once per
     * event, and attendees#event_id tells the rows apart.
     */
    public static final String attendeeFriendsInEvents = "SELECT "
            + getProjection(Tables.Users.class)
            + ", ifnull(friends.status, 2) AS 'friends#status'"
            + ", attendees.event_id AS 'attendees#event_id'"
            + " FROM attendees"
            + " JOIN users ON attendees.attendee_id = users.id"
            + " LEFT JOIN friends ON friends.friend_user_id = attendees.attendee_id"
            + " WHERE attendees.event_id IN (%s)"
            + " AND attendees.attendee_id != %s"
            + " AND friends.status = 1"
            + " AND users.first_name IS NOT NULL"
            + " AND users.first_name != ''"
            + " ORDER BY users.first_name";

    /**
     * The artist counterpart of attendeeFriendsInEvents: a comma-separated artist id list first,
     * then the tracker id to exclude. Each row carries trackers#artist_id, so a friend tracking
     * two listed artists appears twice.
     */
    public static final String trackerFriendsInArtists = "SELECT "
            + getProjection(Tables.Users.class)
            + ", ifnull(friends.status, 2) AS 'friends#status'"
            + ", trackers.artist_id AS 'trackers#artist_id'"
            + " FROM trackers"
            + " JOIN users ON trackers.tracker_id = users.id"
            + " LEFT JOIN friends ON friends.friend_user_id = trackers.tracker_id"
            + " WHERE trackers.artist_id IN (%s)"
            + " AND trackers.tracker_id != %s"
            + " AND friends.status = 1"
            + " AND users.first_name IS NOT NULL"
            + " AND users.first_name != ''"
            + " ORDER BY users.first_name";

    /**
     * Here the tracker id comes first and the artist id list second.
     */
    public static final String trackersForArtists = "SELECT "
            + getProjection(Tables.Trackers.class)
            + " FROM trackers"
            + " WHERE tracker_id = %s"
            + " AND trackers.artist_id IN (%s)";

    /**
     * Here the event id list comes first and the attendee id second, the opposite order to
     * trackersForArtists.
     */
    public static final String attendeesForEvents = "SELECT "
            + getProjection(Tables.Attendees.class)
            + " FROM attendees"
            + " WHERE attendees.event_id IN (%s)"
            + " AND attendees.attendee_id = %s";

    /**
     * Slots are attendee id, tracker id and list name. The percents are quadrupled because this
     * text is formatted twice, once by the constants below and once by their caller: '%%%%Y'
     * becomes '%%Y' and then '%Y'. Uses >= where the other date filters use >.
     */
    public static final String eventMapWithAttendees = "SELECT "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + getProjection(Tables.EventStubs.class)
            + ", "
            + getProjection(Tables.VenueStubs.class)
            + ", "
            + makeAliasClause("attendees", "status")
            + ", "
            + makeAliasClause("trackers", "status")
            + " FROM event_map"
            + " JOIN event_stubs ON event_map.event_id = event_stubs.id"
            + " JOIN artist_stubs ON event_stubs.artist_id = artist_stubs.id"
            + " LEFT JOIN venue_stubs ON event_stubs.venue_id = venue_stubs.id"
            + " LEFT JOIN attendees ON event_stubs.id = attendees.event_id AND attendees.attendee_id = %s"
            + " LEFT JOIN trackers ON artist_stubs.id = trackers.artist_id AND trackers.tracker_id = %s"
            + " WHERE event_map.list_name = '%s'"
            + " AND event_stubs.starts_at >= strftime('%%%%Y-%%%%m-%%%%dT%%%%H:%%%%M:%%%%S', 'now', 'localtime', '-1 day')";

    /**
     * Passes "%s" back for the attendee and tracker slots so callers still fill them, fixes the
     * list name to cloud, and halves the percents once. The appended ORDER BY follows the WHERE
     * clause.
     */
    public static final String cloudEventsQuery = String.format(SqlQueries.eventMapWithAttendees, "%s", "%s", "cloud").concat(" ORDER BY artist_stubs.name COLLATE NOCASE");
    /**
     * Same pre-formatting with the all_concerts list, ordered by start time and then artist id.
     */
    public static final String allConcertsQuery = String.format(SqlQueries.eventMapWithAttendees, "%s", "%s", "all_concerts").concat(" ORDER BY event_stubs.starts_at, artist_stubs.id");
    /**
     * Same pre-formatting for the recommended list, with event id breaking ties on start time.
     */
    public static final String recommendedEventsQuery = String.format(SqlQueries.eventMapWithAttendees, "%s", "%s", "recommended").concat(" ORDER BY event_stubs.starts_at, event_stubs.id");
    /**
     * Same pre-formatting for the tracked artists events list, with the same ordering as
     * recommendedEventsQuery.
     */
    public static final String trackedArtistsEventsQuery = String.format(SqlQueries.eventMapWithAttendees, "%s", "%s", "tracked_artists_events_list").concat(" ORDER BY event_stubs.starts_at, event_stubs.id");

    /**
     * Has no slots, WHERE or ORDER BY, so it returns every recommended artist that has a stub, in
     * whatever order SQLite yields.
     */
    public static final String recommendedArtists = "SELECT "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + getProjection(Tables.RecommendedArtists.class)
            + " FROM "
            + "recommended_artists"
            + " JOIN "
            + "artist_stubs"
            + " ON "
            + "recommended_artists.artist_id = artist_stubs.id";

    /**
     * The only slot is the attendee id. There is deliberately no WHERE here, so the variants below
     * can append one. A ticket joins only when it also belongs to the purchase's event; otherwise
     * the ticket columns are NULL.
     */
    public static final String purchasedTicketsBase = "SELECT "
            + getProjection(Tables.Purchases.class)
            + ", "
            + getProjection(Tables.Tickets.class)
            + ", "
            + getProjection(Tables.EventStubs.class)
            + ", "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + getProjection(Tables.VenueStubs.class)
            + ", "
            + makeAliasClause("attendees", "status")
            + " FROM purchases"
            + " JOIN event_stubs ON purchases.event_id = event_stubs.id"
            + " JOIN artist_stubs ON event_stubs.artist_id = artist_stubs.id"
            + " JOIN venue_stubs ON event_stubs.venue_id = venue_stubs.id"
            + " LEFT JOIN attendees ON event_stubs.id = attendees.event_id AND attendees.attendee_id = %s"
            + " LEFT JOIN tickets ON purchases.ticket_id = tickets.id AND tickets.event_id = event_stubs.id";

    /**
     * Newest purchases first across all events, with only the attendee-id slot.
     */
    public static final String purchasesByDateQuery = purchasedTicketsBase + " ORDER BY purchases.purchased_at DESC";
    /**
     * Matches only purchases with a negative id, using the same column layout as the other
     * purchase queries.
     */
    public static final String purchasesNoMatchQuery = purchasedTicketsBase + " WHERE purchases.id < 0";
    /**
     * Slots are attendee id first and then event id.
     */
    public static final String purchasesByEventQuery = purchasedTicketsBase + " WHERE purchases.event_id = %s";

    //Friends that are attending this event or tracking these artists
    public static final String friendsAttendanceTrackers = "SELECT "
            + getProjection(Tables.Users.class)
            + ", ifnull(friends.status, 2) AS 'friends#status'"
            + ", ifnull(attendees.status, 3) AS 'attendees#status'"
            + ", ifnull(trackers.artist_id, -2) AS 'trackers#artist_id'"
            + " FROM "
            + "users"
            + " JOIN "
            + "friends"
            + " ON users.id = friends.friend_user_id"
            + " LEFT JOIN "
            + "attendees"
            + " ON users.id = attendees.attendee_id AND attendees.event_id = %s"
            + " LEFT JOIN "
            + "trackers"
            + " ON users.id = trackers.tracker_id AND trackers.artist_id IN (%s)";

    /**
     * A single slot for the activity id. The inner join drops comments whose user row is missing.
     */
    public static final String commentsWithUsers = "SELECT "
            + getProjection(Tables.Comments.class)
            + ", "
            + getProjection(Tables.Users.class)
            + " FROM comments"
            + " JOIN users ON comments.user_id = users.id"
            + " WHERE comments.activity_id = %s";

    /**
     * A single slot for the artist id.
     */
    public static final String artistAboutInfo = "SELECT "
            + getProjection(Tables.ArtistAboutInformationMap.class)
            + " FROM artist_about_info"
            + " WHERE artist_about_info.artist_id = %s";

    /**
     * A single slot for the venue id.
     */
    public static final String venueDetailsById = "SELECT "
            + getProjection(Tables.VenueDetails.class)
            + " FROM venue_details"
            + " WHERE venue_details.id = %s";

    /**
     * Slots are attendee id first and venue id second. There is no date bound, so past events at
     * the venue are included, earliest first.
     */
    public static final String venueEventsWithAttendees = "SELECT "
            + getProjection(Tables.EventStubs.class)
            + ", "
            + getProjection(Tables.ArtistStubs.class)
            + ", "
            + makeAliasClause("attendees", "status")
            + " FROM event_stubs"
            + " JOIN artist_stubs ON event_stubs.artist_id = artist_stubs.id"
            + " LEFT JOIN attendees ON event_stubs.id = attendees.event_id AND attendees.attendee_id = %s"
            + " WHERE venue_id = %s"
            + " ORDER BY starts_at";

    /**
     * Built from trackedVenues, so despite the name it returns only venues the given tracker
     * follows with status 1, sorted ignoring case.
     */
    public static final String venueStubsByName = trackedVenues + " ORDER BY venue_stubs.name COLLATE NOCASE";

    /**
     * The two %d slots accept only integral arguments such as Integer or Long; a String there
     * makes String.format throw IllegalFormatConversionException. The status slot is %s, so it
     * takes any value.
     */
    public static final String venueTrackersByStatus = "SELECT "
            + getProjection(Tables.VenueTrackers.class)
            + " FROM "
            + "venue_trackers"
            + " WHERE "
            + "venue_trackers.venue_id = %d"
            + " AND venue_trackers.tracker_id = %d"
            + " AND venue_trackers.status = %s";
}

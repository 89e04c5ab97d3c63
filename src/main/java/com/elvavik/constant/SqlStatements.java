/*
 * Holds the SQL text the app runs against its local database, as static strings with %s
 * placeholders that are filled in order by String.format before a query runs. Most queries splice
 * in column lists from getColumnsForQuery, and hand-written aliases use the quoted 'table#column'
 * form. The activity feed queries share one FROM clause and one projection, and combine them with
 * list-specific WHERE and ORDER parts through buildStatement. The event list queries come from one
 * base string: a first String.format fixes the list name and leaves the attendee placeholder for
 * the caller.
 */
package com.elvavik.constant;

import static com.elvavik.database.SqlStatementBuilder.buildStatement;
import static com.elvavik.util.HelpBot.getColumnsForQuery;

import com.elvavik.database.Tables;

/**
 * Static fields are set in the order they appear. Fields built from method calls, such as the
 * projection, are not compile-time constants, so any field that reads one must stay below it or it
 * reads null during class initialisation.
 */
public class SqlStatements {

    public static final String COUNT = "count(*)";

    /**
     * Separates the table name from the column name in quoted result aliases such as
     * 'trackers#status'.
     */
    public static final String TABLE_COLUMN_SEPARATOR = "#";

    /**
     * These aliases must match the AS names used in GET_ACTIVITY_FEED_ITEMS_FROM. They let the
     * projection tell apart the two artist_stubs joins, the two users joins and the two
     * activity_feed_items joins.
     */
    public static final String ACTOR_ARTIST = "actor_artist";
    public static final String ACTOR_USER = "actor_user";
    public static final String OBJECT_ARTIST = "object_artist";
    public static final String OBJECT_USER = "object_user";
    public static final String LIKED_OBJECT_ACTIVITY_FEED_ITEMS = "liked_object_activity_feed_items";

    /**
     * The INNER joins keep only items that have both an object row and an actor row. The LEFT
     * joins leave a type's columns null when the object or actor is not of that type, so one row
     * can describe an item about an artist, an event, a venue, a post, a user or another liked
     * item.
     */
    public static final String GET_ACTIVITY_FEED_ITEMS_FROM = "activity_map INNER JOIN activity_feed_items ON activity_map.activity_id = activity_feed_items.id " +
            "INNER JOIN activity_feed_objects ON activity_feed_items.id = activity_feed_objects.activity_id " +
            "INNER JOIN activity_feed_actors ON activity_feed_items.id = activity_feed_actors.activity_id " +
            "LEFT JOIN artist_stubs AS object_artist ON activity_feed_objects.object_artist_id = object_artist.id " +
            "LEFT JOIN event_stubs ON activity_feed_objects.object_event_id = event_stubs.id " +
            "LEFT JOIN venue_stubs ON activity_feed_objects.object_venue_id = venue_stubs.id " +
            "LEFT JOIN user_posts ON activity_feed_items.id = user_posts.activity_id " +
            "LEFT JOIN artist_stubs AS actor_artist ON activity_feed_actors.actor_artist_id = actor_artist.id " +
            "LEFT JOIN users AS actor_user ON activity_feed_actors.actor_user_id = actor_user.id " +
            "LEFT JOIN friends ON actor_user.id = friends.friend_user_id " +
            "LEFT JOIN activity_feed_items AS liked_object_activity_feed_items ON activity_feed_objects.object_activity_id = liked_object_activity_feed_items.id " +
            "LEFT JOIN users AS object_user ON activity_feed_objects.object_user_id = object_user.id";

    /**
     * Counts attendee rows for one event whose attendee has any friends row, whatever its status.
     * It has one placeholder, the event id.
     */
    public static final String GET_ATTENDEE_FRIENDS = "SELECT count(*) FROM attendees " +
            "JOIN friends ON attendees.attendee_id = friends.friend_user_id " +
            "WHERE attendees.event_id = %s";

    /**
     * Placeholders in order: the tracker user id inside the LEFT JOIN, then the artist id. Because
     * the tracker filter sits in the join, the artist row is still returned when that user has no
     * trackers row, and 'trackers#status' is then null.
     */
    public static final String GET_ARTIST =
            "SELECT trackers.status AS 'trackers#status', " + getColumnsForQuery(Tables.Artists.class) + " FROM artists " +
            "LEFT JOIN trackers ON artists.id = trackers.artist_id AND tracker_id = %s " +
            "WHERE id = %s";

    /**
     * One placeholder, the artist id. Only events whose venue stub exists are returned, earliest
     * start first.
     */
    public static final String GET_ARTIST_EVENTS =
            "SELECT " + getColumnsForQuery(Tables.EventStubs.class) + ", " + getColumnsForQuery(Tables.VenueStubs.class) + " FROM event_stubs " +
            "JOIN venue_stubs ON event_stubs.venue_id = venue_stubs.id " +
            "WHERE artist_id = %s " +
            "ORDER BY starts_at";

    /**
     * One placeholder, the artist id. Rows are sorted so the highest score comes first.
     */
    public static final String GET_SIMILAR_ARTISTS =
            "SELECT " + getColumnsForQuery(Tables.ArtistStubs.class) + ", similar_artists.score AS 'similar_artists#score' FROM similar_artists " +
            "JOIN artist_stubs ON similar_artists.similar_artist_id = artist_stubs.id " +
            "WHERE similar_artists.artist_id = %s " +
            "ORDER BY similar_artists.score DESC";

    /**
     * Placeholders in order: the artist id, then a user id to exclude. A tracker with no friends
     * row gets order key 2, so after ORDER BY rows with friends.status 0 or 1 come before
     * non-friends.
     */
    public static final String GET_ARTIST_TRACKERS =
            "SELECT " + getColumnsForQuery(Tables.Users.class) + ", ifnull(friends.status, 2) AS order_key FROM trackers " +
            "JOIN users ON trackers.tracker_id = users.id " +
            "LEFT JOIN friends ON friends.friend_user_id = trackers.tracker_id " +
            "WHERE trackers.artist_id = %s AND trackers.tracker_id != %s AND users.first_name IS NOT NULL AND users.first_name != '' " +
                "AND (users.facebook_uid IS NOT NULL OR users.media_id IS NOT NULL) " +
            "ORDER BY order_key";

    /**
     * Appending LIMIT adds a third placeholder after the two of the base query, for example artist
     * 7, excluded user 3, limit 5.
     */
    public static final String GET_ARTIST_TRACKERS_LIMITED = GET_ARTIST_TRACKERS + " LIMIT %s";

    /**
     * Placeholders in order: the event id, then the attendee id to exclude. Attendee statuses 3
     * and 4 are dropped, and ties in order_key are broken by attendees.status.
     */
    public static final String GET_EVENT_ATTENDEES =
            "SELECT " + getColumnsForQuery(Tables.Users.class) + ", ifnull(friends.status, 2) AS order_key FROM attendees " +
            "JOIN users ON attendees.attendee_id = users.id " +
            "LEFT JOIN friends ON friends.friend_user_id = attendees.attendee_id " +
            "WHERE attendees.event_id = %s AND attendees.attendee_id != %s AND attendees.status != 3 AND attendees.status != 4 AND users.first_name IS NOT NULL AND users.first_name != '' " +
                "AND (users.facebook_uid IS NOT NULL OR users.media_id IS NOT NULL) " +
            "ORDER BY order_key, attendees.status";

    /**
     * Unlike the full attendee list, a media_id of 0 does not count as a picture, and rows with
     * order key 1 pass even with no facebook_uid or media. Placeholders in order: the event id,
     * the excluded attendee id, the row limit.
     */
    public static final String GET_EVENT_ATTENDEES_PREVIEW =
            "SELECT " + getColumnsForQuery(Tables.Users.class) + ", ifnull(friends.status, 2) AS order_key FROM attendees " +
            "JOIN users ON attendees.attendee_id = users.id " +
            "LEFT JOIN friends ON friends.friend_user_id = attendees.attendee_id " +
            "WHERE attendees.event_id = %s AND attendees.attendee_id != %s AND attendees.status != 3 AND attendees.status != 4 AND users.first_name IS NOT NULL AND users.first_name != '' " +
                "AND ((users.facebook_uid IS NOT NULL OR (users.media_id IS NOT NULL AND users.media_id != 0)) OR order_key = 1) " +
            "ORDER BY order_key, attendees.status " +
            "LIMIT %s";

    /**
     * Placeholders in order: the user id matched inside the attendees join, then the event id.
     * 'attendees#status' is null when that user has no attendees row for the event.
     */
    public static final String GET_EVENT =
            "SELECT " + getColumnsForQuery(Tables.Events.class) + ", " + getColumnsForQuery(Tables.Venues.class) + ", " + getColumnsForQuery(Tables.ArtistStubs.class) + ", attendees.status AS 'attendees#status' FROM events " +
            "JOIN venues ON events.venue_id = venues.id " +
            "JOIN artist_stubs ON events.headline_artist_id = artist_stubs.id " +
            "LEFT JOIN attendees ON events.id = attendees.event_id AND attendees.attendee_id = %s " +
            "WHERE events.id = %s";

    /**
     * One placeholder, the event id. No ORDER BY is given, so lineup order is whatever the
     * database returns.
     */
    public static final String GET_EVENT_LINEUP =
            "SELECT " + getColumnsForQuery(Tables.ArtistStubs.class) + " FROM lineups " +
            "JOIN artist_stubs ON lineups.artist_id = artist_stubs.id " +
            "WHERE lineups.event_id = %s";

    /**
     * One placeholder, the tracker user id. Only trackers rows with status 1 count, and names sort
     * without regard to case.
     */
    public static final String GET_TRACKED_ARTISTS =
            "SELECT " + getColumnsForQuery(Tables.ArtistStubs.class) + " FROM trackers " +
            "JOIN artist_stubs ON trackers.artist_id = artist_stubs.id " +
            "WHERE trackers.status = 1 AND trackers.tracker_id = %s " +
            "ORDER BY artist_stubs.name COLLATE NOCASE";

    /**
     * Shared select list for every activity feed query. The tracker-trailer column is written by
     * hand in the same 'table#column' alias form. A friends status of 2 stands for an actor with
     * no friends row.
     */
    public static final String GET_ACTIVITY_FEED_ITEMS_PROJECTION = 
          getColumnsForQuery(Tables.ActivityFeedItems.class) + ", " +
          getColumnsForQuery(Tables.ArtistStubs.class, OBJECT_ARTIST) + ", " +
          getColumnsForQuery(Tables.ArtistStubs.class, ACTOR_ARTIST) + ", " +
          getColumnsForQuery(Tables.EventStubs.class) + ", " +
          getColumnsForQuery(Tables.VenueStubs.class) + ", " +
          getColumnsForQuery(Tables.UserPosts.class) + ", " +
          getColumnsForQuery(Tables.Users.class, OBJECT_USER) + ", " +
          getColumnsForQuery(Tables.Users.class, ACTOR_USER) + ", " +
          "activity_feed_objects.object_tour_trailer_media_id AS 'activity_feed_objects#object_tour_trailer_media_id', " +
          getColumnsForQuery(Tables.ActivityFeedItems.class, LIKED_OBJECT_ACTIVITY_FEED_ITEMS) + ", " +
          "ifnull(friends.status, 2) AS 'friends#status'";

    /**
     * The list name is wrapped in quotes, so the value passed in goes inside a SQL string literal.
     */
    public static final String GET_ACTIVITY_FEED_ITEMS_WHERE = "activity_map.list_name = '%s'";

    /**
     * Private, so it is used only by GET_SINGLE_ACTIVITY_FEED_ITEM below. It has one placeholder,
     * the item id.
     */
    private static final String GET_SINGLE_ACTIVITY_FEED_ITEM_WHERE = "activity_feed_items.id = %s";

    public static final String GET_ACTIVITY_FEED_ITEMS_ORDER = "activity_feed_items.timestamp DESC";

    /**
     * Turns the event join into an INNER join limited to one event, so only items whose object is
     * that event remain. This adds one placeholder, for the event id, to the FROM text.
     * String.replace leaves the text unchanged when the target is not found, so the search text
     * must match the event_stubs join in GET_ACTIVITY_FEED_ITEMS_FROM exactly.
     */
    public static final String GET_EVENT_ACTIVITY_FEED_ITEMS_FROM = GET_ACTIVITY_FEED_ITEMS_FROM.replace(
            "LEFT JOIN event_stubs ON activity_feed_objects.object_event_id = event_stubs.id",
            "INNER JOIN event_stubs ON activity_feed_objects.object_event_id = event_stubs.id AND event_stubs.id = %s"
    );

    /**
     * Formatting here fills the list name, so these WHERE parts carry no placeholder, with one
     * exception on the next line.
     */
    public static final String GET_MY_ACTIVITY_FEED_WHERE = String.format(GET_ACTIVITY_FEED_ITEMS_WHERE, "my_activity_feed");
    /**
     * The actor clause is appended after String.format runs, so its %s survives for the caller's
     * user id. Putting it inside the format string would make this format call fail for lack of a
     * second argument.
     */
    public static final String GET_USER_ACTIVITIES_WHERE = String.format(GET_ACTIVITY_FEED_ITEMS_WHERE, "users_activities") + " AND activity_feed_actors.actor_user_id = %s";
    public static final String GET_EVENT_ACTIVITIES_WHERE = String.format(GET_ACTIVITY_FEED_ITEMS_WHERE, "event_activities");
    public static final String GET_NOTIFICATIONS_WHERE = String.format(GET_ACTIVITY_FEED_ITEMS_WHERE, "notifications");

    /**
     * Each feed query combines the shared projection and FROM with its own WHERE and the
     * newest-first order.
     */
    public static final String GET_MY_ACTIVITY_FEED = buildStatement(
            GET_ACTIVITY_FEED_ITEMS_PROJECTION,
            GET_ACTIVITY_FEED_ITEMS_FROM, GET_MY_ACTIVITY_FEED_WHERE, GET_ACTIVITY_FEED_ITEMS_ORDER
    );

    public static final String GET_USER_ACTIVITIES = buildStatement(
            GET_ACTIVITY_FEED_ITEMS_PROJECTION,
            GET_ACTIVITY_FEED_ITEMS_FROM, GET_USER_ACTIVITIES_WHERE, GET_ACTIVITY_FEED_ITEMS_ORDER
    );

    public static final String GET_EVENT_ACTIVITIES = buildStatement(
            GET_ACTIVITY_FEED_ITEMS_PROJECTION,
            GET_EVENT_ACTIVITY_FEED_ITEMS_FROM, GET_EVENT_ACTIVITIES_WHERE, GET_ACTIVITY_FEED_ITEMS_ORDER
    );

    public static final String GET_NOTIFICATIONS = buildStatement(
            GET_ACTIVITY_FEED_ITEMS_PROJECTION,
            GET_ACTIVITY_FEED_ITEMS_FROM, GET_NOTIFICATIONS_WHERE, GET_ACTIVITY_FEED_ITEMS_ORDER
    );

    /**
     * Passes no order part, since a single item needs none.
     */
    public static final String GET_SINGLE_ACTIVITY_FEED_ITEM = buildStatement(
            GET_ACTIVITY_FEED_ITEMS_PROJECTION,
            GET_ACTIVITY_FEED_ITEMS_FROM, GET_SINGLE_ACTIVITY_FEED_ITEM_WHERE
    );

    /**
     * Returns the ids of event stubs that no event_map row refers to. It has no placeholders.
     */
    public static final String FIND_ORPHANED_EVENT_STUBS =
            "SELECT event_stubs.id AS 'event_stubs#id' FROM event_stubs " +
            "WHERE event_stubs.id NOT IN (SELECT event_map.event_id AS 'event_map#event_id' FROM event_map)";

    /**
     * Placeholders in order: the user id inside the attendees join, then the event stub id.
     */
    public static final String GET_EVENT_STUB =
            "SELECT " + getColumnsForQuery(Tables.EventStubs.class) + ", " + getColumnsForQuery(Tables.ArtistStubs.class) + ", " + getColumnsForQuery(Tables.VenueStubs.class) + ", attendees.status AS 'attendees#status' FROM event_stubs " +
            "JOIN artist_stubs ON event_stubs.artist_id = artist_stubs.id " +
            "JOIN venue_stubs ON event_stubs.venue_id = venue_stubs.id " +
            "LEFT JOIN attendees ON event_stubs.id = attendees.event_id AND attendees.attendee_id = %s " +
            "WHERE event_stubs.id = %s";

    /**
     * Same shape as GET_ARTIST but over artist_stubs. Placeholders in order: the tracker user id,
     * then the artist id.
     */
    public static final String GET_ARTIST_STUB =
            "SELECT " + getColumnsForQuery(Tables.ArtistStubs.class) + ", trackers.status AS 'trackers#status' FROM artist_stubs " +
            "LEFT JOIN trackers ON artist_stubs.id = trackers.artist_id AND tracker_id = %s " +
            "WHERE id = %s";

    /**
     * One placeholder, the attendee user id. Only attendee statuses 1 and 2 are kept, earliest
     * event first.
     */
    public static final String GET_MY_RSVPS =
            "SELECT " + getColumnsForQuery(Tables.EventStubs.class) + ", " + getColumnsForQuery(Tables.ArtistStubs.class) + ", " + getColumnsForQuery(Tables.VenueStubs.class) + ", attendees.status AS 'attendees#status' FROM attendees " +
            "JOIN event_stubs ON attendees.event_id = event_stubs.id " +
            "JOIN artist_stubs ON event_stubs.artist_id = artist_stubs.id " +
            "JOIN venue_stubs ON event_stubs.venue_id = venue_stubs.id " +
            "WHERE attendees.attendee_id = %s AND (attendees.status = 1 OR attendees.status = 2) " +
            "ORDER BY starts_at";

    /**
     * No placeholders. In SQL a NULL first_name fails the != '' test, so only users with a
     * non-empty first name appear.
     */
    public static final String GET_MY_FRIENDS =
            "SELECT " + getColumnsForQuery(Tables.Users.class) + " FROM friends " +
            "JOIN users ON friends.friend_user_id = users.id " +
            "WHERE friends.status = 1 AND users.first_name != '' " +
            "ORDER BY users.first_name";

    /**
     * One placeholder, the user id. 'friends#status' is null when no friends row exists for that
     * user.
     */
    public static final String GET_USER =
            "SELECT " + getColumnsForQuery(Tables.Users.class) + ", friends.status AS 'friends#status' FROM users " +
            "LEFT JOIN friends ON users.id = friends.friend_user_id " +
            "WHERE users.id = %s";

    /**
     * Placeholders in order: the event id, then the attendee id to exclude. Only friends with
     * status 1 are returned, sorted by first name.
     */
    public static final String GET_FRIEND_ATTENDEES_FOR_EVENT =
	    "SELECT " + getColumnsForQuery(Tables.Users.class) + ", ifnull(friends.status, 2) AS 'friends#status', attendees.event_id AS 'attendees#event_id' FROM attendees " +
	    "JOIN users ON attendees.attendee_id = users.id " +
	    "LEFT JOIN friends ON friends.friend_user_id = attendees.attendee_id " +
	    "WHERE attendees.event_id = %s AND attendees.attendee_id != %s AND friends.status = 1 AND users.first_name IS NOT NULL AND users.first_name != '' " +
	    "ORDER BY users.first_name";

    /**
     * The first placeholder goes inside IN ( ), so the caller supplies a comma-separated id list
     * such as "4,9,12". The second is the user to exclude. 'attendees#event_id' tells which event
     * each row belongs to.
     */
    public static final String GET_FRIEND_ATTENDEES_FOR_LIST_OF_EVENTS =
            "SELECT " + getColumnsForQuery(Tables.Users.class) + ", ifnull(friends.status, 2) AS 'friends#status', attendees.event_id AS 'attendees#event_id' FROM attendees " +
                    "JOIN users ON attendees.attendee_id = users.id " +
                    "LEFT JOIN friends ON friends.friend_user_id = attendees.attendee_id " +
                    "WHERE attendees.event_id IN (%s) AND attendees.attendee_id != %s AND friends.status = 1 AND users.first_name IS NOT NULL AND users.first_name != '' " +
                    "ORDER BY users.first_name";

    /**
     * Placeholders in order: the comma-separated event id list, then the user id whose attendee
     * rows are returned.
     */
    public static final String GET_USERS_RSVP_STATUSES_FOR_LIST_OF_EVENTS =
            "SELECT " + getColumnsForQuery(Tables.Attendees.class) + " FROM attendees " +
                   "WHERE attendees.event_id IN (%s) AND attendees.attendee_id = %s";

    /**
     * Placeholders in order: the user id for the attendees join, then the list name inside quotes.
     */
    public static final String GET_EVENTS_LIST_BASE =
            "SELECT " + getColumnsForQuery(Tables.ArtistStubs.class) + ", " + getColumnsForQuery(Tables.EventStubs.class) + ", " + getColumnsForQuery(Tables.VenueStubs.class) + ", attendees.status AS 'attendees#status' FROM event_map " +
            "JOIN event_stubs ON event_map.event_id = event_stubs.id " +
            "JOIN artist_stubs ON event_stubs.artist_id = artist_stubs.id " +
            "JOIN venue_stubs ON event_stubs.venue_id = venue_stubs.id " +
            "LEFT JOIN attendees ON event_stubs.id = attendees.event_id AND attendees.attendee_id = %s " +
            "WHERE event_map.list_name = '%s'";

    /**
     * Formatting with "%s" as the first argument puts a fresh %s back in the attendee slot. For
     * example, "cloud" becomes the list name while the user id is still left for the caller.
     */
    public static final String GET_CLOUD = String.format(GET_EVENTS_LIST_BASE, "%s", "cloud") + " ORDER BY artist_stubs.name COLLATE NOCASE";
    public static final String GET_ALL_LOCAL = String.format(GET_EVENTS_LIST_BASE, "%s", "all_local") + " ORDER BY event_stubs.starts_at";
    /**
     * No ORDER BY is added, so these rows come back in whatever order the database returns.
     */
    public static final String GET_FRIENDS_EVENTS = String.format(GET_EVENTS_LIST_BASE, "%s", "friends");
    public static final String GET_POPULAR_EVENTS = String.format(GET_EVENTS_LIST_BASE, "%s", "popular") + " ORDER BY event_stubs.rsvp_count DESC";
    public static final String GET_NEW_EVENTS = String.format(GET_EVENTS_LIST_BASE, "%s", "new") + " ORDER BY event_stubs.announced_at DESC";
    public static final String GET_RECOMMENDED_EVENTS = String.format(GET_EVENTS_LIST_BASE, "%s", "recommended") + " ORDER BY event_stubs.starts_at";

    /**
     * No placeholders and no ORDER BY. It returns every recommended_artists row that has a
     * matching artist stub.
     */
    public static final String GET_RECOMMENDED_ARTISTS =
            "SELECT " + getColumnsForQuery(Tables.ArtistStubs.class) + ", " + getColumnsForQuery(Tables.RecommendedArtists.class) + " FROM recommended_artists " +
            "JOIN artist_stubs ON recommended_artists.artist_id = artist_stubs.id";

}

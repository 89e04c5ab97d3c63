/*
 * Implements the data-access interface on top of a content-resolver wrapper. It turns raw SQL
 * strings and table URIs into model objects and writes model changes back as ContentValues. Most
 * reads format a SqlQueries template with the current user id from AppPreferences and run it
 * through the RAW_QUERY URI. They walk the cursor, let DatabaseIO.readCursor fill empty model
 * objects from aliased table#column fields, and then enrich the results in batched follow-up
 * queries with friend attendees, friend trackers, RSVP status or tracking status. Most public
 * methods hold this instance's lock, either as synchronized methods or inside synchronized(this)
 * blocks, and the helpers they call re-enter the same reentrant lock. Writes can call notifyChange
 * on the URIs they touch, and deleteExpiredData chains cleanup passes whose order matters because
 * later deletes test membership in tables that earlier passes have already pruned.
 */
package com.elvavik.library.core.database;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.core.content.ContextCompat;

import com.elvavik.R;

import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.ActivityFeedItemActor;
import com.elvavik.library.core.model.ActivityFeedItemObject;
import com.elvavik.library.core.model.ArtistAboutMediaInformation;
import com.elvavik.library.core.model.ArtistFeedPagination;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.Attendee;
import com.elvavik.library.core.model.CalendarAccount;
import com.elvavik.library.core.model.CloudItem;
import com.elvavik.library.core.model.Comment;
import com.elvavik.library.core.model.Country;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.EventDbo;
import com.elvavik.library.core.model.EventFeedPagination;
import com.elvavik.library.core.model.EventMapValues;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStubDbo;
import com.elvavik.library.core.model.FriendToInvite;
import com.elvavik.library.core.model.GetPastPurchasesResponse;
import com.elvavik.library.core.model.PastPurchasesDbo;
import com.elvavik.library.core.model.Post;
import com.elvavik.library.core.model.Purchase;
import com.elvavik.library.core.model.PurchaseDbo;
import com.elvavik.library.core.model.RecommendedArtistStub;
import com.elvavik.library.core.model.SearchLocationFilter;
import com.elvavik.library.core.model.State;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.model.Tracker;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.UserFeedPagination;
import com.elvavik.library.core.model.venue.VenueDbo;
import com.elvavik.library.core.model.venue.VenueDetail;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.model.venue.VenueTracker;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.search.model.SearchGenre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import unnamed.AppUtils;
import unnamed.ArtistFollowUtils;
import unnamed.DateRangeFormatter;
import unnamed.DateTimeUtils;
import unnamed.ListUtils;
import unnamed.Log2;
import io.reactivex.rxjava3.core.Observable;
import unnamed.SqlQueries;
import unnamed.TimeConstants;
import unnamed.UserRoutes;

public class SqlElvavikDao implements ElvavikDao {

    /**
     * Log tag passed as the first argument to most Log2 calls in this class.
     */
    private String TAG = SqlElvavikDao.class.getSimpleName();
    /**
     * Cap on the size of every friend preview list; the full count is stored separately, so an
     * event with 30 friend attendees keeps a count of 30 but a preview of only the first 12 users.
     */
    private static final int USER_PREVIEW_COUNT_LIMIT = 12;
    /**
     * Every query, insert, update, delete, bulk insert and change notification in this class goes
     * through this wrapper, which the constructor sets once.
     */
    private ContentResolverInterface mContentResolver;

    public SqlElvavikDao(ContentResolverInterface contentResolverInterface) {
        mContentResolver = contentResolverInterface;
    }

    /**
     * Adds the projections and joins needed to read a full event stub row onto an existing
     * builder: the event stub, its artist, its venue, and the given user's RSVP and tracker
     * status. qualifiedEventIdColumn is the caller's column that holds the event id, for example
     * event_map.event_id, and it becomes the join key into event_stubs. The caller must already
     * have set the FROM table that this column belongs to.
     */
    public static void addEventStubQueryStatements(SqlStatement.Builder sqlBuilder, int userId, String qualifiedEventIdColumn, boolean sort) {
        sqlBuilder
                .addProjection(AppUtils.getProjection(Tables.EventStubs.class))
                .addProjection(AppUtils.getProjection(Tables.ArtistStubs.class))
                .addProjection(AppUtils.getProjection(Tables.VenueStubs.class))
                .addProjection(AppUtils.makeAliasClause("attendees", "status"))
                .addProjection(AppUtils.makeAliasClause("trackers", "status"));

        // Inner joins drop any event whose artist or venue stub row is missing. The attendee and
        // tracker joins are left joins, so events without a row for this user still come back. The
        // user id is concatenated into the ON clauses so that only this user's status rows match.
        sqlBuilder
                .joinFrom("event_stubs ON " + qualifiedEventIdColumn + " = event_stubs.id")
                .joinFrom("artist_stubs ON event_stubs.artist_id = artist_stubs.id")
                .joinFrom("venue_stubs ON event_stubs.venue_id = venue_stubs.id")
                .leftJoinFrom("attendees ON event_stubs.id = attendees.event_id AND attendees.attendee_id = " + userId)
                .leftJoinFrom("trackers ON artist_stubs.id = trackers.artist_id AND trackers.tracker_id = " + userId);

        // Callers that order the statement themselves pass false, as getAllMyRsvpsInListMap does
        // with its own orderBy.
        if (sort) {
            sqlBuilder.orderBy("event_stubs.starts_at");
        }
    }

    /**
     * Joins artist ids with commas for an SQL IN list and trims the trailing comma. For example,
     * ids 4, 9 and 12 give "4,9,12", and an empty list gives an empty string.
     */
    private static String artistIdsAsCommaSeparatedStrings(List<ArtistStub> artists) {
        StringBuilder builder = new StringBuilder();
        for (ArtistStub artist : artists) {
            builder.append(artist.getId());
            builder.append(",");
        }
        // The trim runs only when something was appended; on an empty builder a delete from -1
        // would throw.
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    /**
     * Runs an activity feed query and folds its flat rows into groups keyed by the group id
     * column, with each row becoming one item of its group. A group's verb is taken from the first
     * row seen for its id. Groups are collected in a HashMap, so their order comes only from the
     * sort at the end.
     */
    private synchronized ArrayList<ActivityFeedGroup> buildActivityFeedGroups(String query) {
        Log2.logTrace(TAG, query);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            HashMap<String, ActivityFeedGroup> groupMap = new HashMap<>();
            // The item is built before the group lookup, so each row adds exactly one item to some
            // group.
            while (cursor.moveToNext()) {
                ActivityFeedItem activityFeedItem = buildActivityFeedItemFromCursor(cursor, false);
                String groupId = cursor.getString(cursor.getColumnIndexOrThrow("activity_feed_groups#group_id"));
                ActivityFeedGroup group = groupMap.get(groupId);
                // The first row seen for a group id creates the group; later rows with the same id
                // only append items.
                if (group == null) {
                    group = new ActivityFeedGroup();
                    group.setGroupId(groupId);
                    group.setVerb(cursor.getString(cursor.getColumnIndexOrThrow("activity_feed_groups#verb")));
                    groupMap.put(groupId, group);
                }
                group.addActivityItem(activityFeedItem);
            }
            ArrayList<ActivityFeedGroup> activityFeedItems = new ArrayList<>();
            // Empty groups are reported and left out of the result. Every group is created
            // together with its first item, so this branch is not expected to run.
            for (ActivityFeedGroup group : groupMap.values()) {
                if (group.getActivities().size() == 0) {
                    Log2.reportException(new Exception("group size is 0, this should not happen"));
                } else {
                    activityFeedItems.add(group);
                }
            }

            // Maps the result of compareDates onto comparator signs. A result of 1 puts the first
            // group ahead, 2 puts it behind, and any other value leaves the two tied. For two
            // groups where compareDates(A, B) returns 1, A sorts before B.
            Collections.sort(activityFeedItems, (activityFeedItemGroup1, activityFeedItemGroup2) -> {
                int result = AppUtils.compareDates(activityFeedItemGroup1.getLatestDatetime(), activityFeedItemGroup2.getLatestDatetime());
                if (result == 1) {
                    return -1;
                }
                if (result == 2) {
                    return 1;
                }
                return 0;
            });
            return activityFeedItems;
        } finally {
            // The cursor is closed even when building an item throws partway through the rows.
            cursor.close();
        }
    }

    /**
     * Reads one activity item from the current row. With linked false it reads the main item: its
     * actor, which is an artist or a user, and an object that may carry an event stub with artist
     * and venue, an artist, a venue, a post, a user, a nested linked item, a trailer media id and
     * a URI. With linked true it reads only the nested item under the linked_object prefixes, plus
     * its user actor. Each part is attached only when its id column is non-null and, for most
     * parts, when the id read is non-zero.
     */
    private ActivityFeedItem buildActivityFeedItemFromCursor(Cursor cursor, boolean linked) {
        ActivityFeedItem activityFeedItem = new ActivityFeedItem();
        // A null prefix reads the item's unprefixed columns; the linked prefix reads the nested
        // item's columns from the same row.
        DatabaseIO.readCursor(cursor, activityFeedItem, linked ? "linked_object_activity_feed_items" : null);
        // Handle Actor
        if (linked) {
            // The nested item gets an actor only when its prefixed user id is non-null; otherwise
            // it is returned at the end of the method with no actor set.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("linked_object_activity_feed_actor_user#id"))) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user, "linked_object_activity_feed_actor_user");
                ActivityFeedItemActor actor = new ActivityFeedItemActor();
                actor.setUser(user);
                activityFeedItem.setActor(actor);
                return activityFeedItem;
            }
        } else {
            // This actor object is always attached to a main item, even when neither an artist id
            // nor a user id is present.
            ActivityFeedItemActor actor = new ActivityFeedItemActor();
            // Handle possible actor objects
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("actor_artist#id"))) {
                ArtistStub artistStub = ArtistStub.createEmpty();
                DatabaseIO.readCursor(cursor, artistStub, "actor_artist");
                actor.setArtist(artistStub);
            } else {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("actor_user#id"))) {
                    User user = new User();
                    DatabaseIO.readCursor(cursor, user, "actor_user");
                    // If the query has no friends#status column, the actor's friend status falls
                    // back to 2.
                    loadFriendStatusIntoUser(cursor, user);
                    actor.setUser(user);
                }
            }
            activityFeedItem.setActor(actor);

            // Handle Object
            ActivityFeedItemObject object = new ActivityFeedItemObject();
            // The object's own columns are read with no prefix, from the same row as the item.
            DatabaseIO.readCursor(cursor, object);

            // The event's artist and venue are read under the event_artist and event_venue
            // prefixes, and only when the stub carries a positive artist or venue id. An event
            // without them keeps those stubs unset.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("event_stubs#id"))) {
                EventStub eventStub = EventStub.createEmpty();
                DatabaseIO.readCursor(cursor, eventStub);
                if (eventStub.getId() != 0) {
                    object.setEventStub(eventStub);
                    if (eventStub.getArtistId() > 0) {
                        ArtistStub eventArtist = ArtistStub.createEmpty();
                        DatabaseIO.readCursor(cursor, eventArtist, "event_artist");
                        eventStub.setArtistStub(eventArtist);
                    }
                    if (eventStub.getVenueId() > 0) {
                        VenueStub eventVenue = VenueStub.createEmpty();
                        DatabaseIO.readCursor(cursor, eventVenue, "event_venue");
                        eventStub.setVenueStub(eventVenue);
                    }
                }
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("object_artist#id"))) {
                ArtistStub artistStub = ArtistStub.createEmpty();
                DatabaseIO.readCursor(cursor, artistStub, "object_artist");
                // Not every feed query projects trackers#status. getColumnIndexOrThrow throws
                // IllegalArgumentException when the column is absent, and the artist then keeps
                // its default tracked status.
                try {
                    artistStub.setTrackedStatus(cursor.getInt(cursor.getColumnIndexOrThrow("trackers#status")));
                } catch (IllegalArgumentException e) {
                    Log2.logTrace(TAG, "no track status for artist, no big deal");
                }
                if (artistStub.getId() != 0) {
                    object.setArtistStub(artistStub);
                }
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("object_venue#id"))) {
                VenueStub venueStub = VenueStub.createEmpty();
                DatabaseIO.readCursor(cursor, venueStub, "object_venue");
                if (venueStub.getId() != 0) {
                    object.setVenueStub(venueStub);
                }
            }

            // Posts are keyed by activity id in user_posts, so a non-null activity id there means
            // this row carries a post.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("user_posts#activity_id"))) {
                Post post = new Post();
                DatabaseIO.readCursor(cursor, post);
                object.setPost(post);
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("object_user#id"))) {
                User objectUser = new User();
                DatabaseIO.readCursor(cursor, objectUser, "object_user");
                if (objectUser.getId() != 0) {
                    object.setUser(objectUser);
                }
            }

            // Recursing with linked true reads the nested item from the same row. The result is
            // kept only when its id is non-zero, so an all-empty nested read is dropped.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("linked_object_activity_feed_items#id"))) {
                ActivityFeedItem linkedActivityFeedItem = buildActivityFeedItemFromCursor(cursor, true);
                if (linkedActivityFeedItem.getId() != 0) {
                    object.setLinked(linkedActivityFeedItem);
                }
            }

            // The trailer media id read is wrapped in a catch-all. A query without that column
            // logs the exception and leaves the id unset instead of failing the whole item.
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("activity_feed_objects#tour_trailer_media_id"))) {
                    object.setTourTrailerMediaId(cursor.getInt(cursor.getColumnIndexOrThrow("activity_feed_objects#tour_trailer_media_id")));
                }
            } catch (Exception e) {
                Log2.logObject(e.toString());
            }

            // Unlike the trailer id, this column has no fallback. Every query whose rows reach the
            // non-linked path must project it, or getColumnIndexOrThrow throws.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("activity_feed_objects#spotify_uri"))) {
                object.setSpotifyUri(cursor.getString(cursor.getColumnIndexOrThrow("activity_feed_objects#spotify_uri")));
            }

            activityFeedItem.setObject(object);

            // Extra trace logging for trailer items only; the item is not changed. The verb read
            // from the row must be non-null for this equals call.
            if (activityFeedItem.getVerb().equals("watch_trailer")) {
                Log2.logObject(activityFeedItem.getObject());
                Log2.logTrace("Tour Trailer Media Id", activityFeedItem.getObject().getTourTrailerMediaId(), "Artist Id", activityFeedItem.getObject().getArtistId(), activityFeedItem.getObject().getArtistStub());
            }
        }

        return activityFeedItem;
    }

    /**
     * Deletes activity rows that can no longer be reached from activity_map, in dependency order.
     * First it removes groups and group items whose group is not mapped, then objects whose item
     * is in no group item, then items that are neither grouped nor referenced as an object's
     * linked activity, then actors, then posts whose activity is in no group item. Pruning group
     * items first is what lets the later NOT IN subqueries see the reduced set. Returns the sum of
     * rows from all six deletes.
     */
    private int cleanUpActivities() {
        int deleteCount = 0;
        deleteCount += delete(Tables.ActivityFeedGroups.CONTENT_URI, "activity_feed_groups.group_id NOT IN ( SELECT activity_map.group_id FROM activity_map )", null);
        Log2.logTrace("Deleted Groups", deleteCount);
        deleteCount += delete(Tables.ActivityFeedGroupItems.CONTENT_URI, "activity_feed_group_items.group_id NOT IN ( SELECT activity_map.group_id FROM activity_map )", null);
        Log2.logTrace("Deleted GroupItems", deleteCount);
        deleteCount += delete(Tables.ActivityFeedObjects.CONTENT_URI, "activity_feed_objects.activity_id NOT IN ( SELECT activity_feed_group_items.activity_feed_item_id FROM activity_feed_group_items )", null);
        Log2.logTrace("Deleted FeedObjects", deleteCount);
        deleteCount += delete(Tables.ActivityFeedItems.CONTENT_URI, "activity_feed_items.id NOT IN ( SELECT activity_feed_group_items.activity_feed_item_id FROM activity_feed_group_items) AND activity_feed_items.id NOT IN ( SELECT activity_feed_objects.object_activity_id FROM activity_feed_objects)", null);
        Log2.logTrace("Deleted FeedItems", deleteCount);
        deleteCount += delete(Tables.ActivityFeedActors.CONTENT_URI, "activity_feed_actors.activity_id NOT IN ( SELECT activity_feed_group_items.activity_feed_item_id FROM activity_feed_group_items) AND activity_feed_actors.id NOT IN ( SELECT activity_feed_objects.object_activity_id FROM activity_feed_objects)", null);
        Log2.logTrace("Deleted FeedActors", deleteCount);
        deleteCount += delete(Tables.Posts.CONTENT_URI, "user_posts.activity_id NOT IN ( SELECT activity_feed_group_items.activity_feed_item_id FROM activity_feed_group_items )", null);
        return deleteCount;
    }

    /**
     * Removes placeholder rows with id 0 from both artist tables. No age or reference test is
     * applied to artists, so every other artist row stays.
     */
    private int cleanUpArtists() {
        int deleteCount = delete(Tables.ArtistStubs.CONTENT_URI, "artist_stubs.id = 0", null);
        deleteCount += delete(Tables.Artists.CONTENT_URI, "artists.id = 0", null);
        Log2.logInfo(TAG, "Deleted empty artists", deleteCount);

        return deleteCount;
    }

    private int cleanUpComments() {
        return 0;
    }

    /**
     * Drops event map entries in two passes: first those whose event started before the cutoff
     * from getDeleteBeforeTime, then those whose event stub no longer exists. deleteExpiredData
     * runs cleanUpEvents first, so the orphan pass also catches map entries for stubs removed
     * there. Returns the sum of both passes.
     */
    private int cleanUpEventMap() {
        int deleteCount = mContentResolver.delete(Tables.EventMap.CONTENT_URI, "event_map.event_id IN (SELECT event_stubs.id FROM event_stubs WHERE event_stubs.starts_at < " + getDeleteBeforeTime() + ")", null);
        Log2.logObject("deleted " + deleteCount + " old events from event map");
        int orphanCount = mContentResolver.delete(Tables.EventMap.CONTENT_URI, "event_map.event_id NOT IN (SELECT event_stubs.id FROM event_stubs)", null);
        Log2.logObject("deleted " + orphanCount + " orphaned events from event map");
        return deleteCount + orphanCount;
    }

    /**
     * Prunes events in an order where each step relies on the ones before it. Placeholder id-0
     * rows go first. Next go stubs that started before the cutoff and are not referenced by any
     * activity object. Last go full events, tickets and attendees whose stub is gone. Returns the
     * running sum across all six deletes.
     */
    private int cleanUpEvents() {
        int deleteCount = 0;
        deleteCount += delete(Tables.EventStubs.CONTENT_URI, "event_stubs.id = 0", null);
        deleteCount += delete(Tables.Events.CONTENT_URI, "events.id = 0", null);
        Log2.logInfo(TAG, "Deleted empty event and stub", deleteCount);
        // Stubs still referenced by an activity feed object are kept even when they are old, so
        // feed items keep their event.
        deleteCount += delete(Tables.EventStubs.CONTENT_URI, "event_stubs.starts_at < " + getDeleteBeforeTime() + " AND event_stubs.id NOT IN( SELECT activity_feed_objects.object_event_id FROM activity_feed_objects )", null);
        Log2.logInfo(TAG, "Deleted eventStubs", deleteCount);
        deleteCount += delete(Tables.Events.CONTENT_URI, "events.id NOT IN ( SELECT event_stubs.id FROM event_stubs)", null);
        Log2.logInfo(TAG, "Deleted events", deleteCount);
        // Tickets with event id 0 are excluded by the explicit test, so tickets not tied to any
        // event survive the orphan pass.
        deleteCount += delete(Tables.Tickets.CONTENT_URI, "tickets.event_id != 0 AND tickets.event_id NOT IN (SELECT event_stubs.id FROM event_stubs )", null);
        Log2.logInfo(TAG, "Deleted Tickets", deleteCount);
        deleteCount += delete(Tables.Attendees.CONTENT_URI, "attendees.event_id NOT IN (SELECT event_stubs.id FROM event_stubs )", null);
        Log2.logInfo(TAG, "Deleted Attendees", deleteCount);
        return deleteCount;
    }

    /**
     * Removes only placeholder festival stubs with id 0; no age test is applied to festivals.
     */
    private int cleanUpFestivals() {
        int deleteCount = delete(Tables.FestivalStubs.CONTENT_URI, "festival_stubs.id = 0", null);
        Log2.logInfo(TAG, "Deleted empty festivalStubs", deleteCount);
        return deleteCount;
    }

    /**
     * Removes only the placeholder user row with id 0; real users are never pruned here.
     */
    private int cleanUpUsers() {
        int deleteCount = 0;
        deleteCount += delete(Tables.Users.CONTENT_URI, "users.id = 0", null);
        Log2.logInfo(TAG, "Deleted empty users", deleteCount);
        return deleteCount;
    }

    /**
     * Removes id-0 venue rows, then any venue or venue stub whose id is not the venue of some
     * remaining event stub. It runs after cleanUpEvents in deleteExpiredData, so venues of the
     * events just deleted disappear in the same pass.
     */
    private int cleanUpVenus() {
        int deleteCount = 0;
        deleteCount += delete(Tables.VenueStubs.CONTENT_URI, "venue_stubs.id = 0", null);
        deleteCount += delete(Tables.Venues.CONTENT_URI, "venues.id = 0", null);
        Log2.logInfo(TAG, "Deleted empty venue", deleteCount);
        deleteCount += delete(Tables.VenueStubs.CONTENT_URI, "venue_stubs.id NOT IN( SELECT event_stubs.venue_id FROM event_stubs)", null);
        deleteCount += delete(Tables.Venues.CONTENT_URI, "venues.id NOT IN( SELECT event_stubs.venue_id FROM event_stubs)", null);
        Log2.logInfo(TAG, "Deleted venues and venueStubs", deleteCount);
        return deleteCount;
    }

    /**
     * Static factory equivalent to the constructor. Each call gives a new instance with its own
     * lock, so two instances do not serialize against each other.
     */
    public static SqlElvavikDao createInstance(ContentResolverInterface resolverInterface) {
        return new SqlElvavikDao(resolverInterface);
    }

    /**
     * Joins event ids with commas for an SQL IN list, for example "3,7" for ids 3 and 7. An empty
     * list gives an empty string, so callers check for an empty list before using the result.
     */
    private static String eventIdsAsCommaSeparatedStrings(List<EventStub> events) {
        StringBuilder builder = new StringBuilder();
        for (EventStub event : events) {
            builder.append(event.getId());
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    /**
     * Reads the unprefixed artist columns of the current row, plus the user's tracking status when
     * the row has that column. Returns null when the id read is 0, so callers must allow a null
     * artist.
     */
    public static ArtistStub extractArtistStub(Cursor cursor) {
        ArtistStub artistStub = ArtistStub.createEmpty();
        DatabaseIO.readCursor(cursor, artistStub);
        loadMyTrackingStatusIntoArtistStub(artistStub, cursor);
        if (artistStub.getId() != 0) {
            return artistStub;
        } else {
            return null;
        }
    }

    /**
     * Builds an event stub from the current row. It adds the artist through extractArtistStub when
     * the artist id is non-zero, and a venue stub when the venue id is non-zero. The artist set
     * here can still be null if extractArtistStub reads an id of 0. RSVP status is loaded only for
     * a stub with a non-zero id; a zero id returns null, which getEventList filters out.
     */
    public static EventStub extractEventStub(Cursor cursor) {
        EventStub eventStub = EventStub.createEmpty();
        DatabaseIO.readCursor(cursor, eventStub);
        if (eventStub.getArtistId() != 0) {
            eventStub.setArtistStub(extractArtistStub(cursor));
        }
        if (eventStub.getVenueId() != 0) {
            VenueStub venueStub = VenueStub.createEmpty();
            DatabaseIO.readCursor(cursor, venueStub);
            eventStub.setVenueStub(venueStub);
        }
        if (eventStub.getId() != 0) {
            loadMyRsvpStatusIntoEventStub(eventStub, cursor);
            return eventStub;
        } else {
            return null;
        }
    }

    /**
     * Runs the attendingEventsNoDate query for the current user and keeps only stubs whose dates
     * pass hasValidDates. Each kept stub gets its RSVP status, artist and venue from the same row.
     * All kept stubs then get friend attendees in one batched query and are sorted by start time,
     * then end time.
     */
    private synchronized List<EventStub> getAllMyRsvps() {
        String query = String.format(SqlQueries.attendingEventsNoDate, AppPreferences.peekInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            ArrayList<EventStub> eventStubs = new ArrayList<>();
            while (cursor.moveToNext()) {
                EventStub eventStub = EventStub.createEmpty();
                DatabaseIO.readCursor(cursor, eventStub);
                // Rows with invalid dates are skipped before their artist and venue are read, so
                // they never reach the friend lookup or the sort.
                if (DateTimeUtils.hasValidDates(eventStub)) {
                    loadMyRsvpStatusIntoEventStub(eventStub, cursor);
                    ArtistStub artistStub = ArtistStub.createEmpty();
                    DatabaseIO.readCursor(cursor, artistStub);
                    eventStub.setArtistStub(artistStub);
                    VenueStub venueStub = VenueStub.createEmpty();
                    DatabaseIO.readCursor(cursor, venueStub);
                    eventStub.setVenueStub(venueStub);
                    eventStubs.add(eventStub);
                }
            }

            loadFriendAttendeesIntoEvents(eventStubs);
            sortListsByDate(eventStubs);
            return eventStubs;
        } finally {
            cursor.close();
        }
    }

    /**
     * Takes the last path segment of the stub's stored calendar URI as the calendar event id; a
     * URI ending in "/events/42" gives "42". Any exception while parsing, including one from a
     * null stub or a null URI, yields an empty string instead of propagating.
     */
    private String getCalendarEventId(EventStub eventStub) {
        try {
            Uri uri = Uri.parse(eventStub.getCalendarEventUri());
            return uri.getLastPathSegment();
        } catch (Exception e) {
            Log2.logObject("Event does not exist on the calendar so it cannot be deleted");
            return "";
        }
    }

    /**
     * Returns the cutoff as a single-quoted literal ready to splice into SQL. 172800000 ms is 2 ×
     * 24 × 3600 × 1000, so the value is exactly 48 hours before the current clock.
     */
    private static String getDeleteBeforeTime() {
        // two days ago
        return "'" + AppUtils.formatIsoDateTime(System.currentTimeMillis() - 172800000L) + "'";
    }

    /**
     * Shared reader for event-list queries. Each row goes through extractEventStub, and null stubs
     * and stubs with invalid dates are dropped. Friend attendees are then loaded in one batch and
     * the list is sorted by date. The caller's query must project every column that
     * extractEventStub and DatabaseIO read.
     */
    private synchronized List<EventStub> getEventList(String query) {
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            List<EventStub> events = new ArrayList<>();
            while (cursor.moveToNext()) {
                EventStub eventStub = extractEventStub(cursor);
                if (eventStub != null) {
                    if (DateTimeUtils.hasValidDates(eventStub)) {
                        events.add(eventStub);
                    }
                }
            }

            // Skips the friend query for an empty list; loadFriendAttendeesIntoEvents also returns
            // early in that case.
            if (events.size() > 0) {
                loadFriendAttendeesIntoEvents(events);
            }
            sortListsByDate(events);
            return events;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads purchase rows joined with event, artist, venue and ticket columns, builds each part
     * from the same row, and hands the event stub and ticket to PurchaseDbo.toPurchase. Unlike the
     * event-list readers, it applies no date or id filter to the rows.
     */
    private synchronized ArrayList<Purchase> getPurchases(String query) {
        Log2.logObject(query);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            ArrayList<Purchase> purchases = new ArrayList<>();
            while (cursor.moveToNext()) {
                PurchaseDbo purchaseDbo = PurchaseDbo.createEmpty();
                DatabaseIO.readCursor(cursor, purchaseDbo);
                EventStub eventStub = EventStub.createEmpty();
                DatabaseIO.readCursor(cursor, eventStub);
                ArtistStub artistStub = ArtistStub.createEmpty();
                DatabaseIO.readCursor(cursor, artistStub);
                VenueStub venueStub = VenueStub.createEmpty();
                DatabaseIO.readCursor(cursor, venueStub);
                Ticket ticket = Ticket.createEmpty();
                DatabaseIO.readCursor(cursor, ticket);
                eventStub.setArtistStub(artistStub);
                eventStub.setVenueStub(venueStub);
                loadMyRsvpStatusIntoEventStub(eventStub, cursor);
                purchases.add(purchaseDbo.toPurchase(eventStub, ticket));
            }
            return purchases;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads every ticket of one event straight from the tickets table. An event with no tickets
     * gives an empty list. Integer.compare gives an ascending order without the overflow risk of
     * subtracting priority indexes.
     */
    private List<Ticket> getTicketsForEvent(int eventId) {
        List<Ticket> tickets = new ArrayList<>();
        Cursor cursor = mContentResolver.query(Tables.Tickets.CONTENT_URI, null, "event_id = " + eventId, null, null);
        try {
            while (cursor.moveToNext()) {
                Ticket ticket = Ticket.createEmpty();
                DatabaseIO.readCursor(cursor, ticket);
                tickets.add(ticket);
            }

            // Tickets come back in the order of their priority index.
            Collections.sort(tickets, (ticket1, ticket2) -> Integer.compare(ticket1.getPriorityIndex(), ticket2.getPriorityIndex()));

            return tickets;
        } finally {
            cursor.close();
        }
    }

    /**
     * Loads the events of one venue with their artist and the user's RSVP status. It reuses the
     * caller's venue stub instead of reading venue columns. Friend trackers are loaded for all the
     * collected artists in one batch, and the elapsed time is logged. Returns null rather than an
     * empty list when the venue has no events.
     */
    private List<EventStub> getVenueDetailsEvents(int id, VenueStub venueStub) {
        long t1 = System.currentTimeMillis();
        String query = String.format(SqlQueries.venueEventsWithAttendees, AppPreferences.peekInstance().getUserId(), id);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < query.length(); i++) {
            builder.append(query.charAt(i));
            if (builder.length() % 100 == 0) {
                builder.append("\n");
            }
        }
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            List<EventStub> eventStubs = new ArrayList<>();
            List<ArtistStub> artistStubsForEvents = new ArrayList<>();
            while (cursor.moveToNext()) {
                EventStub eventStub = EventStub.createEmpty();
                DatabaseIO.readCursor(cursor, eventStub);
                ArtistStub artistStub = ArtistStub.createEmpty();
                DatabaseIO.readCursor(cursor, artistStub);

                eventStub.setArtistStub(artistStub);
                artistStubsForEvents.add(artistStub);

                // Every event shares the same VenueStub instance, so a change to it shows on all
                // of them.
                eventStub.setVenueStub(venueStub);
                loadMyRsvpStatusIntoEventStub(eventStub, cursor);

                eventStubs.add(eventStub);
            }

            // The guard skips the batch when no rows came back, so no empty id list is built.
            if (!artistStubsForEvents.isEmpty()) {
                loadFriendTrackersIntoArtist(artistStubsForEvents);
            }
            long t2 = System.currentTimeMillis();
            Log2.logInfo(TAG, "getVenueDetailsEvents took", (t2 - t1));
            return eventStubs.isEmpty() ? null : eventStubs;
        } finally {
            cursor.close();
        }
    }

    /**
     * Joins integer ids with commas, for example "2,5,9". It gives an empty string for an empty
     * list, which the public loadArtistIdTrackerStatusMap avoids by checking first.
     */
    private static String idsAsCommaSeparatedStrings(List<Integer> ids) {
        StringBuilder builder = new StringBuilder();
        for (Integer id : ids) {
            builder.append(id);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    private void logUriChange(Uri uri) throws Throwable {
        Log2.logInfo(TAG, "notifying update to uri:", uri);
    }

    /**
     * Fills the given map with artist id to tracker status for the user, one entry per returned
     * row; a later row for the same artist overwrites an earlier one. ids must be a non-empty
     * comma list, which both callers in this class ensure.
     */
    private void loadArtistIdTrackerStatusMap(SparseIntArray modificationMap, int userId, String ids) {
        String query;
        query = String.format(SqlQueries.trackersForArtists, userId, ids);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        while (cursor.moveToNext()) {
            Tracker tracker = Tracker.createEmpty();
            DatabaseIO.readCursor(cursor, tracker);
            modificationMap.put(tracker.getArtistId(), tracker.getStatus());
        }
        cursor.close();
    }

    /**
     * Copies friends#status into the user. When the query has no such column,
     * getColumnIndexOrThrow throws IllegalArgumentException and the user's friend status is set to
     * 2 instead.
     */
    private static void loadFriendStatusIntoUser(Cursor cursor, User user) {
        try {
            user.setFriendStatus(cursor.getInt(cursor.getColumnIndexOrThrow("friends#status")));
        } catch (IllegalArgumentException e) {
            Log2.logObject("no friend status available, thats ok");
            user.setFriendStatus(2);
        }
    }

    /**
     * Sets the stub's RSVP status from attendees#status when that column exists; otherwise the
     * stub keeps whatever status it had. The method is static and synchronized, so it locks on the
     * class object, not on a dao instance.
     */
    public synchronized static void loadMyRsvpStatusIntoEventStub(EventStub eventStub, Cursor cursor) {
        try {
            eventStub.setRsvpStatus(cursor.getInt(cursor.getColumnIndexOrThrow("attendees#status")));
        } catch (IllegalArgumentException e) {
            Log2.logObject("no rsvp status for event, no big deal");
        }
    }

    /**
     * Sets the artist's tracked status from trackers#status when the query projects it; otherwise
     * the status is left unchanged. Like the RSVP loader, it locks on the class object.
     */
    private synchronized static void loadMyTrackingStatusIntoArtistStub(ArtistStub artistStub, Cursor cursor) {
        try {
            artistStub.setTrackedStatus(cursor.getInt(cursor.getColumnIndexOrThrow("trackers#status")));
        } catch (IllegalArgumentException e) {
            Log2.logObject("no track status for artist stub");
        }
    }

    /**
     * Sorts in place by start time and breaks ties by end time, where a missing end time counts as
     * the start time. For two events starting at 20:00, one ending at 22:00 and one with no end,
     * the open-ended one comes first because its tie key is 20:00.
     */
    private void sortListsByDate(List<EventStub> eventStubs) {
        Collections.sort(eventStubs, (event1, event2) -> {
            int result = Long.compare(event1.getStartsAtMillis(), event2.getStartsAtMillis());
            if (result == 0) {
                return Long.compare(event1.getEndsAtMillis() != null ? event1.getEndsAtMillis() : event1.getStartsAtMillis(), event2.getEndsAtMillis() != null ? event2.getEndsAtMillis() : event2.getStartsAtMillis());
            }
            return result;
        });
    }

    /**
     * Stores the URI returned by the calendar insert on the event stub row, so getCalendarEventId
     * can find the calendar entry later. Returns the number of stub rows updated.
     */
    private synchronized int updateEventCalendarUri(int eventId, Uri uri) {
        ContentValues values = new ContentValues();
        values.put("event_calendar_uri", uri.toString());
        return mContentResolver.update(Tables.EventStubs.CONTENT_URI, values, "id = " + eventId, null);
    }

    /**
     * Writes an event into the calendar chosen in preferences. When no stub row exists, it builds
     * a stub from the full event. If the calendar already has an event with the id stored on the
     * stub, only its colour values are updated. Otherwise a new event is inserted with start, end,
     * title, description link, time zone, venue location, colour, self attendee status and app
     * link, and the new URI is saved on the stub. Returns true after an update or a successful
     * insert, and false otherwise.
     */
    @Override
    public synchronized boolean addEventToCalendar(Context context, int eventId, int eventColor) {
        EventStub eventStub = getEventStub(eventId);
        if (eventStub == null) {
            Event event = getEvent(eventId);
            if (event != null) {
                eventStub = EventStub.Companion.fromEvent(event);
                eventStub.handleResponseSync(context, null);
            }
        }
        if (eventStub != null) {
            long startTimeMillis = eventStub.getStartsAtMillis();
            TimeZone timeZone = TimeZone.getDefault();
            ContentValues colorValues = new ContentValues();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startTimeMillis);
            values.put(CalendarContract.Events.TITLE, eventStub.getFormattedTitle(context));
            values.put(CalendarContract.Events.DESCRIPTION, UserRoutes.eventUri(eventId).toString());
            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
            values.put(CalendarContract.Events.EVENT_LOCATION, "");
            // The target calendar comes from preferences, typically an id chosen from
            // getAvailableCalendars.
            values.put(CalendarContract.Events.CALENDAR_ID, AppPreferences.peekInstance().getCurrentCalendarId());
            long endTime;
            Long endsAt = eventStub.getEndsAtMillis();
            // An end time of null or 0 both count as missing. A start of 20:00 then ends at 23:00,
            // since 10800000 ms is 3 × 3600 × 1000.
            if (endsAt != null && endsAt != 0) {
                endTime = endsAt;
            } else {
                // default duration of three hours
                endTime = startTimeMillis + 10800000L;
            }
            values.put(CalendarContract.Events.DTEND, endTime);
            VenueStub venueStub = eventStub.getVenueStub();
            // Replaces the empty location put earlier with the venue name. The stub must carry a
            // venue stub at this point.
            values.put(CalendarContract.Events.EVENT_LOCATION, venueStub.getName());

            // eventColor 1 gives the attending colour with ACCEPTED, 2 gives the maybe colour with
            // TENTATIVE, and any other value leaves out both colour and self status. The colour
            // goes into its own ContentValues so that an existing calendar event can be updated
            // with colour alone.
            int attendanceStatus = -1;
            if (eventColor == 1) {
                colorValues.put(CalendarContract.Events.EVENT_COLOR, ContextCompat.getColor(context, R.color.attending_event));
                attendanceStatus = CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED;
            } else if (eventColor == 2) {
                colorValues.put(CalendarContract.Events.EVENT_COLOR, ContextCompat.getColor(context, R.color.maybe_event));
                attendanceStatus = CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE;
            }
            values.putAll(colorValues);

            // -1 means neither branch above chose a status, so SELF_ATTENDEE_STATUS is left out of
            // the insert.
            if (attendanceStatus >= 0) {
                values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, attendanceStatus);
            }
            values.put(CalendarContract.Events.CUSTOM_APP_URI, "bit://event/" + eventId);
            values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, "com.elvavik");

            String selection = CalendarContract.Events._ID + "= ?";
            String[] selectionArgs = new String[]{getCalendarEventId(eventStub)};

            try {
                // A SecurityException from this query or from the insert, which the calendar
                // provider throws without calendar permission, is logged and ends in false.
                Cursor cursor = mContentResolver.query(CalendarContract.Events.CONTENT_URI, null, selection, selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    Log2.logInfo(TAG, "Calendar Event exists, update it");
                    // The update carries only the colour values, so the time, title and location
                    // of an existing calendar entry stay as they were.
                    mContentResolver.update(CalendarContract.Events.CONTENT_URI, colorValues, selection, selectionArgs);
                    return true;
                } else {
                    Log2.logInfo(TAG, "Calendar Event doesn't exists, add it");
                    try {
                        Uri uri = mContentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
                        if (uri != null) {
                            updateEventCalendarUri(eventId, uri);
                            return true;
                        }
                    } catch (SecurityException e) {
                        Log2.logInfo(TAG, "Permission not granted to write to the calendar");
                    } catch (Exception e) {
                        Log2.logDebug(TAG, "Error adding event to calendar");
                        Log2.reportException(e);
                    }
                }
            } catch (SecurityException e) {
                Log2.logInfo(TAG, "Permission not granted to write to the calendar");
            }
        }
        return false;
    }

    /**
     * Copies the list into an array for bulkInsert and notifies observers only when asked and when
     * at least one row went in. Any exception is logged and reported as 0 rows inserted.
     */
    @Override
    public synchronized int bulkInsertValues(Uri uri, ArrayList<ContentValues> values, boolean notifyObservers) {
        try {
            ContentValues[] valuesList = new ContentValues[values.size()];
            for (int i = 0; i < values.size(); i++) {
                valuesList[i] = values.get(i);
            }
            int numInserted = mContentResolver.bulkInsert(uri, valuesList);
            if (notifyObservers && numInserted > 0) {
                notifyChange(uri);
            }
            return numInserted;
        } catch (Exception e) {
            Log2.logDebug(TAG, e);
            return 0;
        }
    }

    /**
     * Removes one named list's activity map rows, with the list name bound as an argument. The
     * groups and items they pointed to stay until cleanUpActivities removes unmapped ones.
     */
    @Override
    public synchronized int clearActivityMap(String listName) {
        int deletedCount = delete(Tables.ActivityMap.CONTENT_URI, "list_name = ?", new String[]{listName});
        Log2.logInfo(TAG, "clearActivityMap removed " + deletedCount + "from " + listName);
        return deletedCount;
    }

    /**
     * Deletes every row from each table URI that DatabaseIO.getAllTableUris reports for Tables and
     * returns the summed count. No change notification is sent.
     */
    @Override
    public synchronized int clearAll() {
        int deleteCount = 0;
        for (Uri uri : DatabaseIO.getAllTableUris(Tables.class, Tables.BitTable.class)) {
            deleteCount += delete(uri, null, null);
        }
        return deleteCount;
    }

    /**
     * Empties the whole event map table in one delete and returns the number of rows removed.
     */
    @Override
    public synchronized int clearEventMap() {
        return mContentResolver.delete(Tables.EventMap.CONTENT_URI, null, null);
    }

    /**
     * Removes only the rows of one named list, with the name bound as a selection argument.
     */
    @Override
    public synchronized int clearEventMapList(String listName) {
        return mContentResolver.delete(Tables.EventMap.CONTENT_URI, "list_name = ?", new String[]{listName});
    }

    @Override
    public synchronized int clearListData(String listName) {
        int deleteCount = delete(Tables.EventMap.CONTENT_URI, "list_name = " + listName, null);
        Log2.logInfo(TAG, "removed " + deleteCount + "from list " + listName);
        return deleteCount;
    }

    /**
     * Deletes only purchases with positive ids. Locally created purchases get negative ids from
     * getUnusedNegativePurchaseId, so they survive this clear.
     */
    @Override
    public synchronized int clearPastPurchases() {
        return mContentResolver.delete(Tables.Purchases.CONTENT_URI, "id > 0", null);
    }

    /**
     * Synchronized pass-through to the resolver. The cleanup helpers route through it, so each of
     * their deletes runs under this instance's lock.
     */
    @Override
    public synchronized int delete(Uri uri, String where, String[] whereArgs) {
        return mContentResolver.delete(uri, where, whereArgs);
    }

    /**
     * Deletes the activity feed item whose id equals the argument, then the actor and object rows
     * whose activity_id equals the same value.
     */
    @Override
    public synchronized void deleteActivityFeedItem(int groupId) {
        delete(Tables.ActivityFeedItems.CONTENT_URI, "id = " + groupId, null);
        delete(Tables.ActivityFeedActors.CONTENT_URI, "activity_id = " + groupId, null);
        delete(Tables.ActivityFeedObjects.CONTENT_URI, "activity_id = " + groupId, null);

    }

    /**
     * Finds the calendar event id from the stub's stored URI and deletes that calendar event,
     * returning the provider's row count. A SecurityException or any other failure returns -1. The
     * method is not synchronized itself, but getEventStub takes the lock for its read.
     */
    @Override
    public int deleteEventOnCalendar(int eventId) {
        Log2.logDebug(TAG, "Deleting calendar event", eventId);
        EventStub eventStub = getEventStub(eventId);
        try {
            String calendarEventId = getCalendarEventId(eventStub);
            return mContentResolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + " = " + calendarEventId, null);
        } catch (SecurityException e) {
            Log2.logDebug(TAG, "Security Exception, permission not granted to write to calendar");
        } catch (Exception e) {
            Log2.logDebug(TAG, "Deleting calendar event");
        }
        return -1;
    }

    /**
     * Runs every cleanup pass in a fixed order, then stamps the activity, event, artist and venue
     * timestamps with the current time and marks expired data as deleted. It also notifies the
     * list URIs and clears the stored profile image URI. Activities go first so that old stubs no
     * longer referenced by activity objects can go in cleanUpEvents. Events go before the event
     * map and venue passes because those test against the remaining event stubs. Returns the total
     * of all passes.
     */
    @Override
    public synchronized int deleteExpiredData() {
        int deleteCount = 0;
        deleteCount += cleanUpActivities();
        deleteCount += cleanUpEvents();
        deleteCount += cleanUpEventMap();
        deleteCount += cleanUpArtists();
        deleteCount += cleanUpVenus();
        deleteCount += cleanUpFestivals();
        deleteCount += cleanUpComments();
        deleteCount += cleanUpUsers();
        AppPreferences.peekInstance().getMediaStore().setActivityFeedTimestamp(System.currentTimeMillis());
        AppPreferences.peekInstance().getMediaStore().setEventsTimestamp(System.currentTimeMillis());
        AppPreferences.peekInstance().getMediaStore().setArtistsTimestamp(System.currentTimeMillis());
        AppPreferences.peekInstance().getMediaStore().setVenuesTimestamp(System.currentTimeMillis());
        AppPreferences.peekInstance().getMediaStore().setExpiredDataDeleted(true);

        notifyChange(TimeConstants.MY_RSVPS_URI);
        notifyChange(TimeConstants.ALL_EVENTS_URI);
        notifyChange(TimeConstants.ALL_SUGGESTED_CONCERTS_URI);
        notifyChange(TimeConstants.ALL_TRACKED_ARTISTS_URI);
        notifyChange(TimeConstants.ALL_TRACKED_ARTIST_EVENTS_URI);
        notifyChange(TimeConstants.ALL_LOCAL_ALERTS_URI);
        AppPreferences.peekInstance().setProfileImageLocalUri(null);

        return deleteCount;
    }

    /**
     * Deletes past locations whose name equals the filter's formatted name, bound as an argument.
     * Returns true when at least one row was removed.
     */
    @Override
    public synchronized boolean deleteLocation(SearchLocationFilter searchLocationFilter) {
        return delete(Tables.PastLocations.CONTENT_URI, "name = ?", new String[]{searchLocationFilter.getFormattedName()}) != 0;
    }

    /**
     * Matches the exact id, so it removes server purchases and locally created negative-id
     * purchases alike.
     */
    @Override
    public synchronized int deletePurchase(int purchaseId) {
        return mContentResolver.delete(Tables.Purchases.CONTENT_URI, "id = " + purchaseId, null);
    }

    /**
     * Reads each comment and its author from the same joined row, in the order the
     * commentsWithUsers query returns them.
     */
    @Override
    public synchronized List<Comment> getActivityComments(int activityId) {
        String query = String.format(SqlQueries.commentsWithUsers, activityId);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            List<Comment> comments = new ArrayList<>();
            while (cursor.moveToNext()) {
                Comment comment = new Comment();
                User user = new User();
                DatabaseIO.readCursor(cursor, comment);
                DatabaseIO.readCursor(cursor, user);
                comment.setUser(user);
                comments.add(comment);
            }
            return comments;
        } finally {
            cursor.close();
        }
    }

    /**
     * Formats the feed query with the current user id and groups its rows through
     * buildActivityFeedGroups.
     */
    @Override
    public synchronized ArrayList<ActivityFeedGroup> getActivityFeedItems() {
        int userId = AppPreferences.peekInstance().getUserId();

        String query = String.format(SqlQueries.myActivityFeedQuery, userId);
        return buildActivityFeedGroups(query);
    }

    /**
     * Reads the device's email contacts and turns each one into a User, skipping names that are
     * themselves valid email addresses. Only the first row for each display name is kept, compared
     * case-insensitively. If that first row has no email, the contact is not added, and because
     * its name is already recorded, later rows with the same name are skipped as well.
     */
    @Override
    public synchronized ArrayList<User> getAllContactWithEmails() {
        Cursor cursor = mContentResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{"_id", "display_name", "data1", "data1", "photo_thumb_uri"},
                null,
                null,
                null);
        HashSet<String> existingNames = new HashSet<>();
        ArrayList<User> retContacts = new ArrayList<>();

        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                if (name != null && !AppUtils.isValidEmail(name)) {
                    // HashSet.add returns false for a repeat, so "Ann" and "ann" count as one
                    // name.
                    if (existingNames.add(name.toLowerCase())) {
                        long contactId = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Data._ID));
                        String email = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
                        String number = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        User user = new User();
                        user.setFirstName(name);
                        user.setEmail(email);
                        user.setContactImageUri(contactId);
                        user.setPhoneNumber(number);
                        if (email != null) {
                            retContacts.add(user);
                        }
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return retContacts;
    }

    /**
     * The user id fills both placeholders of allConcertsQuery. The rows then go through the
     * filtering, friend lookup and sorting in getEventList.
     */
    @Override
    public synchronized List<EventStub> getAllEvents() {
        int userId = AppPreferences.peekInstance().getUserId();
        String query = String.format(SqlQueries.allConcertsQuery, userId, userId);
        return getEventList(query);
    }

    /**
     * Returns the media info from the first row, or null when the query finds nothing for the
     * artist.
     */
    @Override
    public ArtistAboutMediaInformation getArtistAboutInformation(int artistId) {
        synchronized (this) {
            String query = String.format(SqlQueries.artistAboutInfo, artistId);
            Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

            try {
                if (cursor.moveToFirst()) {
                    ArtistAboutMediaInformation media = new ArtistAboutMediaInformation();
                    DatabaseIO.readCursor(cursor, media);
                    return media;
                } else {
                    return null;
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * The user id fills the first placeholder and the artist id the second; the rows are grouped
     * by buildActivityFeedGroups.
     */
    @Override
    public synchronized List<ActivityFeedGroup> getArtistActivities(int artistId) {
        String query = String.format(SqlQueries.artistActivityFeedQuery,
                AppPreferences.peekInstance().getUserId(),
                artistId);


        Log2.logTrace(TAG, query);
        return buildActivityFeedGroups(query);
    }

    /**
     * Reads one artist with the user's tracking status when the query projects it, then loads
     * friend trackers for that artist. Returns null when no row matches. The user id is the first
     * format argument and the artist id the second.
     */
    @Override
    public ArtistStub getArtistStub(int artistId) {
        synchronized (this) {
            String query = String.format(SqlQueries.artistStubWithTracker, AppPreferences.peekInstance().getUserId(), artistId);
            Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

            try {
                if (cursor.moveToFirst()) {
                    ArtistStub artistStub = ArtistStub.createEmpty();
                    DatabaseIO.readCursor(cursor, artistStub);

                    try {
                        artistStub.setTrackedStatus(cursor.getInt(cursor.getColumnIndexOrThrow("trackers#status")));
                    } catch (IllegalArgumentException e) {
                        Log2.logObject("no track status for artist, no big deal");
                    }

                    loadFriendTrackersIntoArtist(artistStub);
                    return artistStub;
                } else {
                    return null;
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Argument order here is artist id then user id. Returns the first tracker row, or null when
     * there is none.
     */
    @Override
    public Tracker getArtistTracker(int artistId, int userId) {
        synchronized (this) {
            String query = String.format(SqlQueries.trackerForArtist, artistId, userId);
            Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

            try {
                if (cursor.moveToFirst()) {
                    Tracker tracker = Tracker.createEmpty();
                    DatabaseIO.readCursor(cursor, tracker);
                    return tracker;
                } else {
                    return null;
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Lists visible calendars whose access level is at least CAL_ACCESS_OVERRIDE, ordered by id,
     * and only when READ_CALENDAR is granted. Without that permission it returns an empty list and
     * logs a warning. The provider query may return null, which both the loop condition and the
     * finally allow for.
     */
    @Override
    public ArrayList<CalendarAccount> getAvailableCalendars(Context context) {
        final String[] EVENT_PROJECTION = {
                CalendarContract.Calendars._ID,                           // 0
                CalendarContract.Calendars.NAME,                         // 1
                CalendarContract.Calendars.ACCOUNT_NAME,                 // 2
                CalendarContract.Calendars.ACCOUNT_TYPE,                 // 3
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME  // 4
        };

        ArrayList<CalendarAccount> calendarAccounts = new ArrayList<>();

        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = mContentResolver.query(CalendarContract.Calendars.CONTENT_URI,
                    EVENT_PROJECTION,
                    CalendarContract.Calendars.VISIBLE + " = 1 AND " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= " + CalendarContract.Calendars.CAL_ACCESS_OVERRIDE, null, CalendarContract.Calendars._ID + " ASC");
            try {
                while (cursor != null && cursor.moveToNext()) {
                    CalendarAccount calendarAccount = new CalendarAccount();

                    calendarAccount.setId(cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Calendars._ID)));
                    Log2.logTrace("Calendar Account id", calendarAccount.getId());

                    calendarAccount.setName(cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.NAME)));
                    Log2.logTrace("Calendar Account name", calendarAccount.getName());

                    calendarAccount.setAccountName(cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.ACCOUNT_NAME)));
                    Log2.logTrace("Calendar Account account name", calendarAccount.getAccountName());

                    calendarAccount.setAccountType(cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.ACCOUNT_TYPE)));
                    Log2.logTrace("Calendar Account type", calendarAccount.getAccountType());

                    calendarAccount.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)));
                    Log2.logTrace("Calendar Display type", calendarAccount.getDisplayName());

                    calendarAccounts.add(calendarAccount);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Log2.logWarning(TAG, "CALENDAR PERMISSION HAS NOT BEEN GRANTED");
        }

        return calendarAccounts;
    }

    /**
     * Groups events by artist. Each row's artist id is matched against the items built so far, and
     * an unseen artist starts a new CloudItem. The row's event, with its venue and RSVP status, is
     * then added to that item. After all rows are read, friend attendees are loaded once for all
     * events of all items. The user id fills both query placeholders.
     */
    @Override
    public synchronized List<CloudItem> getCloud() {
        int userId = AppPreferences.peekInstance().getUserId();
        String query = String.format(SqlQueries.cloudEventsQuery, userId, userId);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            List<CloudItem> cloudItems = new ArrayList<>();
            while (cursor.moveToNext()) {
                int artistId = cursor.getInt(cursor.getColumnIndexOrThrow("artist_stubs#id"));
                CloudItem cloudItem = null;
                // Linear scan over the items built so far, so n rows spread over k artists cost up
                // to n × k comparisons.
                for (CloudItem item : cloudItems) {
                    if (artistId == item.getArtistStub().getId()) {
                        // artist already in the list
                        cloudItem = item;
                        break;
                    }
                }

                if (cloudItem == null) {
                    // item is not in list
                    cloudItem = new CloudItem();
                    ArtistStub artistStub = ArtistStub.createEmpty();
                    DatabaseIO.readCursor(cursor, artistStub);
                    loadMyTrackingStatusIntoArtistStub(artistStub, cursor);
                    cloudItem.setArtistStub(artistStub);
                    cloudItems.add(cloudItem);
                }

                EventStub eventStub = EventStub.createEmpty();
                DatabaseIO.readCursor(cursor, eventStub);
                VenueStub venueStub = VenueStub.createEmpty();
                DatabaseIO.readCursor(cursor, venueStub);
                loadMyRsvpStatusIntoEventStub(eventStub, cursor);
                eventStub.setVenueStub(venueStub);

                // All events of one item share that item's ArtistStub instance rather than each
                // reading its own copy.
                eventStub.setArtistStub(cloudItem.getArtistStub());
                cloudItem.addEventStub(eventStub);
            }
            cursor.close();
            if (cloudItems.size() > 0) {
                List<EventStub> eventStubs = new ArrayList<>();
                for (CloudItem cloudItem : cloudItems) {
                    eventStubs.addAll(cloudItem.getEventStubs());
                }
                loadFriendAttendeesIntoEvents(eventStubs);
            }
            return cloudItems;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the whole countries table in cursor order. This method holds no lock.
     */
    @Override
    public List<Country> getCountries() {
        Cursor cursor = mContentResolver.query(Tables.Countries.CONTENT_URI, null, null, null, null);
        try {
            List<Country> countries = new ArrayList<>();
            while (cursor.moveToNext()) {
                Country item = new Country();
                DatabaseIO.readCursor(cursor, item);
                countries.add(item);
            }
            return countries;
        } finally {
            cursor.close();
        }
    }

    /**
     * Looks up a country by its exact name, bound as an argument, and returns its code. No match
     * gives null, and so does any read error, which is also reported.
     */
    @Override
    public synchronized String getCountryFromFullName(String countryFullName) {
        String where = "name = ?";
        String[] selectionArgs = {countryFullName};
        Cursor cursor = mContentResolver.query(Tables.Countries.CONTENT_URI, null, where, selectionArgs, null);

        try {
            if (cursor.moveToFirst()) {
                Country country = new Country();
                DatabaseIO.readCursor(cursor, country);
                return country.getCode();
            } else {
                return null;
            }
        } catch (Exception e) {
            Log2.reportException(e);
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds a full event from several queries under one lock. The detail row gives the event,
     * venue, headline artist, festival and RSVP status. Next come the lineup artists with tracking
     * status and friend trackers, then tickets sorted by priority and then friend attendees. The
     * preview keeps the first 12 friend attendees while the count keeps the full size, so 20
     * friends show as 12 users with a count of 20. Returns null when the detail query has no row.
     */
    @Override
    public Event getEvent(int eventId) {
        synchronized (this) {
            int userId = AppPreferences.peekInstance().getUserId();
            ArtistStub artistStub;
            Cursor cursor;
            String query = String.format(SqlQueries.eventDetails, userId, userId, eventId);
            cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
            try {
                if (cursor.moveToFirst()) {
                    EventDbo eventDbo = EventDbo.createEmpty();
                    DatabaseIO.readCursor(cursor, eventDbo);
                    VenueDbo venueDbo = VenueDbo.createEmpty();
                    DatabaseIO.readCursor(cursor, venueDbo);
                    artistStub = ArtistStub.createEmpty();
                    DatabaseIO.readCursor(cursor, artistStub);
                    loadMyTrackingStatusIntoArtistStub(artistStub, cursor);
                    loadFriendTrackersIntoArtist(artistStub);
                    eventDbo.setVenue(venueDbo);
                    eventDbo.setArtistStub(artistStub);
                    FestivalStubDbo festivalStubDbo = FestivalStubDbo.createEmpty();
                    DatabaseIO.readCursor(cursor, festivalStubDbo);
                    // A festival stub is attached only when its id is non-zero, so an event
                    // outside a festival keeps none.
                    if (festivalStubDbo.getId() != 0) {
                        eventDbo.setFestivalStub(festivalStubDbo);
                    }

                    try {
                        eventDbo.setRsvpStatus(cursor.getInt(cursor.getColumnIndexOrThrow("attendees#status")));
                    } catch (IllegalArgumentException e) {
                        Log2.logObject("no rsvp status for event, no big deal");
                    }

                    // The detail cursor is closed before the variable is reassigned to the lineup
                    // cursor; the finally then closes whichever cursor the variable holds last.
                    cursor.close();
                    query = String.format(SqlQueries.lineupArtists, AppPreferences.peekInstance().getUserId(), eventId);

                    List<ArtistStub> artistStubs = new ArrayList<>();
                    cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
                    while (cursor.moveToNext()) {
                        artistStub = ArtistStub.createEmpty();
                        DatabaseIO.readCursor(cursor, artistStub);
                        loadMyTrackingStatusIntoArtistStub(artistStub, cursor);
                        artistStubs.add(artistStub);
                    }

                    loadFriendTrackersIntoArtist(artistStubs);
                    eventDbo.setLineup(artistStubs);

                    cursor.close();

                    // getTicketsForEvent and getFriendAttendees open and close their own cursors,
                    // so only the lineup cursor is left for the finally.
                    List<Ticket> tickets = getTicketsForEvent(eventId);
                    eventDbo.setTickets(tickets);

                    List<User> friendAttendees = getFriendAttendees(eventId);
                    eventDbo.setFriendAttendeePreview(ListUtils.takeFirst(friendAttendees, USER_PREVIEW_COUNT_LIMIT));
                    eventDbo.setFriendAttendeeCount(friendAttendees.size());

                    return eventDbo.toEvent();
                } else {
                    return null;
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * The event id fills the first and third placeholders and the user id the second.
     */
    @Override
    public synchronized List<ActivityFeedGroup> getEventActivityFeedItems(int eventId) {
        String query = String.format(SqlQueries.eventActivityFeedQuery,
                eventId,
                AppPreferences.peekInstance().getUserId(),
                eventId);

        return buildActivityFeedGroups(query);
    }

    /**
     * Reads the attendees of an event and stores each row's order_key value in the user's friend
     * status field. The event id is the first format argument and the user id the second.
     */
    @Override
    public synchronized ArrayList<User> getEventAttendees(int eventId) {
        ArrayList<User> attendees = new ArrayList<>();
        String query = String.format(SqlQueries.attendeeUsers, eventId, AppPreferences.peekInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            while (cursor.moveToNext()) {
                User item = new User();
                DatabaseIO.readCursor(cursor, item);
                item.setFriendStatus(cursor.getInt(cursor.getColumnIndexOrThrow("order_key")));
                attendees.add(item);
            }
        } finally {
            cursor.close();
        }
        return attendees;
    }

    /**
     * Reads one stub with its artist, venue and RSVP status and loads friend trackers for the
     * artist. A stub with no stored calendar URI is given RAW_QUERY plus "/" plus the event id, so
     * for event 42 getCalendarEventId then returns "42". Returns null when no row matches.
     */
    @Override
    public EventStub getEventStub(int eventId) {
        synchronized (this) {
            EventStub eventStub;
            String query;
            Cursor cursor;
            query = String.format(SqlQueries.eventStubsWithAttendees, AppPreferences.peekInstance().getUserId(), eventId);
            cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

            try {
                if (cursor.moveToFirst()) {
                    eventStub = EventStub.createEmpty();
                    DatabaseIO.readCursor(cursor, eventStub);
                    ArtistStub artistStub = ArtistStub.createEmpty();
                    DatabaseIO.readCursor(cursor, artistStub);
                    loadFriendTrackersIntoArtist(artistStub);
                    VenueStub venueStub = VenueStub.createEmpty();
                    DatabaseIO.readCursor(cursor, venueStub);
                    eventStub.setArtistStub(artistStub);
                    eventStub.setVenueStub(venueStub);
                    loadMyRsvpStatusIntoEventStub(eventStub, cursor);

                    if (eventStub.getCalendarEventUri() == null) {
                        eventStub.setCalendarEventUri(Tables.RAW_QUERY + "/" + eventId);
                    }
                } else {
                    eventStub = null;
                }
            } finally {
                cursor.close();
            }
            return eventStub;
        }
    }

    /**
     * Returns one follower record per festival tracking row of the user, carrying the festival
     * parent id and status. The user id is formatted straight into the where clause.
     */
    @Override
    public List<FestivalFollower> getFestivalsFollower(int userId) {
        Cursor cursor = mContentResolver.query(
                Tables.FestivalTracking.CONTENT_URI,
                new String[]{"status", "festival_parent_id"},
                String.format("%s = %s", "user_id", userId),
                null,
                null
        );

        try {
            List<FestivalFollower> followedFestivals = new ArrayList<>();
            while (cursor.moveToNext()) {
                followedFestivals.add(new FestivalFollower(
                        cursor.getInt(cursor.getColumnIndexOrThrow("festival_parent_id")),
                        userId,
                        cursor.getInt(cursor.getColumnIndexOrThrow("status"))
                ));
            }
            return followedFestivals;
        } finally {
            cursor.close();
        }
    }

    /**
     * Never returns null: a missing tracking row gives a follower with status 0.
     */
    @Override
    public FestivalFollower getFollowerStatus(int festivalId, int userId) {
        Cursor cursor = mContentResolver.query(
                Tables.FestivalTracking.CONTENT_URI,
                new String[]{"status"},
                String.format("%s = %s AND %s = %s", "festival_parent_id", festivalId, "user_id", userId),
                null,
                null
        );

        try {
            if (cursor.moveToFirst()) {
                return new FestivalFollower(festivalId, userId, cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            } else {
                return new FestivalFollower(festivalId, userId, 0);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the friends tracking an artist and stores each row's order_key value in the user's
     * friend status field. The artist id is the first format argument and the user id the second.
     */
    @Override
    public synchronized ArrayList<User> getFriendArtistTrackers(int artistId) {
        ArrayList<User> attendees = new ArrayList<>();
        String query = String.format(SqlQueries.trackerFriendUsers, artistId, AppPreferences.peekInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            while (cursor.moveToNext()) {
                User item = new User();
                DatabaseIO.readCursor(cursor, item);
                item.setFriendStatus(cursor.getInt(cursor.getColumnIndexOrThrow("order_key")));
                attendees.add(item);
            }
        } finally {
            cursor.close();
        }
        return attendees;
    }

    /**
     * Every user returned is given friend status 1, the same value that the friends.status = 1
     * filters elsewhere in this class use.
     */
    @Override
    public synchronized List<User> getFriendAttendees(int eventId) {
        String query = String.format(SqlQueries.attendeeFriendsByName, eventId, AppPreferences.peekInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            List<User> friendAttendees;
            friendAttendees = new ArrayList<>();
            while (cursor.moveToNext()) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user);
                user.setFriendStatus(1);
                friendAttendees.add(user);
            }
            return friendAttendees;
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts attendees of the event who appear in friends with status 1. An aggregate with no
     * GROUP BY returns one row, so the 0 branch only covers an empty cursor.
     */
    @Override
    public synchronized int getFriendAttendeesCount(int eventId) {
        String query = String.format("SELECT count(*) FROM attendees JOIN friends ON attendees.attendee_id = friends.friend_user_id WHERE attendees.event_id = %s AND friends.status = 1", eventId);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
            } else {
                return 0;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Marks each user with friend status 1 after reading; the list order comes from
     * friendsOrderedByName.
     */
    @Override
    public synchronized List<User> getFriends() {
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, SqlQueries.friendsOrderedByName, null, null);

        try {
            ArrayList<User> friends = new ArrayList<>();
            while (cursor.moveToNext()) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user);
                friends.add(user);
                user.setFriendStatus(1);
            }
            return friends;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the ids of friend rows with status 1, in cursor order.
     */
    @Override
    public synchronized List<Integer> getFriendsIds() {
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, "SELECT friends.friend_user_id FROM friends WHERE friends.status = 1", null, null);
        try {
            List<Integer> friendIds = new ArrayList<>();
            while (cursor.moveToNext()) {
                friendIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("friend_user_id")));
            }
            return friendIds;
        } finally {
            cursor.close();
        }
    }

    /**
     * Finds friends to invite to an event in three steps. It joins the lineup artist ids into a
     * list and remembers each id's name, appends the ids of artists similar to the lineup, and
     * runs friendsAttendanceTrackers with the event id and that list. Each friend row carries the
     * friend's RSVP status and, when they track a listed artist, that artist's id. For lineup 5, 8
     * with similar artists 11 and 14, the list becomes "5, 8, 11, 14".
     */
    @Override
    public synchronized List<FriendToInvite> getFriendsInterestedInEvent(Event event) {
        StringBuilder lineupIdStringBuilder = new StringBuilder();
        SparseArray<String> artistIds = new SparseArray<>();

        for (int i = 0; i < event.getLineup().size(); i++) {
            ArtistStub artist = event.getLineup().get(i);
            lineupIdStringBuilder.append(artist.getId());
            artistIds.put(artist.getId(), artist.getName());
            // Separators go between ids only, never after the last one.
            if (i != event.getLineup().size() - 1) {
                lineupIdStringBuilder.append(", ");
            }
        }

        String artistIdListString = lineupIdStringBuilder.toString();

        String query = String.format("SELECT similar_artists.similar_artist_id FROM similar_artists WHERE similar_artists.artist_id IN (%s)", artistIdListString);

        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);


        try {
            List<Integer> allSimilarArtistIds = new ArrayList<>();
            while (cursor.moveToNext()) {
                allSimilarArtistIds.add(cursor.getInt(0));
            }
            if (allSimilarArtistIds.size() > 0) {
                StringBuilder builder = new StringBuilder();

                // The leading ", " joins the similar ids onto the end of the lineup list.
                builder.append(", ");
                for (int i = 0; i < allSimilarArtistIds.size(); i++) {
                    builder.append(allSimilarArtistIds.get(i));
                    if (i != allSimilarArtistIds.size() - 1) {
                        builder.append(", ");
                    }
                }
                artistIdListString = artistIdListString + builder.toString();
            }
        } finally {
            cursor.close();
        }

        query = String.format(SqlQueries.friendsAttendanceTrackers, event.getId(), artistIdListString);
        Log2.logTrace("friends interested query", query);
        cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            List<FriendToInvite> friends = new ArrayList<>();
            while (cursor.moveToNext()) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user);
                FriendToInvite friendToInvite = new FriendToInvite();
                friendToInvite.setUser(user);
                friendToInvite.setRsvpStatus(cursor.getInt(cursor.getColumnIndexOrThrow("attendees#status")));
                int theyTrackId = cursor.getInt(cursor.getColumnIndexOrThrow("trackers#artist_id"));
                if (theyTrackId > 0) {
                    friendToInvite.setTheyTrackId(theyTrackId);
                    // Only lineup artists are in the name map, and SparseArray.get returns null
                    // for a missing key, so a friend tracking a similar artist gets the id with a
                    // null name.
                    String theirTrackName = artistIds.get(theyTrackId);
                    friendToInvite.setTrackedArtistName(theirTrackName);
                }
                friends.add(friendToInvite);
            }
            return friends;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads every genre row in cursor order.
     */
    @Override
    public synchronized List<SearchGenre> getGenres() {
        Cursor cursor = mContentResolver.query(Tables.Genres.CONTENT_URI, null, null, null, null);
        try {
            List<SearchGenre> searchGenres = new ArrayList<>();
            while (cursor.moveToNext()) {
                SearchGenre searchGenre = new SearchGenre();
                DatabaseIO.readCursor(cursor, searchGenre);
                searchGenres.add(searchGenre);
            }
            return searchGenres;
        } finally {
            cursor.close();
        }
    }

    /**
     * An id of 0 returns null without running a query. Otherwise the first row is read as a main,
     * non-linked item for the current user.
     */
    @Override
    public synchronized ActivityFeedItem getLinkedActivityFeedItem(int activityId) {
        if (activityId != 0) {
            String query = String.format(SqlQueries.activityFeedItemQuery, AppPreferences.peekInstance().getUserId(), activityId);
            Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
            try {
                if (cursor.moveToFirst()) {
                    return buildActivityFeedItemFromCursor(cursor, false);
                } else {
                    return null;
                }
            } finally {
                cursor.close();
            }
        } else {
            return null;
        }
    }

    /**
     * Every returned artist is marked tracked without reading a status column; the limit is
     * formatted into the query. This method holds no lock.
     */
    @Override
    public List<ArtistStub> getMyMostPopularTrackedArtists(int limit) {
        String query = String.format(SqlQueries.trackedArtistsByPopularity, AppPreferences.peekInstance().getUserId(), limit);
        List<ArtistStub> artistStubs = new ArrayList<>();

        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            while (cursor.moveToNext()) {
                ArtistStub artistStub = ArtistStub.createEmpty();
                DatabaseIO.readCursor(cursor, artistStub);
                artistStub.setTrackedStatus(ArtistFollowUtils.STATUS_TRACKED);
                artistStubs.add(artistStub);
            }
            return artistStubs;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the current user's status-1 tracker artist ids. The set and the DISTINCT both keep
     * an artist id from appearing twice.
     */
    @Override
    public synchronized HashSet<Integer> getMyTrackedArtistIds() {
        int userId = AppPreferences.peekInstance().getUserId();
        String query = String.format("SELECT DISTINCT artist_id FROM trackers WHERE trackers.status = 1 AND trackers.tracker_id = %s", userId);
        HashSet<Integer> myTrackedArtistIds = new HashSet<>();
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            while (cursor.moveToNext()) {
                myTrackedArtistIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("artist_id")));
            }
        } finally {
            cursor.close();
        }
        return myTrackedArtistIds;
    }

    /**
     * Delegates to getTrackedArtists with the current user id from preferences.
     */
    @Override
    public synchronized List<ArtistStub> getMyTrackedArtists() {
        return getTrackedArtists(AppPreferences.peekInstance().getUserId());
    }

    /**
     * An aggregate without GROUP BY always returns one row, so moveToFirst is not checked. The
     * column is read under its literal expression name.
     */
    @Override
    public synchronized int getMyTrackedArtistsCount() {
        int userId = AppPreferences.peekInstance().getUserId();
        String query = String.format("SELECT count(DISTINCT artist_id) FROM trackers WHERE trackers.status = 1 AND trackers.tracker_id = %s", userId);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndexOrThrow("count(DISTINCT artist_id)"));
        } finally {
            cursor.close();
        }
    }

    /**
     * Same shape as getAllMyRsvps, but runs upcomingAttendingEvents. Invalid-date rows are
     * dropped, friend attendees are loaded in one batch, and the list is sorted by date.
     */
    @Override
    public synchronized List<EventStub> getMyUpcomingRsvps() {
        int userId = AppPreferences.peekInstance().getUserId();
        String query = String.format(SqlQueries.upcomingAttendingEvents, userId);

        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            ArrayList<EventStub> upcomingEventStubs = new ArrayList<>();
            while (cursor.moveToNext()) {
                EventStub eventStub = EventStub.createEmpty();
                DatabaseIO.readCursor(cursor, eventStub);
                if (DateTimeUtils.hasValidDates(eventStub)) {
                    loadMyRsvpStatusIntoEventStub(eventStub, cursor);
                    ArtistStub artistStub = ArtistStub.createEmpty();
                    DatabaseIO.readCursor(cursor, artistStub);
                    eventStub.setArtistStub(artistStub);
                    VenueStub venueStub = VenueStub.createEmpty();
                    DatabaseIO.readCursor(cursor, venueStub);
                    eventStub.setVenueStub(venueStub);
                    upcomingEventStubs.add(eventStub);
                }
            }

            loadFriendAttendeesIntoEvents(upcomingEventStubs);
            sortListsByDate(upcomingEventStubs);

            return upcomingEventStubs;
        } finally {
            cursor.close();
        }
    }

    /**
     * Formats the notifications query with the current user id and groups its rows like any other
     * feed.
     */
    @Override
    public synchronized ArrayList<ActivityFeedGroup> getNotifications() {
        String query = String.format(SqlQueries.notificationsFeedQuery,
                AppPreferences.peekInstance().getUserId());

        return buildActivityFeedGroups(query);
    }

    /**
     * Keeps the RSVPs that are in progress: started before now and ending after now. For example,
     * a show starting at 20:00 with no end counts as running until 23:00.
     */
    @Override
    public synchronized List<EventStub> getOnTimeRsvps() {
        List<EventStub> onTimeStubs = new ArrayList<>();

        for (EventStub stub : getAllMyRsvps()) {
            long now = System.currentTimeMillis();
            // without an end time an event is assumed to last three hours
            long endDate = stub.getStartsAtMillis() + 10800000L;
            if (stub.getEndsAtMillis() != null && stub.getEndsAtMillis() != 0) {
                endDate = stub.getEndsAtMillis();
            }

            if (stub.getStartsAtMillis() < now && endDate > now) {
                onTimeStubs.add(stub);
            }
        }

        return onTimeStubs;
    }

    /**
     * Returns the ids of event stubs that no event map list references. The column index is looked
     * up once before the loop because the alias is fixed.
     */
    @Override
    public synchronized ArrayList<Integer> getOrphanedEventStubs() {
        String query = "SELECT event_stubs.id AS 'event_stubs#id' FROM event_stubs WHERE event_stubs.id NOT IN (SELECT event_map.event_id AS 'event_map#event_id' FROM event_map)";

        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            ArrayList<Integer> orphanList = new ArrayList<>();
            int idColumn = cursor.getColumnIndexOrThrow("event_stubs#id");
            while (cursor.moveToNext()) {
                orphanList.add(cursor.getInt(idColumn));
            }
            return orphanList;
        } finally {
            cursor.close();
        }
    }

    /**
     * Orders by _id descending, so the most recently inserted locations come first; each row
     * becomes a filter through SearchLocationFilter.create.
     */
    @Override
    public synchronized List<SearchLocationFilter> getPastLocations() {
        Cursor cursor = mContentResolver.query(Tables.PastLocations.CONTENT_URI, null, null, null, "_id DESC");
        try {
            List<SearchLocationFilter> filters = new ArrayList<>();
            while (cursor.moveToNext()) {
                filters.add(SearchLocationFilter.create(cursor));
            }
            return filters;
        } finally {
            cursor.close();
        }
    }

    /**
     * The user id is the first format argument and the event id the second; rows are read by
     * getPurchases(String).
     */
    @Override
    public synchronized List<Purchase> getPurchasesForEvent(int eventId) {
        String query = String.format(SqlQueries.purchasesByEventQuery, AppPreferences.peekInstance().getUserId(), eventId);
        return getPurchases(query);
    }

    /**
     * Runs recommendedArtists unformatted, with no user id. Each row gives an artist and the text
     * it was based on.
     */
    @Override
    public synchronized ArrayList<RecommendedArtistStub> getRecommendedArtists() {
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, SqlQueries.recommendedArtists, null, null);
        try {
            ArrayList<RecommendedArtistStub> recommendedArtistStubs = new ArrayList<>();
            while (cursor.moveToNext()) {
                ArtistStub artistStub = ArtistStub.createEmpty();
                DatabaseIO.readCursor(cursor, artistStub);
                RecommendedArtistStub recommendedArtistObj = new RecommendedArtistStub();
                recommendedArtistObj.setArtistStub(artistStub);
                recommendedArtistObj.setBasedOn(cursor.getString(cursor.getColumnIndexOrThrow("recommended_artists#based_on")));
                recommendedArtistStubs.add(recommendedArtistObj);
            }
            return recommendedArtistStubs;
        } finally {
            cursor.close();
        }
    }

    /**
     * The user id fills both placeholders; the rows go through getEventList.
     */
    @Override
    public synchronized List<EventStub> getRecommendedEvents() {
        int userId = AppPreferences.peekInstance().getUserId();

        String query = String.format(SqlQueries.recommendedEventsQuery, userId, userId);

        return getEventList(query);
    }

    /**
     * Unlike getLinkedActivityFeedItem, this takes the user id from the caller and queries even
     * for an id of 0. Returns null when no row matches.
     */
    @Override
    public ActivityFeedItem getSingleActivityFeedItem(int activityFeedItemId, int userId) {
        synchronized (this) {
            ActivityFeedItem activityFeedItem;
            Cursor cursor;
            String query = String.format(SqlQueries.activityFeedItemSingleQuery, userId, activityFeedItemId);
            cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

            try {
                if (cursor.moveToFirst()) {
                    activityFeedItem = buildActivityFeedItemFromCursor(cursor, false);
                } else {
                    activityFeedItem = null;
                }
            } finally {
                cursor.close();
            }

            return activityFeedItem;
        }
    }

    /**
     * Looks up a state by its exact name, bound as an argument, and returns its code. No match or
     * any read error gives null, and errors are reported.
     */
    @Override
    public synchronized String getStateCodeFromFullName(String stateFullName) {
        String where = "name = ?";
        String[] selectionArgs = {stateFullName};
        Cursor cursor = mContentResolver.query(Tables.States.CONTENT_URI, null, where, selectionArgs, null);
        try {
            if (cursor.moveToFirst()) {
                State state = new State();
                DatabaseIO.readCursor(cursor, state);
                return state.getCode();
            } else {
                return null;
            }
        } catch (Exception e) {
            Log2.reportException(e);
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads every state row in cursor order.
     */
    @Override
    public synchronized List<State> getStates() {
        Cursor cursor = mContentResolver.query(Tables.States.CONTENT_URI, null, null, null, null);
        try {
            List<State> states = new ArrayList<>();
            while (cursor.moveToNext()) {
                State item = new State();
                DatabaseIO.readCursor(cursor, item);
                states.add(item);
            }
            return states;
        } finally {
            cursor.close();
        }
    }

    /**
     * Works for any user id. Every artist is marked tracked without reading a status column, so
     * the result relies on trackedArtistsByName returning only tracked artists.
     */
    @Override
    public synchronized List<ArtistStub> getTrackedArtists(int userId) {
        String query = String.format(SqlQueries.trackedArtistsByName, userId);
        List<ArtistStub> artistStubs = new ArrayList<>();
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            while (cursor.moveToNext()) {
                ArtistStub artistStub = ArtistStub.createEmpty();
                DatabaseIO.readCursor(cursor, artistStub);
                artistStub.setTrackedStatus(ArtistFollowUtils.STATUS_TRACKED);
                artistStubs.add(artistStub);
            }
            return artistStubs;
        } finally {
            cursor.close();
        }
    }

    /**
     * The user id fills both placeholders; the rows go through getEventList.
     */
    @Override
    public synchronized List<EventStub> getTrackedArtistsEvents() {
        int userId = AppPreferences.peekInstance().getUserId();
        String query = String.format(SqlQueries.trackedArtistsEventsQuery, userId, userId);

        return getEventList(query);
    }

    /**
     * Reads venue stubs for the given user from venueStubsByName, in cursor order.
     */
    @Override
    public synchronized List<VenueStub> getTrackedVenues(int userId) {
        String query = String.format(SqlQueries.venueStubsByName, userId);
        List<VenueStub> venueStubs = new ArrayList<>();
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            while (cursor.moveToNext()) {
                VenueStub venueStub = VenueStub.createEmpty();
                DatabaseIO.readCursor(cursor, venueStub);
                venueStubs.add(venueStub);
            }
            return venueStubs;
        } finally {
            cursor.close();
        }
    }

    /**
     * Formats purchasesNoMatchQuery with the current user id and reads the rows through
     * getPurchases(String).
     */
    @Override
    public synchronized List<Purchase> getUnsavedPurchases() {
        String query = String.format(SqlQueries.purchasesNoMatchQuery,
                AppPreferences.peekInstance().getUserId());

        return getPurchases(query);
    }

    /**
     * Returns one less than the smallest purchase id, so local ids move downward as more are
     * added. For example, with ids 12 and -3 present, the next local id is -4.
     */
    @Override
    public synchronized int getUnusedNegativePurchaseId() {
        String query = "SELECT MIN(id) AS id FROM purchases";
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            int minimumId;
            if (cursor.moveToFirst()) {
                minimumId = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            } else {
                minimumId = 0;
            }
            return minimumId - 1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the user with the friend status from the query, or with status 2 when the query
     * lacks that column. Returns null when no row matches.
     */
    @Override
    public User getUser(int userId) {
        synchronized (this) {
            User user;
            Cursor cursor;
            String query = String.format(SqlQueries.userWithFriendStatus, userId);
            cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

            try {
                if (cursor.moveToFirst()) {
                    user = new User();
                    DatabaseIO.readCursor(cursor, user);
                    loadFriendStatusIntoUser(cursor, user);
                } else {
                    user = null;
                }
            } finally {
                cursor.close();
            }

            return user;
        }
    }

    /**
     * The given user id fills both placeholders of userActivityFeedQuery.
     */
    @Override
    public synchronized List<ActivityFeedGroup> getUserActivities(int userId) {
        String query = String.format(SqlQueries.userActivityFeedQuery,
                userId,
                userId);

        return buildActivityFeedGroups(query);
    }

    /**
     * Counts every attendee row of the user, whatever its status, and returns 0 on an empty
     * cursor.
     */
    @Override
    public synchronized int getUserRsvpActionCount(int userId, int limit) {
        String query = String.format("SELECT count(*) FROM attendees WHERE attendees.attendee_id = %s LIMIT %s", userId, limit);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
            } else {
                return 0;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the size of the list from getMyUpcomingRsvps, which is built for the user id stored
     * in preferences; the userId argument is not read. Building that list also runs the friend
     * attendee query.
     */
    @Override
    public synchronized int getUserRsvpUpcomingAttendingCount(int userId) {
        return getMyUpcomingRsvps().size();
    }

    /**
     * Reads venue details by id and returns null when the venue is missing. When includeEvents is
     * true, it also loads the venue's events with a stub built from those details. The events set
     * may be null, because getVenueDetailsEvents returns null for a venue without events.
     */
    @Override
    public VenueDetail getVenueDetail(int id, boolean includeEvents) {
        String query = String.format(SqlQueries.venueDetailsById, id);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            VenueDetail venueDetail;
            if (cursor.moveToFirst()) {
                venueDetail = new VenueDetail();
                DatabaseIO.readCursor(cursor, venueDetail);
            } else {
                return null;
            }
            cursor.close();

            if (includeEvents) {
                VenueStub venueStub = VenueStub.createFromVenueInfo(venueDetail);
                List<EventStub> events = getVenueDetailsEvents(id, venueStub);
                venueDetail.setEvents(events);
            }
            return venueDetail;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the venue stub from the first row, or null when the id matches nothing.
     */
    @Override
    public VenueStub getVenueStub(int id) {
        String query = String.format(SqlQueries.venueStubById, id);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            VenueStub stub;
            if (cursor.moveToFirst()) {
                stub = VenueStub.createEmpty();
                DatabaseIO.readCursor(cursor, stub);
            } else {
                stub = null;
            }
            return stub;
        } finally {
            cursor.close();
        }
    }

    /**
     * Asks for the current user's tracker with status 1 for this venue. No row means the venue is
     * not tracked, which gives null.
     */
    @Override
    public VenueTracker getVenueTracker(int id) {
        String query = String.format(SqlQueries.venueTrackersByStatus, id, AppPreferences.peekInstance().getUserId(), 1);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            VenueTracker venueTracker;
            if (cursor.moveToFirst()) {
                venueTracker = new VenueTracker();
                DatabaseIO.readCursor(cursor, venueTracker);
                cursor.close();
            } else {// not tracked
                venueTracker = null;
            }
            return venueTracker;
        } finally {
            cursor.close();
        }
    }

    /**
     * A purchase with id 0 gets the next unused negative id before insert, which keeps local
     * purchases apart from server ids and out of reach of clearPastPurchases. Observers of the
     * purchases URI are notified only when asked and when the insert returned a URI.
     */
    @Override
    public synchronized boolean insertPurchase(PurchaseDbo purchaseDbo, boolean notifyChange) {
        if (purchaseDbo.getId() == 0) {
            purchaseDbo.setId(getUnusedNegativePurchaseId());
        }

        ContentValues values = DatabaseIO.databaseObjectToContentValues(purchaseDbo);
        boolean success = insertValues(Tables.Purchases.CONTENT_URI, values);
        if (notifyChange && success) {
            notifyChange(TimeConstants.PURCHASES_URI);
        }
        return success;
    }

    /**
     * Optionally clears purchases with positive ids first, then converts the response and passes
     * it to handleResponse with the context. The notify flag is not read here.
     */
    @Override
    public void insertPurchases(Context context, GetPastPurchasesResponse getPastPurchasesResponse, boolean
            clearData, boolean notify) {
        if (clearData) {
            clearPastPurchases();
        }

        PastPurchasesDbo pastPurchasesDbo = PastPurchasesDbo.fromResponse(getPastPurchasesResponse);

        pastPurchasesDbo.handleResponse(context, null);
    }

    /**
     * Inserts the user row, then writes its friend status through updateFriendTrackingStatus with
     * notification, so the friends URI is notified for every user inserted this way.
     */
    @Override
    public synchronized void insertUser(User user) {
        ContentValues values = DatabaseIO.databaseObjectToContentValues(user);
        insertValues(Tables.Users.CONTENT_URI, values);
        updateFriendTrackingStatus(user, true);
    }

    /**
     * Returns true only when the resolver gives back a row URI; a null URI or any exception gives
     * false.
     */
    @Override
    public synchronized boolean insertValues(Uri uri, ContentValues values) {
        try {
            if (mContentResolver.insert(uri, values) != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log2.logDebug(TAG, e);
            return false;
        }
    }

    /**
     * Fetches friend attendees for all the given events in one query and groups the rows by event
     * id in a SparseArray. It then sets each stub's full count and a preview of at most 12 users.
     * Stubs without friend rows get a count of 0 and an empty preview, so earlier values are
     * replaced. A null or empty list does nothing.
     */
    @Override
    public synchronized void loadFriendAttendeesIntoEvents(List<EventStub> stubs) {
        if (stubs != null && !stubs.isEmpty()) {
            String eventIds = eventIdsAsCommaSeparatedStrings(stubs);

            String query = String.format(SqlQueries.attendeeFriendsInEvents, eventIds, AppPreferences.peekInstance().getUserId());
            Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
            SparseArray<List<User>> stubFriendAttendees = new SparseArray<>();
            while (cursor.moveToNext()) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user);
                user.setFriendStatus(cursor.getInt(cursor.getColumnIndexOrThrow("friends#status")));

                int eventId = cursor.getInt(cursor.getColumnIndexOrThrow("attendees#event_id"));
                List<User> users = stubFriendAttendees.get(eventId);
                if (users != null) {
                    users.add(user);
                } else {
                    users = new ArrayList<>();
                    users.add(user);
                    stubFriendAttendees.put(eventId, users);
                }
            }


            for (EventStub stub : stubs) {
                List<User> friendAttendees = stubFriendAttendees.get(stub.getId());
                if (friendAttendees == null) {
                    friendAttendees = new ArrayList<>();
                }
                stub.setFriendAttendeeCount(friendAttendees.size());
                stub.setFriendAttendees(ListUtils.takeFirst(friendAttendees, USER_PREVIEW_COUNT_LIMIT));
            }

            cursor.close();
        }
    }

    /**
     * Groups friend tracker rows by artist id and returns the list for the requested artist. The
     * artist id is the first format argument and the user id the second.
     */
    @Override
    public synchronized List<User> loadFriendTrackersForArtist(int artistId) {
        String query = String.format(SqlQueries.trackerFriendsInArtists, artistId, AppPreferences.peekInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        SparseArray<List<User>> friendsTrackingArtistSparseArray = new SparseArray<>();
        try {
            while (cursor.moveToNext()) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user);
                user.setFriendStatus(cursor.getInt(cursor.getColumnIndexOrThrow("friends#status")));
                int fromArtistId = cursor.getInt(cursor.getColumnIndexOrThrow("trackers#artist_id"));
                List<User> users = (ArrayList<User>) friendsTrackingArtistSparseArray.get(fromArtistId);
                if (users != null) {
                    users.add(user);
                } else {
                    users = new ArrayList<>();
                    users.add(user);
                    friendsTrackingArtistSparseArray.put(fromArtistId, users);
                }
            }

            // SparseArray.get with a default returns a new empty list when no row belonged to the
            // requested artist.
            return friendsTrackingArtistSparseArray.get(artistId, new ArrayList<>());
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs the friend tracker query for all the given artist ids at once and groups the friends by
     * artist id. A null or empty list skips the query, which also keeps the IN list from being
     * empty.
     */
    @Override
    public synchronized void loadFriendTrackersIntoArtist(List<ArtistStub> artistStubs) {
        if (artistStubs != null && !artistStubs.isEmpty()) {
            String artistIds = artistIdsAsCommaSeparatedStrings(artistStubs);
            String query = String.format(SqlQueries.trackerFriendsInArtists, artistIds, AppPreferences.peekInstance().getUserId());
            Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
            SparseArray<List<User>> friendsTrackingArtistSparseArray = new SparseArray<>();
            while (cursor.moveToNext()) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user);
                user.setFriendStatus(cursor.getInt(cursor.getColumnIndexOrThrow("friends#status")));
                int artistId = cursor.getInt(cursor.getColumnIndexOrThrow("trackers#artist_id"));
                List<User> users = friendsTrackingArtistSparseArray.get(artistId);
                if (users != null) {
                    users.add(user);
                } else {
                    users = new ArrayList<>();
                    users.add(user);
                    friendsTrackingArtistSparseArray.put(artistId, users);
                }
            }
            cursor.close();
        }
    }

    /**
     * Sets each artist's tracked status from one batched tracker lookup. SparseIntArray.get
     * returns 0 for an artist with no tracker row, so such artists end with status 0 even if they
     * held another value before.
     */
    @Override
    public synchronized void loadMyTrackStatusIntoArtists(List<ArtistStub> artistStubs) {
        if (artistStubs != null && !artistStubs.isEmpty()) {
            String ids = artistIdsAsCommaSeparatedStrings(artistStubs);
            int userId = AppPreferences.peekInstance().getUserId();
            SparseIntArray modificationMap = new SparseIntArray();
            loadArtistIdTrackerStatusMap(modificationMap, userId, ids);

            for (ArtistStub stub : artistStubs) {
                stub.setTrackedStatus(modificationMap.get(stub.getId()));
            }
        }
    }

    /**
     * Sets seen to true for every listed activity id in one update and returns the number of rows
     * changed. AppUtils.joinList builds the IN list from the ids.
     */
    @Override
    public synchronized int markAsSeen(ArrayList<Integer> activityIds) {

        String idList = AppUtils.joinList(activityIds);
        ContentValues values = new ContentValues();
        values.put("seen", true);

        return mContentResolver.update(Tables.ActivityFeedItems.CONTENT_URI, values, "id IN (" + idList + ")", null);
    }

    /**
     * Forwards the notification to the resolver wrapper without taking the lock.
     */
    @Override
    public void notifyChange(Uri uri) {
        mContentResolver.notifyChange(uri);
    }

    /**
     * Deletes only the current user's tracker rows for the given artist ids; rows belonging to
     * other users stay.
     */
    @Override
    public synchronized int removeTrackedArtists(List<Integer> trackedIds) {
        String whereClause = "artist_id IN (" + AppUtils.joinList(trackedIds)
                + ") AND tracker_id = " + AppPreferences.peekInstance().getUserId();
        int numRemoved = delete(Tables.Trackers.CONTENT_URI, whereClause, null);
        Log2.logInfo(TAG, "removed " + numRemoved + " tracked artists");
        return numRemoved;
    }

    /**
     * Deletes friend rows for the given ids only where status is 1; rows with any other status
     * stay.
     */
    @Override
    public synchronized int removeTrackedFriends(ArrayList<Integer> friendIds) {
        String whereClause = "friend_user_id IN (" + AppUtils.joinList(friendIds) + ") AND status = 1";
        int numRemoved = delete(Tables.Friends.CONTENT_URI, whereClause, null);
        Log2.logInfo(TAG, "removed " + numRemoved + " tracked friends");
        return numRemoved;
    }

    /**
     * Deletes only the current user's venue tracker rows for the given venue ids and returns the
     * count.
     */
    @Override
    public synchronized int removeUnfollowedVenues(List<Integer> unfollowedIds) {
        String whereClause = "venue_id IN (" + AppUtils.joinList(unfollowedIds)
                + ") AND tracker_id = " + AppPreferences.peekInstance().getUserId();
        int numRemoved = delete(Tables.VenueTrackers.CONTENT_URI, whereClause, null);
        Log2.logInfo(TAG, "removed " + numRemoved + " tracked venues");
        return numRemoved;
    }

    /**
     * Writes the new comment count to one item and notifies the activity feed URI when asked. This
     * method holds no lock.
     */
    @Override
    public void updateActivityFeedCommentCount(int activityId, int newCommentCount, boolean notifyChange) {
        ContentValues values = new ContentValues();
        values.put("comment_count", newCommentCount);
        mContentResolver.update(Tables.ActivityFeedItems.CONTENT_URI, values, "id = " + activityId, null);

        if (notifyChange) {
            notifyChange(TimeConstants.ACTIVITY_FEED_URI);
        }
    }

    /**
     * Updates the like flag and count of one item by id, then optionally notifies the activity
     * feed URI.
     */
    @Override
    public synchronized void updateActivityFeedLikeStatus(ActivityFeedItem activityFeedItem, boolean notifyChange) {
        ContentValues values = new ContentValues();
        values.put("is_liked", activityFeedItem.isLikedByUser());
        values.put("like_count", activityFeedItem.getLikeCount());
        mContentResolver.update(Tables.ActivityFeedItems.CONTENT_URI, values, "id = " + activityFeedItem.getId(), null);

        if (notifyChange) {
            notifyChange(TimeConstants.ACTIVITY_FEED_URI);
        }
    }

    /**
     * Writes the like flag and count for every item in a group. Unlike
     * updateActivityFeedLikeStatus, it uses one bulkInsert with the id inside each row instead of
     * an update with a where clause.
     */
    @Override
    public synchronized void updateActivityGroupLikeStatus(ActivityFeedGroup activityFeedGroup, boolean notifyChange) {
        List<ContentValues> valuesList = new ArrayList<>();
        for (ActivityFeedItem activityFeedItem : activityFeedGroup.getActivities()) {
            ContentValues values = new ContentValues();
            values.put("id", activityFeedItem.getId());
            values.put("is_liked", activityFeedItem.isLikedByUser());
            values.put("like_count", activityFeedItem.getLikeCount());
            valuesList.add(values);
        }

        mContentResolver.bulkInsert(Tables.ActivityFeedItems.CONTENT_URI, valuesList.toArray(new ContentValues[0]));

        if (notifyChange) {
            notifyChange(TimeConstants.ACTIVITY_FEED_URI);
        }
    }

    /**
     * Refreshes friend attendees and the user's own RSVP status for a batch of stubs. Each stub's
     * status is cleared first and then set from one attendee query. An event with no attendee row
     * gets 3 through the default argument of SparseIntArray.get.
     */
    @Override
    public synchronized void updateAllEventStubsAttendees(List<EventStub> stubs) {
        if (stubs != null && !stubs.isEmpty()) {
            for (EventStub stub : stubs) {
                stub.clearRsvpStatus();
            }

            loadFriendAttendeesIntoEvents(stubs);

            String eventIds = eventIdsAsCommaSeparatedStrings(stubs);
            String query = String.format(SqlQueries.attendeesForEvents, eventIds, AppPreferences.peekInstance().getUserId());
            Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
            try {
                SparseIntArray stubMap = new SparseIntArray();
                while (cursor.moveToNext()) {
                    Attendee attendee = Attendee.createEmpty();
                    DatabaseIO.readCursor(cursor, attendee);
                    stubMap.put(attendee.getEventId(), attendee.getStatus());
                }

                for (EventStub event : stubs) {
                    event.setRsvpStatus(stubMap.get(event.getId(), 3));
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Inserts a tracker row for the current user and this artist with the given status, then
     * notifies the tracker URI with the artist id appended, such as the trackers URI plus "/42"
     * for artist 42.
     */
    @Override
    public synchronized void updateArtistTrackingStatus(int id, int status) {
        ContentValues values = new ContentValues();
        values.put("artist_id", id);
        values.put("status", status);
        values.put("tracker_id", AppPreferences.peekInstance().getUserId());
        mContentResolver.insert(Tables.Trackers.CONTENT_URI, values);
        notifyChange(Uri.withAppendedPath(Tables.Trackers.CONTENT_URI, String.valueOf(id)));
    }

    /**
     * Refreshes one stub in two queries. The friend attendee list gives the count and a preview of
     * at most 12 users, and the attendees table gives the user's own RSVP status. A missing
     * attendee row leaves the stub's status unchanged. The first cursor is closed before the
     * variable is reused, and the finally closes the second one.
     */
    @Override
    public synchronized void updateAttendeesForEventStub(EventStub eventStub) {
        String query = String.format(SqlQueries.attendeeFriendsByName, eventStub.getId(), AppPreferences.peekInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            List<User> friendAttendees = new ArrayList<>();
            while (cursor.moveToNext()) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user);
                user.setFriendStatus(1);
                friendAttendees.add(user);
            }

            eventStub.setFriendAttendeeCount(friendAttendees.size());
            eventStub.setFriendAttendees(ListUtils.takeFirst(friendAttendees, USER_PREVIEW_COUNT_LIMIT));
            cursor.close();

            String[] selectionArgs = {String.valueOf(AppPreferences.peekInstance().getUserId()), String.valueOf(eventStub.getId())};
            cursor = mContentResolver.query(Tables.Attendees.CONTENT_URI, null, "attendee_id = ? AND event_id = ?", selectionArgs, null);
            if (cursor.moveToFirst()) {
                eventStub.setRsvpStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            }

        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the event feed's newest and oldest stream ids and its has-more flag on the feed row,
     * then notifies that row's URI. getEventFeedPagination reads these values back.
     */
    @Override
    public synchronized void updateEventActivityFeedValues(int eventId, String newestStreamId, String oldestStreamId, boolean hasMore) {
        ContentValues values = new ContentValues();
        values.put("newest_stream_id", newestStreamId);
        values.put("oldest_stream_id", oldestStreamId);
        values.put("has_more", hasMore);

        mContentResolver.update(Tables.EventFeeds.CONTENT_URI, values, "id = " + eventId, null);
        notifyChange(Uri.withAppendedPath(Tables.EventFeeds.CONTENT_URI, String.valueOf(eventId)));
    }

    /**
     * Inserts one friend row with the given status and sends no notification.
     */
    @Override
    public synchronized void updateFriendTrackingStatus(int id, int status) {
        ContentValues values = new ContentValues();
        values.put("friend_user_id", id);
        values.put("status", status);
        mContentResolver.insert(Tables.Friends.CONTENT_URI, values);
    }

    /**
     * Builds one row per friend from its id and current friend status and writes them all in one
     * bulkInsert, without notifying.
     */
    @Override
    public synchronized void updateFriendsTrackingStatus(List<User> friends) {
        List<ContentValues> valuesList = new ArrayList<>();
        for (User friend : friends) {
            ContentValues values = new ContentValues();
            values.put("friend_user_id", friend.getId());
            values.put("status", friend.getFriendStatus());
            valuesList.add(values);
        }
        mContentResolver.bulkInsert(Tables.Friends.CONTENT_URI, valuesList.toArray(new ContentValues[0]));
    }

    /**
     * Writes the user's RSVP row and also adds the event to the my_rsvps list of the event map,
     * which is where getAllMyRsvpsInListMap finds it. It then notifies the attendees URI and the
     * per-event RSVP URI.
     */
    @Override
    public synchronized void updateRsvpStatus(int id, int status) {
        ContentValues values = new ContentValues();
        values.put("attendee_id", AppPreferences.peekInstance().getUserId());
        values.put("event_id", id);
        values.put("status", status);
        mContentResolver.insert(Tables.Attendees.CONTENT_URI, values);
        values = EventMapValues.create(id, "my_rsvps");
        mContentResolver.insert(Tables.EventMap.CONTENT_URI, values);
        notifyChange(Tables.Attendees.CONTENT_URI);
        notifyChange(Uri.withAppendedPath(TimeConstants.MY_RSVPS_URI, String.valueOf(id)));
    }

    /**
     * Bulk-inserts status-1 tracker rows for the current user, then notifies one URI per artist.
     * The Iterable is walked twice, so it must support a second pass, and the int loop unboxes
     * each id, so a null id throws NullPointerException.
     */
    @Override
    public synchronized void updateTrackedArtists(Iterable<Integer> artistIds) {
        int userId;
        List<ContentValues> valuesList = new ArrayList<>();
        userId = AppPreferences.peekInstance().getUserId();

        for (Integer artistId : artistIds) {
            ContentValues values = new ContentValues();
            values.put("artist_id", artistId);
            values.put("status", 1);
            values.put("tracker_id", userId);
            valuesList.add(values);
        }
        mContentResolver.bulkInsert(Tables.Trackers.CONTENT_URI, valuesList.toArray(new ContentValues[0]));

        for (int artistId : artistIds) {
            notifyChange(Uri.withAppendedPath(Tables.Trackers.CONTENT_URI, String.valueOf(artistId)));
        }
    }

    /**
     * Builds a row with venue_id, status and the current user as tracker_id and inserts it through
     * the trackers URI. It then notifies that URI with the venue id appended.
     */
    @Override
    public void updateVenueTrackingStatus(int id, int status) {
        ContentValues values = new ContentValues();
        values.put("venue_id", id);
        values.put("status", status);
        values.put("tracker_id", AppPreferences.peekInstance().getUserId());
        mContentResolver.insert(Tables.Trackers.CONTENT_URI, values);
        notifyChange(Uri.withAppendedPath(Tables.Trackers.CONTENT_URI, String.valueOf(id)));
    }

    /**
     * Returns an Observable from the shared ContentObserverRelay for the given URIs; no database
     * query runs here.
     */
    @Override
    public Observable<Uri> watchUri(Uri... uris) {
        return ContentObserverRelay.get().asObservable(uris);
    }

    /**
     * Reads the events in the my_rsvps list where the user's attendee status is 1, 2 or 5, joining
     * the stub, artist, venue and status columns through addEventStubQueryStatements. After
     * extraction, upcoming events come first in ascending date order and past events follow in
     * descending order. Friend attendees are then loaded in one batch.
     */
    @Override
    public synchronized List<EventStub> getAllMyRsvpsInListMap() {
        int userId = AppPreferences.peekInstance().getUserId();

        SqlStatement.Builder sqlBuilder = SqlStatement
                .newBuilder()
                .addProjection(AppUtils.getProjection(Tables.EventMap.class))
                .setFrom("event_map")
                .andWhere("event_map.list_name = \"my_rsvps\"")
                .andWhere("attendees.attendee_id = " + userId)
                .andWhere("(attendees.status = 1 OR attendees.status = 2 OR attendees.status = 5)")
                .orderBy("starts_at, event_stubs.id");

        // sort is false because this builder already orders by starts_at and the stub id; the
        // comparator below reorders in memory anyway.
        addEventStubQueryStatements(sqlBuilder, userId, "event_map.event_id", false);

        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, sqlBuilder.build().compile(), null, null);
        try {
            long millis = System.currentTimeMillis();
            // Upcoming events sort ahead of past ones. Within each side, the start comparison,
            // with end time as the tiebreak, is multiplied by 1 for upcoming and -1 for past. So
            // upcoming events on day 3 and day 9 keep that order, while past events on day 1 and
            // day 20 come out as day 20 first.
            Comparator<EventStub> comparator = (event1, event2) -> {
                boolean isUpcoming1 = DateRangeFormatter.isUpcoming(event1, millis);
                boolean isUpcoming2 = DateRangeFormatter.isUpcoming(event2, millis);
                if (isUpcoming1 != isUpcoming2) {
                    return Boolean.compare(isUpcoming2, isUpcoming1);
                }
                int result = Long.compare(event1.getStartsAtMillis(), event2.getStartsAtMillis());
                return (isUpcoming1 ? 1 : -1) * (result == 0 ? Long.compare((event1.getEndsAtMillis() != null ? event1.getEndsAtMillis() : event1.getStartsAtMillis()), (event2.getEndsAtMillis() != null ? event2.getEndsAtMillis() : event2.getStartsAtMillis())) : result);
            };

            List<EventStub> eventStubs = new ArrayList<>();
            while (cursor.moveToNext()) {
                EventStub stub = extractEventStub(cursor);
                eventStubs.add(stub);
            }

            Collections.sort(eventStubs, comparator);
            loadFriendAttendeesIntoEvents(eventStubs);
            return eventStubs;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads the artist feed paging row with this id into a new pagination object, or returns null
     * when no row exists.
     */
    @Override
    public ArtistFeedPagination getArtistFeedPagination(int id) {
        synchronized (this) {
            ArtistFeedPagination pagination;
            Cursor cursor;
            String query = "id = " + id;
            cursor = mContentResolver.query(Tables.ArtistFeeds.CONTENT_URI, null, query, null, null);

            try {
                if (cursor.moveToFirst()) {
                    pagination = new ArtistFeedPagination(id);
                    DatabaseIO.readCursor(cursor, pagination);
                } else {
                    pagination = null;
                }
            } finally {
                cursor.close();
            }

            return pagination;
        }
    }

    /**
     * Reads the event feed paging row that updateEventActivityFeedValues writes, or returns null
     * when no row exists for the id.
     */
    @Override
    public EventFeedPagination getEventFeedPagination(int id) {
        synchronized (this) {
            EventFeedPagination pagination;
            Cursor cursor;
            String query = "id = " + id;
            cursor = mContentResolver.query(Tables.EventFeeds.CONTENT_URI, null, query, null, null);
            try {
                if (cursor.moveToFirst()) {
                    pagination = new EventFeedPagination(id);
                    DatabaseIO.readCursor(cursor, pagination);
                } else {
                    pagination = null;
                }
            } finally {
                cursor.close();
            }
            return pagination;
        }
    }

    /**
     * Matches the slug column against the argument, bound as a selection argument, and returns
     * null when no genre matches.
     */
    @Override
    public SearchGenre getGenreFromSlug(String genreName) {
        synchronized (this) {
            SearchGenre searchGenre;
            Cursor cursor;
            String query = "slug = ?";
            cursor = mContentResolver.query(Tables.Genres.CONTENT_URI, null, query, new String[]{genreName}, null);
            try {
                if (cursor.moveToFirst()) {
                    searchGenre = new SearchGenre();
                    DatabaseIO.readCursor(cursor, searchGenre);
                } else {
                    searchGenre = null;
                }
            } finally {
                cursor.close();
            }
            return searchGenre;
        }
    }

    /**
     * Returns the current user's stored attendee status for the event, or 0 when no attendee row
     * exists.
     */
    @Override
    public int getRsvpStatus(int eventId) {
        synchronized (this) {
            Cursor cursor = mContentResolver.query(
                    Tables.Attendees.CONTENT_URI,
                    new String[]{"status"},
                    "attendee_id = " + AppPreferences.peekInstance().getUserId() + " AND event_id = " + eventId,
                    null,
                    null);
            try {
                if (cursor.moveToNext()) {
                    return cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                } else {
                    return 0;
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Reads the user feed paging row with this id into a new pagination object, or returns null
     * when no row exists.
     */
    @Override
    public UserFeedPagination getUserFeedPagination(int id) {
        synchronized (this) {
            UserFeedPagination pagination;
            Cursor cursor;
            String query = "id = " + id;
            cursor = mContentResolver.query(Tables.UserFeeds.CONTENT_URI, null, query, null, null);

            try {
                if (cursor.moveToFirst()) {
                    pagination = new UserFeedPagination(id);
                    DatabaseIO.readCursor(cursor, pagination);
                } else {
                    pagination = null;
                }
            } finally {
                cursor.close();
            }

            return pagination;
        }
    }

    /**
     * Wraps the single user in a list for the bulk write, then notifies the friends URI when
     * asked.
     */
    @Override
    public synchronized void updateFriendTrackingStatus(User user, boolean notifyChange) {
        List<User> userList = new ArrayList<>();
        userList.add(user);
        updateFriendsTrackingStatus(userList);
        if (notifyChange) {
            notifyChange(Tables.Friends.CONTENT_URI);
        }
    }

    /**
     * Skips null or empty lists, then joins the ids and fills the caller's map. Neither this
     * overload nor the private one it calls takes the lock.
     */
    @Override
    public void loadArtistIdTrackerStatusMap(SparseIntArray modificationMap, int userId, List<Integer> artistIds) {
        if (artistIds != null && !artistIds.isEmpty()) {
            String ids = idsAsCommaSeparatedStrings(artistIds);
            loadArtistIdTrackerStatusMap(modificationMap, userId, ids);
        }
    }

    /**
     * Formats purchasesByDateQuery with the current user id, reads the rows through
     * getPurchases(String) and logs the result before returning it.
     */
    @Override
    public synchronized ArrayList<Purchase> getPurchases() {

        String query = String.format(SqlQueries.purchasesByDateQuery,
                AppPreferences.peekInstance().getUserId());

        ArrayList<Purchase> purchases = getPurchases(query);
        Log2.logObject(purchases);
        return purchases;
    }

    /**
     * Single-artist form that runs the batched version with a one-element list.
     */
    @Override
    public synchronized void loadFriendTrackersIntoArtist(ArtistStub artistStub) {
        List<ArtistStub> artistStubs = new ArrayList<>();
        artistStubs.add(artistStub);
        loadFriendTrackersIntoArtist(artistStubs);
    }
}

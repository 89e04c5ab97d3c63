/*
 * Reads and writes the app's local cache through a ContentResolver, turning joined query rows into
 * model objects and model changes into table rows. Most reads format a QueryTemplates pattern,
 * often with the current user id from AppSession, send it to the Tables.RAW_QUERY uri, and fill
 * several models from one row with DatabaseIO.readCursor. Writes go through insert, bulkInsert,
 * update or delete on per-table uris, and many then call notifyChange on a ContentUris2 or table
 * uri so observers reload. One shared instance from getInstance holds the application context and
 * its resolver, and most public methods are synchronized on it. List readers batch follow-up
 * lookups, such as friends attending events or tracking artists, into one IN query over
 * comma-joined ids. A cleanup pass removes past events and unreferenced feed, ticket, attendee and
 * venue rows in a fixed order; other paths read device contacts and calendars and copy an event
 * into the system calendar.
 */
package com.elvavik.database;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.elvavik.R;
import com.elvavik.d.ContentUris2;
import com.elvavik.d.QueryTemplates;
import com.elvavik.n.AppSession;
import com.elvavik.object.ActivityFeedGroup;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.object.ActivityFeedItemActor;
import com.elvavik.object.ActivityFeedItemObject;
import com.elvavik.object.Artist;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.Attendee;
import com.elvavik.object.CalendarAccount;
import com.elvavik.object.CloudItem;
import com.elvavik.object.Event;
import com.elvavik.object.EventStub;
import com.elvavik.object.FeedPagination;
import com.elvavik.object.FriendToInvite;
import com.elvavik.object.PaymentMethod;
import com.elvavik.object.Post;
import com.elvavik.object.Purchase;
import com.elvavik.object.RecommendedArtistStub;
import com.elvavik.object.Ticket;
import com.elvavik.object.User;
import com.elvavik.object.Venue;
import com.elvavik.object.VenueStub;
import com.elvavik.r.Logger;
import com.elvavik.r.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

/**
 * Readers look up columns by names of the form "table#column", such as "trackers#status" or
 * "event_stubs#id", so every template they run must alias its columns that way. A missing column
 * makes getColumnIndexOrThrow throw IllegalArgumentException, which only some readers catch.
 */
public class DatabaseHelper {

    /**
     * The single shared instance; it is created by the first getInstance call and never replaced
     * afterwards.
     */
    private static DatabaseHelper helper;
    /**
     * Only the application context is kept, so the long-lived singleton does not hold a
     * shorter-lived context such as an activity.
     */
    private Context mContext;
    private ContentResolver mContentResolver;

    private DatabaseHelper(Context context) {
        mContext = context.getApplicationContext();
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * Lazy creation: only the first caller's context is used, and later calls return the same
     * instance whatever context they pass.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        return helper;
    }

    /**
     * Reports success only by whether the provider returned a uri for the new row; a null uri from
     * insert gives false.
     */
    public synchronized boolean insertValues(Uri uri, ContentValues values) {
        Uri newUri = mContentResolver.insert(uri, values);
        return (newUri != null) ? true : false;
    }

    /**
     * The list is copied into an array for bulkInsert, and the provider's count of rows it
     * inserted is returned; an empty list becomes an empty array.
     */
    public synchronized int bulkInsertValues(Uri uri, ArrayList<ContentValues> values) {
        return mContentResolver.bulkInsert(uri, values.toArray(new ContentValues[values.size()]));
    }


    /**
     * Builds a full Artist from four queries run in sequence: the artist row, its upcoming events
     * with venues, a limited list of users tracking it, and similar artists. Returns null when the
     * first query finds no row, and none of the later queries run in that case.
     */
    public synchronized Artist getArtist(int artistId) {
        Artist artist = null;
        // The template takes the current user id first and the artist id second; the arguments
        // must stay in that order to match its placeholders.
        String query = String.format(QueryTemplates.GET_ARTIST, AppSession.getInstance().getUserId(), artistId);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            if (cursor.moveToFirst()) {
                artist = new Artist();
                DatabaseIO.readCursor(cursor, artist);
                int status;
                // The tracked-status column may be absent from the row; getColumnIndexOrThrow then
                // throws IllegalArgumentException, which is caught so the artist keeps its default
                // status.
                try {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow("trackers#status"));
                    artist.setTrackedStatus(status);
                } catch(IllegalArgumentException e) {
                    Logger.log("no track status for artist, no big deal");
                }

                // The cursor variable is reused for each later query, so the previous cursor is
                // closed before reassignment; the finally block only reaches the last one
                // assigned.
                cursor.close();


                //upcoming events
                ArrayList<EventStub> upcomingEvents = new ArrayList<EventStub>();
                ArrayList<VenueStub> eventVenues = new ArrayList<VenueStub>();
                query = String.format(QueryTemplates.ARTIST_UPCOMING_EVENTS, artistId);
                cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
                // Each row carries an event and its venue together, read into two parallel lists;
                // the venues are matched back to events by id at the end of the method.
                while (cursor.moveToNext()) {
                    EventStub eventStub = new EventStub();
                    VenueStub venueStub = new VenueStub();
                    DatabaseIO.readCursor(cursor, eventStub);
                    DatabaseIO.readCursor(cursor, venueStub);
                    upcomingEvents.add(eventStub);
                    eventVenues.add(venueStub);
                }
                artist.setUpcomingEvents(upcomingEvents);
                artist.setEventVenues(eventVenues);
                cursor.close();


                //artist trackers
                query = String.format(QueryTemplates.ARTIST_TRACKERS_LIMITED, artistId, AppSession.getInstance().getUserId(), 12);
                ArrayList<User> trackers = new ArrayList<User>();
                cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
                while (cursor.moveToNext()) {
                    User user = new User();
                    DatabaseIO.readCursor(cursor, user);
                    // The value the query computed under order_key replaces the user's friend
                    // status, so each tracker carries the query's ordering value as its status.
                    int orderedStatus = cursor.getInt(cursor.getColumnIndexOrThrow("order_key"));
                    user.setFriendStatus(orderedStatus);
                    trackers.add(user);
                }
                artist.setTrackers(trackers);
                cursor.close();


                query = String.format(QueryTemplates.SIMILAR_ARTISTS, artistId);
                // The current user's tracked artists come from a separate query; contains compares
                // with ArtistStub.equals to flag similar artists already tracked.
                ArrayList<ArtistStub> trackedArtists = getMyTrackedArtists();
                ArrayList<ArtistStub> similarArtists = new ArrayList<ArtistStub>();
                cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
                while (cursor.moveToNext()) {
                    ArtistStub stub = new ArtistStub();
                    DatabaseIO.readCursor(cursor, stub);
                    //mark artists as tracked
                    if (trackedArtists.contains(stub)) {
                        stub.setTrackedStatus(1);
                    }
                    // The score column is read as a double and cast to int, which truncates toward
                    // zero: 0.87 becomes 0 and 3.9 becomes 3.
                    stub.setScore((int) (cursor.getDouble(cursor.getColumnIndexOrThrow("similar_artists#score"))));
                    similarArtists.add(stub);
                }
                artist.setSimilarArtists(similarArtists);

                // One ArtistStub built from the artist is shared by all upcoming events. Each
                // event gets the first venue whose id equals its venueId, and with no match its
                // venue stub stays unset. For example, an event with venueId 7 and venues with ids
                // 3 and 7 links the second venue.
                ArtistStub stub = new ArtistStub(artist);
                for (EventStub event : artist.getUpcomingEvents()) {
                    event.setArtistStub(stub);
                    int venueId = event.getVenueId();
                    for (VenueStub venue : artist.getEventVenues()) {
                        if (venue.getId() == venueId) {
                            event.setVenueStub(venue);
                            break;
                        }
                    }
                }
            }
        } finally {
            cursor.close();
        }

        return artist;

    }


    /**
     * Formats GET_EVENT with the current user id first and the event id second; it is static so
     * the query text can be built without an instance.
     */
    public static String buildGetEventQuery(int eventId) {
        return String.format(QueryTemplates.GET_EVENT, AppSession.getInstance().getUserId(), eventId);
    }


    /**
     * Builds a full Event from its joined row plus three follow-up queries: the lineup, the
     * tickets and a limited attendee list. Returns null when the event row is missing.
     */
    public synchronized Event getEvent(int eventId) {
        String query = buildGetEventQuery(eventId);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        Event event = null;
        try {
            // One joined row yields the event, its Venue and an ArtistStub, each read by
            // DatabaseIO from its own column group.
            if (cursor.moveToFirst()) {
                event = new Event();
                DatabaseIO.readCursor(cursor, event);

                Venue venue = new Venue();
                DatabaseIO.readCursor(cursor, venue);

                ArtistStub artistStub = new ArtistStub();
                DatabaseIO.readCursor(cursor, artistStub);

                event.setVenue(venue);
                event.setArtistStub(artistStub);

                int status;
                // The RSVP column is optional; when it is missing the IllegalArgumentException is
                // caught and the event keeps its default RSVP status.
                try {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow("attendees#status"));
                    event.setRsvpStatus(status);
                } catch(IllegalArgumentException e) {
                    Logger.log("no rsvp status for event, no big deal");
                }

                cursor.close();

                ArrayList<ArtistStub> lineup = new ArrayList<ArtistStub>();
                String lineupQuery = String.format(QueryTemplates.EVENT_LINEUP, eventId);
                cursor = mContentResolver.query(Tables.RAW_QUERY, null, lineupQuery, null, null);
                while (cursor.moveToNext()) {
                    ArtistStub stub = new ArtistStub();
                    DatabaseIO.readCursor(cursor, stub);
                    lineup.add(stub);
                }
                event.setLineup(lineup);
                cursor.close();


                ArrayList<Ticket> tickets = new ArrayList<Ticket>();
                // Tickets are read straight from the tickets table with a where clause on event_id
                // instead of through a raw query.
                cursor = mContentResolver.query(Tables.Tickets.CONTENT_URI, null, "event_id = " + event.getId(), null, null);
                while (cursor.moveToNext()) {
                    Ticket ticket = new Ticket();
                    DatabaseIO.readCursor(cursor, ticket);
                    tickets.add(ticket);
                }
                // Official tickets sort before unofficial ones. When both sides have equal
                // officialness and non-null types, type "Tickets" sorts ahead of any other type;
                // every other pair ties. Collections.sort is stable, so tied tickets keep the
                // cursor's order. Example: unofficial Tickets, official VIP, official Tickets
                // sorts to official Tickets, official VIP, unofficial Tickets.
                Collections.sort(tickets, new Comparator<Ticket>() {
                    @Override
                    public int compare(Ticket lhs, Ticket rhs) {
                        if (lhs.isOfficial() && !rhs.isOfficial()) {
                            return -1;
                        } else if (!lhs.isOfficial() && rhs.isOfficial()) {
                            return 1;
                        } else if (lhs.getTicketType() != null && rhs.getTicketType() != null) {
                            if (lhs.getTicketType().equals("Tickets") && !rhs.getTicketType().equals("Tickets")) {
                                return -1;
                            } else if (!lhs.getTicketType().equals("Tickets") && rhs.getTicketType().equals("Tickets")) {
                                return 1;
                            } else {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    }
                });
                event.setTickets(tickets);
                cursor.close();


                ArrayList<User> attendees = new ArrayList<>();

                //attendee list for entire event
                String attendeesQuery = String.format(QueryTemplates.EVENT_ATTENDEES_LIMITED, eventId, AppSession.getInstance().getUserId(), 12);
                // The template receives the event id, the current user id and 12; as with
                // trackers, order_key becomes each attendee's friend status.
                cursor = mContentResolver.query(Tables.RAW_QUERY, null, attendeesQuery, null, null);
                while (cursor.moveToNext()) {
                    User attendee = new User();
                    DatabaseIO.readCursor(cursor, attendee);
                    int orderedStatus = cursor.getInt(cursor.getColumnIndexOrThrow("order_key"));
                    attendee.setFriendStatus(orderedStatus);
                    attendees.add(attendee);
                }
                event.setAttendees(attendees);
            }
        } finally {
            cursor.close();
        }

        return event;

    }


    /**
     * Reads the tracked-artists list for any user id; an unknown id or a user with no trackers
     * yields an empty list rather than null.
     */
    public synchronized ArrayList<ArtistStub> getTrackedArtists(int userId) {
        String query = String.format(QueryTemplates.TRACKED_ARTISTS, userId);
        ArrayList<ArtistStub> artistList = new ArrayList<ArtistStub>();
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            while (cursor.moveToNext()) {
                ArtistStub stub = new ArtistStub();
                DatabaseIO.readCursor(cursor, stub);
                artistList.add(stub);
            }
        } finally {
            cursor.close();
        }

        return artistList;
    }

    /**
     * Applies getTrackedArtists to the id of the user held by AppSession.
     */
    public synchronized ArrayList<ArtistStub> getMyTrackedArtists() {
        return getTrackedArtists(AppSession.getInstance().getUserId());
    }


    /**
     * Counts attendee rows for the event whose attendee is a friend with status 1. The loop body
     * returns on the first row, so it runs at most once, and 0 is returned only when moveToFirst
     * fails.
     */
    public synchronized int getFriendAttendeesCount(int eventId) {
        String query = String.format("SELECT count(*) FROM attendees JOIN friends ON attendees.attendee_id = friends.friend_user_id WHERE attendees.event_id = %s AND friends.status = 1", eventId);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            while (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow("count(*)"));
            }
        } finally {
            cursor.close();
        }
        return 0;
    }


    /**
     * Logs the template text, then groups and sorts the feed rows; the ACTIVITY_FEED template is
     * used as is, with no formatting.
     */
    public synchronized ArrayList<ActivityFeedGroup> getActivityFeedItems() {
        Logger.logValues("query", QueryTemplates.ACTIVITY_FEED);
        ArrayList<ActivityFeedGroup> groups = buildActivityFeedGroups(QueryTemplates.ACTIVITY_FEED);
        return groups;
    }


    /**
     * Returns null when no row matches. The artist and venue stubs come from the same row as the
     * event, and the RSVP status is set only when the query projects attendees#status.
     */
    public synchronized EventStub getEventStub(int eventId) {
        EventStub stub = null;
        String query = String.format(QueryTemplates.GET_EVENT_STUB, AppSession.getInstance().getUserId(), eventId);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            if (cursor.moveToFirst()) {
                stub = new EventStub();
                DatabaseIO.readCursor(cursor, stub);
                ArtistStub artistStub = new ArtistStub();
                DatabaseIO.readCursor(cursor, artistStub);
                VenueStub venueStub = new VenueStub();
                DatabaseIO.readCursor(cursor, venueStub);
                stub.setArtistStub(artistStub);
                stub.setVenueStub(venueStub);
                loadMyRsvpStatusIntoEventStub(stub, cursor);
            }
        } finally {
            cursor.close();
        }
        return stub;
    }


    /**
     * Returns only the stub row, with tracked status when the query supplies trackers#status;
     * unlike getArtist it runs no follow-up queries.
     */
    public synchronized ArtistStub getArtistStub(int artistId) {
        ArtistStub stub = null;
        String query = String.format(QueryTemplates.GET_ARTIST_STUB, AppSession.getInstance().getUserId(), artistId);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            if (cursor.moveToFirst()) {
                stub = new ArtistStub();
                DatabaseIO.readCursor(cursor, stub);

                int status;
                try {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow("trackers#status"));
                    stub.setTrackedStatus(status);
                } catch (IllegalArgumentException e) {
                    Logger.log("no track status for artist, no big deal");
                }
            }
        } finally {
            cursor.close();
        }
        return stub;
    }


    /**
     * Each row holds one event the current user has an RSVP for, along with its artist and venue;
     * the RSVP status is read before the stubs are linked, from the same row.
     */
    public synchronized ArrayList<EventStub> getMyRsvps() {
        ArrayList<EventStub> rsvps = new ArrayList<EventStub>();

        String query = String.format(QueryTemplates.MY_RSVPS, AppSession.getInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            while (cursor.moveToNext()) {
                EventStub stub = new EventStub();
                DatabaseIO.readCursor(cursor, stub);
                loadMyRsvpStatusIntoEventStub(stub, cursor);

                ArtistStub artistStub = new ArtistStub();
                DatabaseIO.readCursor(cursor, artistStub);

                VenueStub venueStub = new VenueStub();
                DatabaseIO.readCursor(cursor, venueStub);

                stub.setArtistStub(artistStub);
                stub.setVenueStub(venueStub);

                rsvps.add(stub);
            }
        } finally {
            cursor.close();
        }
        return rsvps;
    }


    /**
     * The FRIENDS template is run without formatting, so it takes no user id argument.
     */
    public synchronized ArrayList<User> getFriends() {

        ArrayList<User> friends = new ArrayList<User>();
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, QueryTemplates.FRIENDS, null, null);
        try {
            while (cursor.moveToNext()) {
                User friend = new User();
                DatabaseIO.readCursor(cursor, friend);
                friends.add(friend);
            }
        } finally {
            cursor.close();
        }
        return friends;
    }


    /**
     * Only friend rows with status 1 are returned, in cursor order; duplicate ids in the table
     * would appear twice.
     */
    public synchronized ArrayList<Integer> getFriendsIds() {
        ArrayList<Integer> friends = new ArrayList<Integer>();
        String query = "SELECT friends.friend_user_id FROM friends WHERE friends.status = 1";
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            while (cursor.moveToNext()) {
                int friend = cursor.getInt(cursor.getColumnIndexOrThrow("friend_user_id"));
                friends.add(friend);
            }
        } finally {
            cursor.close();
        }
        return friends;
    }

    /**
     * Returns null for an unknown id. When the row has no friends#status column,
     * loadFriendStatusIntoUser sets the status to 2.
     */
    public synchronized User getUser(int userId) {
        User user = null;
        String query = String.format(QueryTemplates.GET_USER, userId);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            if (cursor.moveToFirst()) {
                user = new User();
                DatabaseIO.readCursor(cursor, user);
                loadFriendStatusIntoUser(cursor, user);
            }
        } finally {
            cursor.close();
        }
        return user;
    }


    /**
     * The query is formatted with the given user id and logged before being grouped into feed
     * groups.
     */
    public synchronized ArrayList<ActivityFeedGroup> getUserActivities(int userId) {
        String query = String.format(QueryTemplates.USER_ACTIVITIES, userId);
        Logger.logValues("get users activity query", query);
        ArrayList<ActivityFeedGroup> groups = buildActivityFeedGroups(query);
        return groups;
    }


    /**
     * Formats the event feed template with the event id and groups its rows the same way as the
     * main feed.
     */
    public synchronized ArrayList<ActivityFeedGroup> getEventActivityFeedItems(int eventId) {
        ArrayList<ActivityFeedGroup> eventFeed = buildActivityFeedGroups(String.format(QueryTemplates.EVENT_ACTIVITY_FEED, eventId));
        return eventFeed;
    }


    /**
     * Groups event rows by artist into CloudItems, each holding the artist's stub and all of its
     * events from the query, then loads friend attendees for every event in one batch.
     */
    public synchronized ArrayList<CloudItem> getCloud() {
        ArrayList<CloudItem> cloudItems = new ArrayList<CloudItem>();

        String query = String.format(QueryTemplates.CLOUD, AppSession.getInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            while (cursor.moveToNext()) {
                // Rows for the same artist need not be adjacent, so a linear search over the items
                // built so far finds the match; the cost grows with artists times rows.
                int artistId = cursor.getInt(cursor.getColumnIndexOrThrow("artist_stubs#id"));
                CloudItem existingCloudItem = null;
                for (CloudItem cloudItem : cloudItems) {
                    if (artistId == cloudItem.getArtistStub().getId()) {
                        existingCloudItem = cloudItem;
                        break;
                    }
                }
                // The first row seen for an artist supplies its stub; later rows for the same
                // artist only add events.
                if (existingCloudItem == null) {
                    existingCloudItem = new CloudItem();
                    //add artist to cloud item
                    ArtistStub stub = new ArtistStub();
                    DatabaseIO.readCursor(cursor, stub);
                    existingCloudItem.setArtistStub(stub);
                    cloudItems.add(existingCloudItem);
                }
                //add event to cloud item
                EventStub eventStub = new EventStub();
                DatabaseIO.readCursor(cursor, eventStub);
                VenueStub venueStub = new VenueStub();
                DatabaseIO.readCursor(cursor, venueStub);
                loadMyRsvpStatusIntoEventStub(eventStub, cursor);
                eventStub.setVenueStub(venueStub);
                // All events of one artist share the same ArtistStub instance, so a change to it
                // shows on every event in that item.
                eventStub.setArtistStub(existingCloudItem.getArtistStub());
                existingCloudItem.addEventStub(eventStub);
            }
            cursor.close();

            // One batched friend-attendee query covers the events of every item instead of one
            // query per item; it is skipped when the cloud is empty.
            if (cloudItems.size() > 0) {
                ArrayList<EventStub> events = new ArrayList<EventStub>();
                for (CloudItem item : cloudItems) {
                    events.addAll(item.getEventStubs());
                }
                loadFriendAttendeesIntoEvents(events);
            }
        } finally {
            cursor.close();
        }

        return cloudItems;
    }


    public synchronized ArrayList<EventStub> getAllLocalEvents() {
        // This and the following list readers differ only in template; getEventList fills artist,
        // venue, RSVP status and friend attendees for each.
        ArrayList<EventStub> events = getEventList(String.format(QueryTemplates.LOCAL_EVENTS, AppSession.getInstance().getUserId()));
        return events;
    }


    public synchronized ArrayList<EventStub> getRecommendedEvents() {
        ArrayList<EventStub> recommended = getEventList(String.format(QueryTemplates.RECOMMENDED_EVENTS, AppSession.getInstance().getUserId()));
        return recommended;
    }

    public synchronized ArrayList<EventStub> getFriendEvents() {
        ArrayList<EventStub> friendsEvents = getEventList(String.format(QueryTemplates.FRIEND_EVENTS, AppSession.getInstance().getUserId()));
        // Sorts by number of friend attendees, most first: an event with 5 friends against one
        // with 2 gives 2 - 5 = -3, so the event with 5 comes first.
        Collections.sort(friendsEvents, new Comparator<EventStub>() {
            @Override
            public int compare(EventStub eventStub, EventStub eventStub1) {
                return eventStub1.getFriendAttendees().size() - eventStub.getFriendAttendees().size();
            }
        });
        return friendsEvents;
    }


    public synchronized ArrayList<EventStub> getPopularEvents() {
        ArrayList<EventStub> popularEvents = getEventList(String.format(QueryTemplates.POPULAR_EVENTS, AppSession.getInstance().getUserId()));
        return popularEvents;
    }


    public synchronized ArrayList<EventStub> getJustAnnouncedEvents() {
        ArrayList<EventStub> justAnnouncedEvents = getEventList(String.format(QueryTemplates.JUST_ANNOUNCED_EVENTS, AppSession.getInstance().getUserId()));
        return justAnnouncedEvents;
    }


    /**
     * Replaces the stub's attendees with the friends the query returns, then refreshes the stub's
     * RSVP status from the current user's own attendee row.
     */
    public synchronized void updateAttendeesForEventStub(EventStub stub) {
        String query = String.format(QueryTemplates.EVENT_FRIEND_ATTENDEES, stub.getId(), AppSession.getInstance().getUserId());
        Logger.logValues("update attendees query", query);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            // Attendees are cleared before the rows are read, so repeated calls do not add the
            // same friends twice.
            stub.clearAttendees();
            while (cursor.moveToNext()) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user);
                // Every row of this query is treated as a friend, so each user gets friend status
                // 1 regardless of stored status.
                user.setFriendStatus(1);
                stub.addAttendee(user);
            }

            cursor.close();

            // With no own attendee row, the stub keeps the RSVP status it already had, because
            // this method never clears it.
            String whereClause = "attendee_id = ? AND event_id = ?";
            String[] whereArgs = new String[] { "" + AppSession.getInstance().getUserId(), "" + stub.getId() };
            cursor = mContentResolver.query(Tables.Attendees.CONTENT_URI, null, whereClause, whereArgs, null);
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                stub.setRsvpStatus(status);
            }

        } finally {
            cursor.close();
        }
    }

    public synchronized void updateRsvpStatusForEventStub(EventStub stub) {
        // The stub takes the status of the current user's attendees row for this event. It is
        // unchanged when there is none.
        String[] whereArgs = new String[] { "" + AppSession.getInstance().getUserId(), "" + stub.getId() };
        Cursor cursor = mContentResolver.query(Tables.Attendees.CONTENT_URI, new String[] { "status" }, "attendee_id = ? AND event_id = ?", whereArgs, null);
        try {
            if (cursor.moveToFirst()) {
                stub.setRsvpStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Refreshes many stubs with two batched queries: friend attendees through
     * loadFriendAttendeesIntoEvents and the current user's RSVPs through MY_RSVPS_FOR_EVENTS.
     */
    public synchronized void updateAllEventStubsAttendees(ArrayList<EventStub> eventStubs) {
        // Returns before building any query, which also avoids formatting an empty id list into
        // the templates.
        if (eventStubs.size() == 0) {
            return;
        }
        // loadFriendAttendeesIntoEvents only appends, so attendees and RSVP status are cleared
        // first to make the reload replace rather than add.
        for (EventStub stub : eventStubs) {
            stub.clearAttendees();
            stub.clearRsvpStatus();
        }

        loadFriendAttendeesIntoEvents(eventStubs);

        String ids = eventIdsAsCommaSeparatedStrings(eventStubs);
        String query = String.format(QueryTemplates.MY_RSVPS_FOR_EVENTS, ids, AppSession.getInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            // Maps event id to the user's RSVP status; if two rows share an event id, the later
            // row's status wins.
            SparseIntArray map = new SparseIntArray();
            while (cursor.moveToNext()) {
                Attendee attendee = new Attendee();
                DatabaseIO.readCursor(cursor, attendee);
                map.put(attendee.getEventId(), attendee.getStatus());
            }
            for (EventStub stub : eventStubs) {
                // Events with no RSVP row get 3. For example, with rows for events 10 and 12 only,
                // a stub with id 11 is set to 3.
                int rsvp = map.get(stub.getId(), 3);
                stub.setRsvpStatus(rsvp);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Finds event stub ids that no event_map row references; the column is aliased
     * "event_stubs#id" to match the lookup below.
     */
    public synchronized ArrayList<Integer> getOrphanedEventStubs() {
        ArrayList<Integer> ids = new ArrayList<Integer>();

        String query = "SELECT event_stubs.id AS 'event_stubs#id'" +
                " FROM event_stubs" +
                " WHERE event_stubs.id" +
                " NOT IN " +
                "(SELECT event_map.event_id AS 'event_map#event_id'" +
                " FROM event_map)";

        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            int idColumn = cursor.getColumnIndexOrThrow("event_stubs#id");
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(idColumn));
            }
        } finally {
            cursor.close();
        }

        return ids;
    }



    /**
     * Thin wrapper around ContentResolver.delete that returns the number of deleted rows; other
     * helpers here route their deletes through it.
     */
    public synchronized int delete(Uri uri, String where, String[] selectionArgs) {
        return mContentResolver.delete(uri, where, selectionArgs);
    }

    /**
     * A null where clause deletes every event_map row.
     */
    public synchronized int clearEventMap() {
        return mContentResolver.delete(Tables.EventMap.CONTENT_URI, null, null);
    }

    /**
     * Deletes only rows whose list_name equals the key; the key is bound as an argument, not
     * concatenated into the clause.
     */
    public synchronized int clearEventMapList(String key) {
        return mContentResolver.delete(Tables.EventMap.CONTENT_URI, "list_name = ?", new String[]{key});
    }




    /**
     * Writes the current user's RSVP for the event as an insert into the attendees table with
     * attendee, event and status columns.
     */
    public synchronized void updateRsvpStatus(int eventId, int status) {
        ContentValues values = new ContentValues();
        values.put("attendee_id", AppSession.getInstance().getUserId());
        values.put("event_id", eventId);
        values.put("status", status);
        mContentResolver.insert(Tables.Attendees.CONTENT_URI, values);

        // Both the attendees table uri and the RSVPS uri are notified so observers of either
        // reload.
        mContentResolver.notifyChange(Tables.Attendees.CONTENT_URI, null);
        mContentResolver.notifyChange(ContentUris2.RSVPS, null);
    }

    /**
     * Stores the current user's tracking status for one artist and notifies observers of the
     * trackers table.
     */
    public synchronized void updateArtistTrackingStatus(int artistId, int status) {
        ContentValues values = new ContentValues();
        values.put("artist_id", artistId);
        values.put("status", status);
        values.put("tracker_id", AppSession.getInstance().getUserId());
        mContentResolver.insert(Tables.Trackers.CONTENT_URI, values);
        mContentResolver.notifyChange(Tables.Trackers.CONTENT_URI, null);
    }

    /**
     * Marks each id as tracked with status 1 for the current user in one bulkInsert; unlike the
     * single-artist version, no change notification is sent.
     */
    public synchronized void updateTrackedArtists(ArrayList<Integer> artistIds) {
        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (int id : artistIds) {
            ContentValues values = new ContentValues();
            values.put("artist_id", id);
            values.put("status", 1);
            values.put("tracker_id", AppSession.getInstance().getUserId());
            valuesList.add(values);
        }
        mContentResolver.bulkInsert(Tables.Trackers.CONTENT_URI, valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    /**
     * Wraps the user in a one-item list for the bulk path; the flag only decides whether the
     * friends table uri is notified afterwards.
     */
    public synchronized void updateFriendTrackingStatus(User user, boolean shouldRemoteMenuSection) {
        ArrayList<User> list = new ArrayList<>();
        list.add(user);
        updateFriendsTrackingStatus(list);

        if (shouldRemoteMenuSection) {
            mContentResolver.notifyChange(Tables.Friends.CONTENT_URI, null);
        }
    }

    /**
     * Writes a single friend row by id and status with no notification.
     */
    public synchronized void updateFriendTrackingStatus(int userId, int status) {
        ContentValues values = new ContentValues();
        values.put("friend_user_id", userId);
        values.put("status", status);
        mContentResolver.insert(Tables.Friends.CONTENT_URI, values);
    }

    /**
     * Builds one row per user from its id and friend status and writes them all in one bulkInsert.
     */
    public synchronized void updateFriendsTrackingStatus(ArrayList<User> users) {
        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (User user : users) {
            ContentValues values = new ContentValues();
            values.put("friend_user_id", user.getId());
            values.put("status", user.getFriendStatus());
            valuesList.add(values);
        }
        mContentResolver.bulkInsert(Tables.Friends.CONTENT_URI, valuesList.toArray(new ContentValues[valuesList.size()]));
    }


    /**
     * Writes the like flag and like count for one feed item by id; the updateCount flag only
     * controls whether the activity feed uri is notified.
     */
    public synchronized void updateActivityFeedLikeStatus(ActivityFeedItem item, boolean updateCount) {
        Logger.logValues("updating user like status in the database, like = ", item.isLikedByUser());
        ContentValues values = new ContentValues();
        values.put("is_liked", item.isLikedByUser());
        values.put("like_count", item.getLikeCount());
        mContentResolver.update(Tables.ActivityFeedItems.CONTENT_URI, values, "id = " + item.getId(), null);
        if(updateCount) {
            mContentResolver.notifyChange(ContentUris2.ACTIVITY_FEED, null);
        }
    }

    /**
     * Writes like data for every item in the group through bulkInsert, including each item's id;
     * notify decides whether the activity feed uri is notified.
     */
    public synchronized void updateActivityGroupLikeStatus(ActivityFeedGroup group, boolean notify){
        Logger.log("updating group like status in the database");
        ArrayList<ContentValues> values = new ArrayList<>();
        for(ActivityFeedItem item : group.getActivities()){
            ContentValues activityValues = new ContentValues();
            activityValues.put("id", item.getId());
            activityValues.put("is_liked", item.isLikedByUser());
            activityValues.put("like_count", item.getLikeCount());
            values.add(activityValues);
        }
        mContentResolver.bulkInsert(Tables.ActivityFeedItems.CONTENT_URI, values.toArray(new ContentValues[values.size()]));
        if(notify) {
            mContentResolver.notifyChange(ContentUris2.ACTIVITY_FEED, null);
        }
    }

    /**
     * Stores the newest group id as the latest stream id and the oldest group id as the oldest,
     * for the user row with the given id; returns rows updated.
     */
    public synchronized int updateUsersLatestActivityItemStreamId(int userId, FeedPagination pagination){
        ContentValues values = new ContentValues();
        values.put("latest_activity_item_stream_id", pagination.getNewestGroupId());
        values.put("oldest_activity_item_stream_id", pagination.getOldestGroupId());
        return mContentResolver.update(Tables.Users.CONTENT_URI, values, "id = " + userId, null);
    }

    /**
     * Returns the number of user rows updated, 0 when no row has that id.
     */
    public synchronized int updateUserHasMoreActivitiesAndExpiration(int userId, boolean hasMoreActivities, long expiration){
        ContentValues values = new ContentValues();
        values.put("has_more_activities", hasMoreActivities);
        values.put("expiration_date", expiration);
        return mContentResolver.update(Tables.Users.CONTENT_URI, values, "id = " + userId, null);
    }

    /**
     * Copies the event's attendee list expiration into its events row; no observers are notified.
     */
    public synchronized void updateEventAttendeeListExpiration(Event event) {
        ContentValues values = new ContentValues();
        values.put("attendees_list_expiration", event.getAttendeeListExpiration());
        mContentResolver.update(Tables.Events.CONTENT_URI, values, "id = " + event.getId(), null);
    }

    /**
     * Copies the event's four feed paging values into its row without notifying observers, unlike
     * the overload below.
     */
    public synchronized void updateEventActivityFeedValues(Event event) {
        ContentValues values = new ContentValues();
        values.put("event_activity_feed_expiration", event.getActivityFeedExpiration());
        values.put("event_activity_feed_latest_stream_id", event.getLatestActivityFeedId());
        values.put("event_activity_feed_oldest_stream_id", event.getOldestStreamId());
        values.put("event_activity_feed_has_more", event.doesActivityFeedHaveMore());
        mContentResolver.update(Tables.Events.CONTENT_URI, values, "id = " + event.getId(), null);
    }

    /**
     * Same columns as the Event overload but from explicit values, and it notifies the event
     * activity feed uri afterwards.
     */
    public synchronized void updateEventActivityFeedValues(int eventId, long expiration, String latestId, String oldestId, boolean hasMore) {
        ContentValues values = new ContentValues();
        values.put("event_activity_feed_expiration", expiration);
        values.put("event_activity_feed_latest_stream_id", latestId);
        values.put("event_activity_feed_oldest_stream_id", oldestId);
        values.put("event_activity_feed_has_more", hasMore);
        mContentResolver.update(Tables.Events.CONTENT_URI, values, "id = " + eventId, null);
        mContentResolver.notifyChange(ContentUris2.EVENT_ACTIVITY_FEED, null);
    }


    /**
     * Updates the artists row keyed by getArtistId with the trackers list expiration.
     */
    public synchronized void updateArtistTrackersListExpiration(Artist artist) {
        ContentValues values = new ContentValues();
        values.put("trackers_list_expiration", artist.getTrackersListExpiration());
        mContentResolver.update(Tables.Artists.CONTENT_URI, values, "id = " + artist.getArtistId(), null);
    }

    /**
     * Pairs each recommended artist stub with the based_on text from the same row.
     */
    public synchronized ArrayList<RecommendedArtistStub> getRecommendedArtists() {
        ArrayList<RecommendedArtistStub> artistStubs = new ArrayList<>();
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, QueryTemplates.RECOMMENDED_ARTISTS, null, null);
        try {
            while (cursor.moveToNext()) {
                ArtistStub stub = new ArtistStub();
                DatabaseIO.readCursor(cursor, stub);

                RecommendedArtistStub artistStub = new RecommendedArtistStub();
                artistStub.setArtistStub(stub);
                artistStub.setBasedOn(cursor.getString(cursor.getColumnIndexOrThrow("recommended_artists#based_on")));
                artistStubs.add(artistStub);
            }
        } finally {
            cursor.close();
        }

        return artistStubs;
    }

    /**
     * Converts the stub with DatabaseIO and reports whether the provider returned a row uri.
     */
    public synchronized boolean insertArtistStub(ArtistStub stub) {
        ContentValues values = DatabaseIO.databaseObjectToContentValues(stub);
        return insertValues(Tables.ArtistStubs.CONTENT_URI, values);
    }

    /**
     * Inserts the user row, then writes the friend row from the user's status and notifies the
     * friends uri.
     */
    public synchronized void insertUser(User user) {
         ContentValues values = DatabaseIO.databaseObjectToContentValues(user);
         insertValues(Tables.Users.CONTENT_URI, values);
         updateFriendTrackingStatus(user, true);
    }

    public synchronized int removeTrackedArtists(ArrayList<Integer> artistIds) {
        // Only rows tracked by the current user are removed; the ids are joined by DateUtils.join
        // into the IN list.
        int rowsDeleted = delete(Tables.Trackers.CONTENT_URI, "artist_id IN (" + DateUtils.join(artistIds) + ") AND tracker_id = " + AppSession.getInstance().getUserId(), null);
        Logger.log("removed " + rowsDeleted + " tracked artists");
        return rowsDeleted;
    }

    public synchronized int removeTrackedFriends(ArrayList<Integer> userIds){
        // Only friend rows with status 1 are removed for the given user ids.
        int rowsDeleted = delete(Tables.Friends.CONTENT_URI, "friend_user_id IN (" + DateUtils.join(userIds) + ") AND status = 1", null);
        Logger.log("removed " + rowsDeleted + " tracked friends");
        return rowsDeleted;
    }


    /**
     * Notifications use the same grouping and sorting as the feed, with the NOTIFICATIONS template
     * run unformatted.
     */
    public synchronized ArrayList<ActivityFeedGroup> getNotifications() {
        return buildActivityFeedGroups(QueryTemplates.NOTIFICATIONS);
    }

    /**
     * Sets seen to true on every feed item whose id is in the list and returns the number of rows
     * changed.
     */
    public synchronized int markAsSeen(ArrayList<Integer> ids) {
        ContentValues values = new ContentValues();
        values.put("seen", true);
        return mContentResolver.update(Tables.ActivityFeedItems.CONTENT_URI, values, "id IN (" + DateUtils.join(ids) + ")", null);
    }

    /**
     * Same delete as clearEventMapList, but it goes through delete and logs the count.
     */
    public synchronized int clearListData(String list) {
        int delete = delete(Tables.EventMap.CONTENT_URI, "list_name = ?", new String[]{list});
        Logger.log("removed " + delete + "from " + list);
        return delete;
    }

    /**
     * Sums the deleted row counts over every table uri DatabaseIO lists.
     */
    public synchronized int clearAll() {
        int count = 0;
        for (Uri uri : DatabaseIO.getAllTableUris()) {
            count += delete(uri, null, null);
        }
        return count;
    }



    /**
     * Lists device contacts from the email data rows, at most one per display name, keeping only
     * those with an email.
     */
    public synchronized ArrayList<User> getAllContactWithEmails() {

        String[] PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.PHOTO_THUMBNAIL_URI
        };

        Cursor cursor = mContentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, null, null, null);

        // Names are compared lower-cased, so "Ann Lee" and "ann lee" count as one contact, and
        // only the first row seen is kept.
        HashSet<String> added = new HashSet<>();
        ArrayList<User> all = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                if (name == null || DateUtils.isBlank(name)) {
                    continue;
                }
                //if user already has a contact with this name, just skip it because it is most likely a duplicate.
                if (!added.add(name.toLowerCase())) {
                    continue;
                }

                // Phone._ID and Email._ID both name the "_id" column, so this is the id of the
                // contact data row used for the image uri.
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID));
                String email = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
                String number = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DATA));
                User user = new User();
                user.setFirstName(name);
                user.setEmail(email);
                user.setContactImageUri(id);
                user.setPhoneNumber(number);
                // The name is recorded in the set before this check, so a later row with the same
                // name is skipped even when this row had no email.
                if (email != null) {
                    all.add(user);
                }
            }
        } finally {
            cursor.close();
        }

        return all;
    }

    /**
     * Lists contacts from the email rows followed by the phone rows, at most one entry per display
     * name, with no filter on whether a value is present.
     */
    public synchronized ArrayList<User> getAllContactWithEmailsOrPhoneNumbers() {

        String[] PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.PHOTO_THUMBNAIL_URI
        };

        Cursor emailCursor = mContentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, null, null, null);
        // The email rows, then the phone rows: past the email rows, the data column holds a number.
        Cursor cursor = new MergeCursor(new Cursor[]{emailCursor,
                mContentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null)});

        // Because email rows come first, a name found among them keeps its email entry, and a
        // later phone row with the same name is skipped.
        HashSet<String> added = new HashSet<>();
        ArrayList<User> all = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                if (name == null || DateUtils.isBlank(name)) {
                    continue;
                }
                //if user already has a contact with this name, just skip it because it is most likely a duplicate.
                if (!added.add(name.toLowerCase())) {
                    continue;
                }

                long id = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID));
                // Positions below the email cursor's count are email rows. Example: with 5 email
                // rows, positions 0 to 4 are emails and position 5 onward are phone numbers.
                boolean isPhone = cursor.getPosition() >= emailCursor.getCount();
                String email = isPhone ? null : cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));
                String number = isPhone ? cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DATA)) : null;
                User user = new User();
                user.setFirstName(name);
                user.setEmail(email);
                user.setContactImageUri(id);
                user.setPhoneNumber(number);
                // For each user, at most one of email and number is set; the other is null.
                all.add(user);
            }
        } finally {
            cursor.close();
        }

        return all;
    }


    /**
     * Unlike the limited list in getEvent, this template takes no row limit; it receives the event
     * id then the current user id, and order_key becomes each friend status.
     */
    public synchronized ArrayList<User> getEventAttendees(int eventId) {
        ArrayList<User> eventAttendees = new ArrayList<>();
        String query = String.format(QueryTemplates.EVENT_ATTENDEES, eventId, AppSession.getInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            while (cursor.moveToNext()) {
                User attendee = new User();
                DatabaseIO.readCursor(cursor, attendee);
                int orderedStatus = cursor.getInt(cursor.getColumnIndexOrThrow("order_key"));
                attendee.setFriendStatus(orderedStatus);
                eventAttendees.add(attendee);
            }
        } finally {
            cursor.close();
        }

        return eventAttendees;
    }

    /**
     * Full tracker list for one artist; arguments are the artist id then the current user id, and
     * order_key becomes each friend status.
     */
    public synchronized ArrayList<User> getArtistTrackers(int artistId) {
        ArrayList<User> artistTrackers = new ArrayList<>();
        String query = String.format(QueryTemplates.ARTIST_TRACKERS, artistId, AppSession.getInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            while (cursor.moveToNext()) {
                User tracker = new User();
                DatabaseIO.readCursor(cursor, tracker);
                int orderedStatus = cursor.getInt(cursor.getColumnIndexOrThrow("order_key"));
                tracker.setFriendStatus(orderedStatus);
                artistTrackers.add(tracker);
            }
        } finally {
            cursor.close();
        }

        return artistTrackers;
    }

    /**
     * Returns the item built from the first row, or null when the query finds none; the loop body
     * returns on its first pass.
     */
    public synchronized ActivityFeedItem getSingleActivityFeedItem(int activityItem) {
        String query = String.format(QueryTemplates.SINGLE_ACTIVITY_FEED_ITEM, activityItem);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            while (cursor.moveToFirst()) {
               return buildActivityFeedItemFromCursor(cursor, false);
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Reads the liked item template but builds it as a normal item, so its actor and object are
     * filled as well.
     */
    public synchronized ActivityFeedItem getLikedActivityFeedItem(int activityItem) {
        String query = String.format(QueryTemplates.LIKED_ACTIVITY_FEED_ITEM, activityItem);
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            if (cursor.moveToFirst()) {
                return buildActivityFeedItemFromCursor(cursor, false);
            }
        } finally {
            cursor.close();
        }

        return null;
    }

    /**
     * Deletes activity_map rows for one list name and logs the count.
     */
    public synchronized int clearActivityMap(String list) {
        int delete = delete(Tables.ActivityMap.CONTENT_URI, "list_name = ?", new String[]{list});
        Logger.log("removed " + delete + "from " + list);
        return delete;
    }


    /**
     * Being static synchronized, it locks the class object rather than the instance. A missing
     * attendees#status column leaves the stub's RSVP status unchanged.
     */
    private static synchronized void loadMyRsvpStatusIntoEventStub(EventStub stub, Cursor cursor) {
        int status;
        try {
           status = cursor.getInt(cursor.getColumnIndexOrThrow("attendees#status"));
            stub.setRsvpStatus(status);
        } catch(IllegalArgumentException e) {
            Logger.log("no rsvp status for event, no big deal");
        }
    }


    /**
     * Groups feed rows by group id into ActivityFeedGroups, drops any group without items, and
     * sorts the rest by each group's latest datetime.
     */
    private synchronized ArrayList<ActivityFeedGroup> buildActivityFeedGroups(String query) {
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            HashMap<String, ActivityFeedGroup> feedMap = new HashMap<>();

            while (cursor.moveToNext()) {
                ActivityFeedItem activityItem = buildActivityFeedItemFromCursor(cursor, false);

                // The group id is read as a string and used as the map key; the verb is taken from
                // the first row seen for that group.
                String groupId = cursor.getString(cursor.getColumnIndexOrThrow("activity_feed_groups#group_id"));
                ActivityFeedGroup group = feedMap.get(groupId);
                if (group == null) {
                    group = new ActivityFeedGroup();
                    group.setGroupId(groupId);
                    String verb = cursor.getString(cursor.getColumnIndexOrThrow("activity_feed_groups#verb"));
                    group.setVerb(verb);
                    feedMap.put(groupId, group);
                }
                group.addActivityItem(activityItem);
            }

            ArrayList<ActivityFeedGroup> feedGroups = new ArrayList<>();
            // HashMap iteration order is arbitrary, so the sort below sets the only order the
            // caller can rely on.
            for (ActivityFeedGroup group : feedMap.values()) {
                if (group.getActivities().size() == 0){
                    Logger.log(new Exception("group size is 0, this should not happen"));
                    continue;
                }
                feedGroups.add(group);
            }

            // A compareDates result of 1 puts lhs first and 2 puts rhs first; any other result
            // ties.
            Collections.sort(feedGroups, new Comparator<ActivityFeedGroup>() {
                @Override
                public int compare(ActivityFeedGroup lhs, ActivityFeedGroup rhs) {
                    int result = (DateUtils.compareDates(lhs.getLatestDatetime(), rhs.getLatestDatetime()));
                    if (result == 1) {
                        return -1;
                    } else if (result == 2) {
                        return 1;
                    }
                    return 0;
                }
            });

            return feedGroups;
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds one feed item from the current row; with isLiked set, it reads only the item's own
     * columns under the liked prefix and skips actor and object.
     */
    private ActivityFeedItem buildActivityFeedItemFromCursor(Cursor cursor, boolean isLiked) {
        ActivityFeedItem activityItem = new ActivityFeedItem();
        DatabaseIO.readCursor(cursor, activityItem, isLiked ? "liked_object_activity_feed_items" : null);

        if (!isLiked) {
            ActivityFeedItemActor actor = new ActivityFeedItemActor();
            // An artist actor takes precedence over a user actor; when both id columns are null,
            // the actor is left empty.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("actor_artist#id"))) {
                ArtistStub artistStub = new ArtistStub();
                DatabaseIO.readCursor(cursor, artistStub, "actor_artist");
                actor.setArtist(artistStub);
            } else if (!cursor.isNull(cursor.getColumnIndexOrThrow("actor_user#id"))) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user, "actor_user");
                loadFriendStatusIntoUser(cursor, user);
                actor.setUser(user);
            }

            activityItem.setActor(actor);

            ActivityFeedItemObject object = new ActivityFeedItemObject();
            DatabaseIO.readCursor(cursor, object);
            // Event stubs are read only when the row has an event id, and their artist and venue
            // only when their ids are above 0.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("event_stubs#id"))) {
                EventStub eventStub = new EventStub();
                DatabaseIO.readCursor(cursor, eventStub);
                object.setEventStub(eventStub);

                if (eventStub.getArtistId() > 0) {
                    ArtistStub artistStub = new ArtistStub();
                    DatabaseIO.readCursor(cursor, artistStub, "event_artist");
                    eventStub.setArtistStub(artistStub);
                }

                if (eventStub.getVenueId() > 0) {
                    VenueStub venueStub = new VenueStub();
                    DatabaseIO.readCursor(cursor, venueStub, "event_venue");
                    eventStub.setVenueStub(venueStub);
                }
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("object_artist#id"))) {
                ArtistStub artistStub = new ArtistStub();
                DatabaseIO.readCursor(cursor, artistStub, "object_artist");
                object.setArtistStub(artistStub);
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("object_venue#id"))) {
                VenueStub venueStub = new VenueStub();
                DatabaseIO.readCursor(cursor, venueStub, "object_venue");
                object.setVenueStub(venueStub);
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("user_posts#activity_id"))) {
                Post post = new Post();
                DatabaseIO.readCursor(cursor, post);
                object.setPost(post);
            }

            if (!cursor.isNull(cursor.getColumnIndexOrThrow("object_user#id"))) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user, "object_user");
                object.setUser(user);
            }

            // The nested call passes isLiked true, which skips this branch, so the recursion goes
            // at most one level deep.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("liked_object_activity_feed_items#id"))) {
                ActivityFeedItem likedItem = buildActivityFeedItemFromCursor(cursor, true);
                object.setLikedItem(likedItem);
            }

            // The tour trailer column may be absent; any exception here is logged and the object
            // keeps no trailer id.
            try {
                if (!cursor.isNull(cursor.getColumnIndexOrThrow("activity_feed_objects#tour_trailer_media_id"))) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("activity_feed_objects#tour_trailer_media_id"));
                    object.setTourTrailerMediaId(id);
                }
            } catch (Exception e) {
                Logger.log(e.toString());
            }

            // Unlike the tour trailer column, the query must project this column, or
            // getColumnIndexOrThrow throws.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("activity_feed_objects#spotify_uri"))) {
                String spotifyUri = cursor.getString(cursor.getColumnIndexOrThrow("activity_feed_objects#spotify_uri"));
                object.setSpotifyUri(spotifyUri);
            }

            activityItem.setObject(object);

            // getVerb must be non-null here; the watch_trailer branch only logs and changes
            // nothing.
            if (activityItem.getVerb().equals("watch_trailer")) {
                Logger.log(activityItem.getObject());
                Logger.logValues("Tour Trailer Media Id",
                        activityItem.getObject().getTourTrailerMediaId(),
                        "Artist Id",
                        activityItem.getObject().getArtistId(),
                        activityItem.getObject().getArtistStub());
            }
        }

        return activityItem;
    }


    /**
     * this gets all friends of the current user that are attending any of the events, and loads them into the FriendAttendee list
     *
     * @param eventStubs The events that should be populated with friend ids
     */
    public synchronized void loadFriendAttendeesIntoEvents(ArrayList<EventStub> eventStubs) {

        // Returns early on null or empty, so no query is built from an empty id list.
        if (eventStubs == null || eventStubs.isEmpty()) {
            return;
        }

        String ids = eventIdsAsCommaSeparatedStrings(eventStubs);
        String query = String.format(QueryTemplates.FRIEND_ATTENDEES_FOR_EVENTS, ids, AppSession.getInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        // Maps event id to the list of friends attending it, built while walking the cursor once.
        SparseArray<List<User>> idMap = new SparseArray<>();

        while (cursor.moveToNext()) {
            User friend = new User();
            DatabaseIO.readCursor(cursor, friend);
            friend.setFriendStatus(cursor.getInt(cursor.getColumnIndexOrThrow("friends#status")));

            int eventId = cursor.getInt(cursor.getColumnIndexOrThrow("attendees#event_id"));
            List<User> friends = idMap.get(eventId);
            if (friends != null) {
                friends.add(friend);
            } else {
                List<User> list = new ArrayList<>();
                list.add(friend);
                idMap.put(eventId, list);
            }
        }

        // Friends are appended to existing attendees, and callers clear first when they want a
        // replacement; two stubs with the same id each receive the same friends.
        for (EventStub stub : eventStubs) {
            List<User> friends = idMap.get(stub.getId());
            if (friends != null) {
                for (User friend : friends) {
                    stub.addAttendee(friend);
                }
            }
        }

        // Closed only after the loops finish, since there is no try block around this cursor.
        cursor.close();
    }


    /**
     * Wraps one stub in a list so it shares the batched query.
     */
    public synchronized void loadFriendTrackersIntoArtist(ArtistStub stub) {
        ArrayList<ArtistStub> stubs = new ArrayList<>();
        stubs.add(stub);
        loadFriendTrackersIntoArtist(stubs);
    }


    public synchronized void loadFriendTrackersIntoArtist(ArrayList<ArtistStub> stubs) {
        if (stubs == null || stubs.isEmpty()) {
            return;
        }

        // Builds one IN list from all stub ids, so a single query covers every artist.
        String ids = artistIdsAsCommaSeparatedStrings(stubs);
        String query = String.format(QueryTemplates.FRIEND_TRACKERS_FOR_ARTISTS, ids, AppSession.getInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        SparseArray<ArrayList<User>> idMap = new SparseArray<>();
        while (cursor.moveToNext()) {
            User friend = new User();
            DatabaseIO.readCursor(cursor, friend);
            friend.setFriendStatus(cursor.getInt(cursor.getColumnIndexOrThrow("friends#status")));

            int artistId = cursor.getInt(cursor.getColumnIndexOrThrow("trackers#artist_id"));
            ArrayList<User> trackers = idMap.get(artistId);
            if (trackers != null) {
                trackers.add(friend);
            } else {
                ArrayList<User> list = new ArrayList<>();
                list.add(friend);
                idMap.put(artistId, list);
            }
        }

        for (ArtistStub stub : stubs) {
            Logger.logValues("Adding trackers to artist", stub.getName());
            // A stub whose id has no rows gets null from the sparse array, not an empty list.
            stub.setFriendTrackers(idMap.get(stub.getId()));
            Logger.logValues("Friend list", stub.getFriendTrackers());
        }

        cursor.close();
    }


    /**
     * Builds a comma separated list of ids
     *
     * @param stubs List of artists to parse into id's
     * @return Comma separated list
     */
    private static String artistIdsAsCommaSeparatedStrings(ArrayList<ArtistStub> stubs) {
        // Example: ids 12, 34 and 56 give "12,34,56"; the trailing comma is removed only when
        // something was appended, so an empty list gives "".
        StringBuilder sb = new StringBuilder();

        for (ArtistStub stub : stubs) {
            sb.append(stub.getId());
            sb.append(",");
        }

        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        return sb.toString();
    }


    /**
     * Same joining as for artists: event ids 5 and 8 give "5,8", and an empty list gives "".
     */
    private static String eventIdsAsCommaSeparatedStrings(ArrayList<EventStub> eventStubs) {
        StringBuilder sb = new StringBuilder();

        for (EventStub stub : eventStubs) {
            sb.append(stub.getId());
            sb.append(",");
        }

        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        return sb.toString();
    }


    /**
     * When the row has no friends#status column, the user gets status 2 instead of keeping its
     * default.
     */
    private static void loadFriendStatusIntoUser(Cursor cursor, User user) {
        try {
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("friends#status"));
            user.setFriendStatus(status);
        } catch(IllegalArgumentException e) {
            Logger.log("no friend status available, thats ok");
            user.setFriendStatus(2);
        }
    }

    /**
     * Shared reader for the event list templates: each row gives an event, artist and venue stub
     * plus the RSVP status, and friend attendees are then loaded in one batch.
     */
    private synchronized ArrayList<EventStub> getEventList(String query) {
        ArrayList<EventStub> eventList = new ArrayList<EventStub>();
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            while (cursor.moveToNext()) {
                EventStub stub = new EventStub();
                DatabaseIO.readCursor(cursor, stub);
                ArtistStub artistStub = new ArtistStub();
                DatabaseIO.readCursor(cursor, artistStub);
                VenueStub venueStub = new VenueStub();
                DatabaseIO.readCursor(cursor, venueStub);
                stub.setArtistStub(artistStub);
                stub.setVenueStub(venueStub);
                loadMyRsvpStatusIntoEventStub(stub, cursor);
                eventList.add(stub);
            }

            if (eventList.size() > 0) {
                loadFriendAttendeesIntoEvents(eventList);
            }
        } finally {
            cursor.close();
        }

        return eventList;
    }


    /**
     * Removes the item row, then its actor and object rows keyed by activity_id.
     */
    public synchronized void deleteActivityFeedItem(int id) {
        delete(Tables.ActivityFeedItems.CONTENT_URI, "id = " + id, null);
        delete(Tables.ActivityFeedActors.CONTENT_URI, "activity_id = " + id, null);
        delete(Tables.ActivityFeedObjects.CONTENT_URI, "activity_id = " + id, null);
    }


    /**
     * Each purchase row also carries its event, artist and venue, which are linked into one
     * EventStub per purchase.
     */
    public synchronized ArrayList<Purchase> getPurchases() {
        ArrayList<Purchase> purchases = new ArrayList<Purchase>();
        String query = String.format(QueryTemplates.PURCHASES, AppSession.getInstance().getUserId());
        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);

        try {
            while (cursor.moveToNext()) {
                Purchase purchase = new Purchase();
                DatabaseIO.readCursor(cursor, purchase);

                EventStub stub = new EventStub();
                DatabaseIO.readCursor(cursor, stub);
                ArtistStub artistStub = new ArtistStub();
                DatabaseIO.readCursor(cursor, artistStub);
                VenueStub venueStub = new VenueStub();
                DatabaseIO.readCursor(cursor, venueStub);

                stub.setArtistStub(artistStub);
                stub.setVenueStub(venueStub);
                loadMyRsvpStatusIntoEventStub(stub, cursor);

                purchase.setEventStub(stub);
                purchases.add(purchase);
            }
        } finally {
            cursor.close();
        }
        return purchases;
    }

    public synchronized int clearPastPurchases() {
        // Removes every purchase row whose id is above 0.
        return mContentResolver.delete(Tables.Purchases.CONTENT_URI, "id > 0", null);
    }


    /**
     * Deletes past events, venues and activity feed data that is no longer referenced, then notifies the affected lists.
     */
    public synchronized int deletePastEventsAndClearActivityFeedMap() {
        // Activities are pruned first so the event cleanup, which keeps past events still
        // referenced by feed objects, sees only the references that remain. Event map and venue
        // cleanup run after events because they key off the surviving event stubs.
        int rows = 0;
        rows += cleanUpActivities();
        rows += cleanUpEvents();
        rows += cleanUpEventMap();
        rows += cleanUpArtists();
        rows += cleanUpVenus();

        // All four refresh times are set to the same moment, and the refresh flag is set so other
        // code can reload.
        AppSession.getInstance().getPreferences().setActivityFeedRefreshTime(System.currentTimeMillis());
        AppSession.getInstance().getPreferences().setEventsRefreshTime(System.currentTimeMillis());
        AppSession.getInstance().getPreferences().setEventMapRefreshTime(System.currentTimeMillis());
        AppSession.getInstance().getPreferences().setListsRefreshTime(System.currentTimeMillis());

        AppSession.getInstance().getPreferences().setNeedsRefresh(true);

        // Each affected list uri is notified so observers requery after the deletes.
        mContentResolver.notifyChange(ContentUris2.RSVPS, null);
        mContentResolver.notifyChange(ContentUris2.EVENTS, null);
        mContentResolver.notifyChange(ContentUris2.ACTIVITIES, null);
        mContentResolver.notifyChange(ContentUris2.EVENT_MAP, null);
        mContentResolver.notifyChange(ContentUris2.ARTISTS, null);
        mContentResolver.notifyChange(ContentUris2.VENUES, null);

        // The cached state is cleared and the total number of deleted rows across all steps is
        // returned.
        AppSession.getInstance().setCachedState(null);

        return rows;
    }



    /**
     * Drops event_map rows for events that have started, then rows whose event has no stub at all.
     */
    private int cleanUpEventMap() {
        //clear all past events from event map - we don't need to see them anymore since they came and went
        String now = DateUtils.formatDate(System.currentTimeMillis());
        int rows = mContentResolver.delete(Tables.EventMap.CONTENT_URI, "event_map.event_id IN (SELECT event_stubs.id FROM event_stubs WHERE event_stubs.starts_at < '" + now + "')", null);
        Logger.log("deleted " + rows + " old events from event map");

        //any events in event map that do not yet have stubs, we would have never used them, so delete them.
        int extraRows = mContentResolver.delete(Tables.EventMap.CONTENT_URI, "event_map.event_id NOT IN (SELECT event_stubs.id FROM event_stubs)", null);
        Logger.log("deleted " + extraRows + " orphaned events from event map");
        return rows + extraRows;
    }

    /**
     * count(*) always returns exactly one row, so moveToFirst succeeds and 0 is read when the user
     * tracks nothing.
     */
    public synchronized int getMyTrackedArtistsCount() {
        int numTracked = 0;
        Cursor c = mContentResolver.query(Tables.Trackers.CONTENT_URI, new String[] { "count(*)" }, "tracker_id = " + AppSession.getInstance().getUserId(), null, null);
        try {
            c.moveToFirst();
            numTracked = c.getInt(c.getColumnIndexOrThrow("count(*)"));
        } finally {
            c.close();
        }
        return numTracked;
    }


    /**
     * Prunes the feed tables in dependency order: groups and group items not in activity_map, then
     * objects, items, actors and posts that no remaining group item references.
     */
    private int cleanUpActivities() {
        int rows = 0;
        int localRows = 0;

        //delete groups with no map id
        localRows = delete(Tables.ActivityFeedGroups.CONTENT_URI, "activity_feed_groups.group_id" +
                " NOT IN (" +
                " SELECT activity_map.group_id" +
                " FROM activity_map" +
                " )", null);
        Logger.logValues("Deleted Groups", localRows);
        // Group items must be pruned before the objects and items below, since those steps test
        // membership in the remaining group items.
        rows += localRows;

        //delete group items with no map id
        localRows = delete(Tables.ActivityFeedGroupItems.CONTENT_URI, "activity_feed_group_items.group_id" +
                " NOT IN (" +
                " SELECT activity_map.group_id" +
                " FROM activity_map" +
                " )", null);
        Logger.logValues("Deleted GroupItems", rows + localRows);
        rows += localRows;

        //delete objects with no group item
        localRows = delete(Tables.ActivityFeedObjects.CONTENT_URI, "activity_feed_objects.activity_id" +
                " NOT IN (" +
                " SELECT activity_feed_group_items.activity_feed_item_id" +
                " FROM activity_feed_group_items" +
                " )", null);
        Logger.logValues("Deleted FeedObjects", rows + localRows);
        // Feed items survive if a group item or any object's object_activity_id references them.
        rows += localRows;

        //delete feed items with no group item
        localRows = delete(Tables.ActivityFeedItems.CONTENT_URI,
                "activity_feed_items.id" +
                        " NOT IN (" +
                        " SELECT activity_feed_group_items.activity_feed_item_id" +
                        " FROM activity_feed_group_items" +
                        ")" +
                        " AND activity_feed_items.id"
                        + " NOT IN (" +
                        " SELECT activity_feed_objects.object_activity_id" +
                        " FROM activity_feed_objects" +
                        ")", null);
        Logger.logValues("Deleted FeedItems", rows + localRows);
        rows += localRows;

        //delete feed actors with no group item
        localRows = delete(Tables.ActivityFeedActors.CONTENT_URI,
                "activity_feed_actors.activity_id" +
                        " NOT IN (" +
                        " SELECT activity_feed_group_items.activity_feed_item_id" +
                        " FROM activity_feed_group_items" +
                        ")" +
                        " AND activity_feed_actors.id"
                        + " NOT IN (" +
                        " SELECT activity_feed_objects.object_activity_id" +
                        " FROM activity_feed_objects" +
                        ")", null);
        Logger.logValues("Deleted FeedActors", rows + localRows);
        rows += localRows;

        // Posts are kept only while a group item still references their activity id.
        localRows = delete(Tables.Posts.CONTENT_URI, "user_posts.activity_id" +
                " NOT IN (" +
                " SELECT activity_feed_group_items.activity_feed_item_id" +
                " FROM activity_feed_group_items" +
                " )", null);

        rows += localRows;

        return rows;
    }

    /**
     * Deletes past event stubs that no feed object references, then events, tickets and attendees
     * whose event stub no longer exists.
     */
    private int cleanUpEvents() {
        int rows = 0;
        int localRows = 0;
        //delete all events from before now and do not have objects associated with an activity feed
        String now = DateUtils.formatDate(System.currentTimeMillis());
        // A past event referenced by a feed object stays, so feed entries about it can still show
        // the event.
        localRows = delete(Tables.EventStubs.CONTENT_URI, "event_stubs.starts_at < " + "'" + now + "'" + " AND " +
                "event_stubs.id NOT IN(" +
                " SELECT activity_feed_objects.object_event_id" +
                " FROM activity_feed_objects )", null);
        Logger.logValues("Deleted eventStubs", localRows);
        rows += localRows;

        //delete events without stubs (which would of been deleted above)
        localRows = delete(Tables.Events.CONTENT_URI, "events.id NOT IN " +
                "( SELECT event_stubs.id" +
                " FROM event_stubs)", null);
        Logger.logValues("Deleted events", rows + localRows);
        rows += localRows;

        //delete tickets with no events
        localRows = delete(Tables.Tickets.CONTENT_URI, "tickets.event_id NOT IN " +
                "(SELECT event_stubs.id FROM event_stubs" +
                " )", null);
        Logger.logValues("Deleted Tickets", rows + localRows);
        rows += localRows;

        //delete Attendees with no events
        localRows = delete(Tables.Attendees.CONTENT_URI, "attendees.event_id NOT IN " +
                "(SELECT event_stubs.id FROM event_stubs" +
                " )", null);
        Logger.logValues("Deleted Attendees", rows + localRows);
        rows += localRows;

        return rows;
    }

    private int cleanUpArtists() {
        int rows = 0;

        return rows;
    }

    /**
     * Venue stubs and venues survive only while some event stub points at their id.
     */
    private int cleanUpVenus() {
        int rows = 0;
        int localRows = 0;

        //delete all venue stubs without events
        localRows = delete(Tables.VenueStubs.CONTENT_URI, "venue_stubs.id NOT IN( SELECT event_stubs.venue_id" +
                " FROM event_stubs)", null);
        rows += localRows;

        //delete all venues without events
        localRows = delete(Tables.Venues.CONTENT_URI, "venues.id NOT IN( SELECT event_stubs.venue_id" +
                " FROM event_stubs)", null);
        rows += localRows;

        Logger.logValues("Deleted venues and venueStubs", rows);

        return rows;
    }

    /**
     * Inserts the stub, then its artist and venue stubs when they are set, each into its own
     * table.
     */
    public synchronized void insertEventStub(EventStub stub) {
        ContentValues values = DatabaseIO.databaseObjectToContentValues(stub);
        insertValues(Tables.EventStubs.CONTENT_URI, values);

        if (stub.getArtistStub_2() != null) {
            values = DatabaseIO.databaseObjectToContentValues(stub.getArtistStub_2());
            insertValues(Tables.ArtistStubs.CONTENT_URI, values);
        }

        if (stub.getVenueStub_2() != null) {
            values = DatabaseIO.databaseObjectToContentValues(stub.getVenueStub_2());
            insertValues(Tables.VenueStubs.CONTENT_URI, values);
        }
    }


    /**
     * Builds an id list from the event's lineup plus artists similar to it, then asks for friends
     * linked to the event or those artists, with their RSVP and tracked artist.
     */
    public synchronized List<FriendToInvite> getFriendsInterestedInEvent(Event event) {
        StringBuilder lineupIds = new StringBuilder();
        // Example: lineup ids 4 and 9 give "4, 9".
        for (int i = 0; i < event.getLineup().size(); i++) {
            ArtistStub artistStub = (ArtistStub) event.getLineup().get(i);
            lineupIds.append(artistStub.getId());
            if (i != event.getLineup().size() - 1) {
                lineupIds.append(", ");
            }
        }

        String similarArtistsQuery = "SELECT similar_artists.similar_artist_id FROM similar_artists WHERE similar_artists.artist_id IN (%s)";

        similarArtistsQuery = String.format(similarArtistsQuery, lineupIds.toString());

        Cursor cursor = mContentResolver.query(Tables.RAW_QUERY, null, similarArtistsQuery, null, null);
        try {
            List<Integer> similarArtists = new ArrayList<>();
            while (cursor.moveToNext()) {
                similarArtists.add(cursor.getInt(0));
            }
            // Similar ids are appended with a leading ", ", so lineup "4, 9" and similar ids 7 and
            // 8 give "4, 9, 7, 8".
            if (similarArtists.size() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(", ");
                for (int i = 0; i < similarArtists.size(); i++) {
                    builder.append(similarArtists.get(i).intValue());
                    if (i != similarArtists.size() -1) {
                        builder.append(", ");
                    }
                }
                lineupIds.append(builder.toString());
            }
        } finally {
            cursor.close();
        }

        // The final template receives the event id first and the combined id list second.
        String query = String.format(QueryTemplates.FRIENDS_INTERESTED_IN_EVENT, event.getId(), lineupIds.toString());

        Logger.logValues("friends interested query", query);

        cursor = mContentResolver.query(Tables.RAW_QUERY, null, query, null, null);
        try {
            List<FriendToInvite> usersMap = new ArrayList<>();
            while (cursor.moveToNext()) {
                User user = new User();
                DatabaseIO.readCursor(cursor, user);

                FriendToInvite gpw = new FriendToInvite();
                gpw.setUser(user);
                gpw.setRsvpStatus(cursor.getInt(cursor.getColumnIndexOrThrow("attendees#status")));
                int trackedId = cursor.getInt(cursor.getColumnIndexOrThrow("trackers#artist_id"));
                // The tracked artist id is set only when positive, so 0 leaves the friend's
                // tracked id unset.
                if (trackedId > 0) {
                    gpw.setTheyTrackId(trackedId);
                }
                usersMap.add(gpw);
            }
            return usersMap;
        } finally {
            cursor.close();
        }
    }


    /**
     * Lists writable, visible calendars; this method is not synchronized and returns an empty list
     * when calendar read permission is not granted.
     */
    public ArrayList<CalendarAccount> getAvailableCalendars() {
        String[] projection = new String[] {
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.NAME,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME
        };
        ArrayList<CalendarAccount> cals = new ArrayList<>();

        // The helper call's result for READ_CALENDAR is compared with PERMISSION_GRANTED; any
        // other result skips the query.
        if (android.support.v4.b.a_2.a(mContext, Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor;
            // Only visible calendars with access level at least CAL_ACCESS_OVERRIDE are kept, in
            // ascending id order; in CalendarContract, higher access levels carry more rights.
            String selection = CalendarContract.Calendars.VISIBLE + " = 1 AND " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= " + CalendarContract.Calendars.CAL_ACCESS_OVERRIDE;
            String sort = CalendarContract.Calendars._ID + " ASC";
            cursor = mContentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, null, sort);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    CalendarAccount cal = new CalendarAccount();
                    cal.setId(cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Calendars._ID)));
                    Logger.logValues("Calendar Account id", cal.getId());
                    cal.setName(cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.NAME)));
                    Logger.logValues("Calendar Account name", cal.getName());
                    cal.setAccountName(cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.ACCOUNT_NAME)));
                    Logger.logValues("Calendar Account account name", cal.getAccountName());
                    cal.setAccountType(cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.ACCOUNT_TYPE)));
                    Logger.logValues("Calendar Account type", cal.getAccountType());
                    cal.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)));
                    Logger.logValues("Calendar Display type", cal.getDisplayName());
                    cals.add(cal);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Logger.log("CALENDAR PERMISSION HAS NOT BEEN GRANTED");
        }
        return cals;
    }


    /**
     * Copies a cached event into the calendar whose id AppSession holds, then stores the new
     * calendar row's uri on the event stub so deleteEventOnCalendar can find it.
     */
    public synchronized void addEventToCalendar(int eventId, int rsvpStatus) {
        EventStub event  = getEventStub(eventId);
        long startDate = DateUtils.parseDate(event.getStartsAt()).getTimeInMillis();
        // The end time is 10,800,000 ms after the start, three hours.
        long endDate = startDate + 10800000L;
        TimeZone t = TimeZone.getDefault();

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, startDate);
        values.put(CalendarContract.Events.TITLE, event.getFormattedTitle(mContext));
        values.put(CalendarContract.Events.EVENT_TIMEZONE, t.getID());
        values.put(CalendarContract.Events.EVENT_LOCATION, "");
        values.put(CalendarContract.Events.CALENDAR_ID, AppSession.getInstance().getCalendarId());
        values.put(CalendarContract.Events.DTEND, endDate);
        // This second put replaces the empty location written above with the venue name.
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getVenueStub_2().getName());
        int attendeeStatus = -1;
        // RSVP 1 becomes accepted and 2 becomes tentative; any other value leaves attendeeStatus
        // at -1, so no self status is written.
        switch (rsvpStatus) {
            case 1:
                attendeeStatus = CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED;
                break;
            case 2:
                attendeeStatus = CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE;
                break;
        }

        if (attendeeStatus >= 0) {
            values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, attendeeStatus);
        }

        // The event id is embedded in the custom app uri, and the package name is set alongside
        // it.
        values.put(CalendarContract.Events.CUSTOM_APP_URI, "bit://event/" + eventId);
        values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, "com.elvavik");
        values.put(CalendarContract.Events.EVENT_COLOR, android.support.v4.c.b_2.c(mContext, R.color.bit_teal));
        try {
            Uri newUri = mContentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
            if (newUri != null) {
                // The calendar uri is saved only when the insert returned one; a SecurityException
                // or other failure is logged, and nothing is stored.
                updateEventCalendarUri(eventId, newUri);
            }

        } catch (SecurityException se) {
            Logger.log("Permission not granted to write to the calendar");
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Returns the number of calendar rows deleted, 0 when the event or its stored calendar uri is
     * missing, and -1 when the calendar write permission is refused.
     */
    public int deleteEventOnCalendar(int eventId) {
        EventStub event  = getEventStub(eventId);
        //this gets the id for this event.
        int calendarEventId;
        int rowsDeleted;
        try {
            Uri uri = Uri.parse(event.getCalendarEventUri());
            String id = uri.getLastPathSegment();
            // The last path segment is the calendar event id: a stored uri ending in "/57" gives
            // 57.
            calendarEventId = Integer.decode(id);
            rowsDeleted = mContentResolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + " = " + calendarEventId, null);
        } catch (NullPointerException e) {
            Logger.log("Event does not exist on the calendar so it cannot be deleted");
            rowsDeleted = 0;
        } catch (SecurityException s) {
            Logger.log("Security Exception, permission not granted to write to calendar");
            rowsDeleted = -1;
        }
        return rowsDeleted;
    }

    /**
     * Reads every stored payment method row and logs how long the read took, even when it throws.
     */
    public synchronized ArrayList<PaymentMethod> getEncryptedPaymentMethods() {
        long stopWatch = System.currentTimeMillis();
        ArrayList<PaymentMethod> methods = new ArrayList<PaymentMethod>();
        Cursor cursor = mContentResolver.query(Tables.PaymentMethods.CONTENT_URI, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                PaymentMethod method = new PaymentMethod();
                DatabaseIO.readCursor(cursor, method);
                methods.add(method);
            }
        } finally {
            cursor.close();
            Logger.logValues("stopwatch on get payment methods", System.currentTimeMillis() - stopWatch);
        }
        return methods;
    }

    /**
     * The row is matched by creation time, which serves as the payment method's key here.
     */
    public synchronized void updatePaymentMethod(PaymentMethod method) {
        ContentValues values = DatabaseIO.databaseObjectToContentValues(method);
        mContentResolver.update(Tables.PaymentMethods.CONTENT_URI, values, "payment_methods.creation_time = " + method.getCreationTime(), null);
    }

    /**
     * Matches by creation time; any exception is logged and 0 is returned.
     */
    public synchronized int deletePaymentMethod(PaymentMethod method) {
        int rows = 0;
        Logger.logValues("Deleting card", "is encrypted", method.isEncrypted(), "is card encrypted", method.isCardEncrypted());
        try {
            rows = delete(Tables.PaymentMethods.CONTENT_URI, "payment_methods.creation_time = " + method.getCreationTime(), null);
        } catch (Exception e) {
            Logger.log(e);
        }
        return rows;
    }

    /**
     * Same delete keyed by a raw creation time, for callers without a PaymentMethod object.
     */
    public synchronized int deletePaymentMethod(long createdAt) {
        int rows = 0;
        Logger.logValues("Deleting card created at", createdAt);
        try {
            rows = delete(Tables.PaymentMethods.CONTENT_URI, "payment_methods.creation_time = " + createdAt, null);
        } catch (Exception e) {
            Logger.log(e);
        }
        return rows;
    }


    /**
     * Stores the calendar row uri as a string on the event_stubs row and returns the number of
     * rows updated.
     */
    private synchronized int updateEventCalendarUri(int eventId, Uri uri) {
        ContentValues values = new ContentValues();
        values.put("event_calendar_uri", uri.toString());
        return mContentResolver.update(Tables.EventStubs.CONTENT_URI, values, "id = " + eventId, null);
    }

}

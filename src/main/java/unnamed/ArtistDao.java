/*
 * Reads and writes artist data through one ContentResolverInterface. loadArtist runs a raw SQL
 * query for one artist joined with its tracker row, then calls loadArtistStubs and loadEvents to
 * build an ArtistDetails. The request and tracker methods insert, delete or look up rows, and can
 * notify observers of a URI with the artist id appended. The cursor-reading methods close their
 * cursor with CloseableKt.closeFinally, handing over any thrown Throwable. The static Default
 * methods and Companion support default arguments and construction through ArtistDaoFactory.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elvavik.library.core.database.ContentResolverInterface;
import com.elvavik.library.core.database.DatabaseIO;
import com.elvavik.library.core.database.SqlStatement;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.Artist;
import com.elvavik.library.core.model.ArtistDbo;
import com.elvavik.library.core.model.ArtistResponse;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FriendTrackers;
import com.elvavik.library.core.model.PlayMyCityRequest;
import com.elvavik.library.core.model.Tracker;
import com.elvavik.library.core.model.venue.VenueStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ArtistDao {
    /**
     * Every query, insert, delete and change notification in this class goes through this single
     * resolver.
     */
    public final ContentResolverInterface contentResolver;

    public static final String TAG = ArtistDao.class.getSimpleName();
    public static final int MAX_BATCH_SIZE = 8;

    /**
     * Built with a null marker; its newInstance delegates to ArtistDaoFactory.
     */
    public static final Companion companion = new Companion(null);

    public ArtistDao(ContentResolverInterface contentResolverInterface) {
        CheckUtils.requireNonNull(contentResolverInterface);
        this.contentResolver = contentResolverInterface;
    }

    /**
     * Default-argument bridge: when bit 4 of mask is set the caller left notifyObservers out, and
     * it becomes true so observers are notified. marker is not read.
     */
    public static void deleteRequestDefault(ArtistDao artistDao, int artistId, String city, boolean notifyObservers, int mask, Object marker) {
        if ((mask & 4) != 0) {
            notifyObservers = true;
        }
        artistDao.deleteRequest(artistId, city, notifyObservers);
    }

    /**
     * Default-argument bridge: bit 2 of mask marks notifyObservers as omitted, and it then
     * defaults to true so a change notification is sent.
     */
    public static void saveRequestDefault(ArtistDao artistDao, PlayMyCityRequest playMyCityRequest, boolean notifyObservers, int mask, Object marker) {
        if ((mask & 2) != 0) {
            notifyObservers = true;
        }
        artistDao.saveRequest(playMyCityRequest, notifyObservers);
    }

    public final ArtistDetails loadArtist(int userId, int artistId) {
        // The template receives userId and then artistId, formatted as integers into the SQL text
        // rather than bound as arguments, so its placeholder order must match.
        String format = String.format(SqlQueries.artistWithTracker, Arrays.copyOf(new Object[]{Integer.valueOf(userId), Integer.valueOf(artistId)}, 2));
        ContentResolverInterface contentResolverInterface = this.contentResolver;
        Uri uri = Tables.RAW_QUERY;
        CheckUtils.requireNonNull(uri);
        // The SQL goes in as the selection of the RAW_QUERY URI; a null cursor makes
        // requireNonNull throw a NullPointerException.
        Cursor query = contentResolverInterface.query(uri, null, format, null, null);
        CheckUtils.requireNonNull(query);
        ArtistDetails artistDetails = null;
        try {
            // Only the first row is used, and it is read twice, into an ArtistDbo and then into a
            // Tracker, so the joined query must return both column sets.
            if (query.moveToFirst()) {
                ArtistDbo artistDbo = ArtistDbo.Companion.createEmpty();
                DatabaseIO.readCursor(query, artistDbo);
                Artist artist = artistDbo.toArtist();
                Tracker tracker = Tracker.createEmpty();
                DatabaseIO.readCursor(query, tracker);
                ArtistStub artistStub = ArtistStub.Companion.fromArtist(artist, tracker.getStatus());
                // Two further queries run while this cursor is still open.
                List artistStubs = loadArtistStubs(userId, artistId);
                List events = loadEvents(artistStub);
                // Friend trackers start at a zero count for artistId and are not queried here.
                artistDetails = new ArtistDetails(artist, artistStubs, events, tracker, new FriendTrackers(artistId, 0, new ArrayList<>()));
            } else {
                // With no matching row, null is returned after the cursor is closed below.
                Log2.logDebug(TAG, "Returning null for artist " + artistId);
            }
        } catch (Throwable th) {
            // Rethrows any failure while closeFinally closes the cursor, so the cursor is not left
            // open and a close failure does not hide the original error.
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(query, th);
            }
        }
        CloseableKt.closeFinally(query, null);
        return artistDetails;
    }

    /**
     * Uses Calendar's month arithmetic in the default time zone, so -1 from the 31st of March
     * lands on the last day of February.
     */
    private static long monthsFromNow(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    public final void noop() {
    }

    public final void deleteRequest(int artistId, String city, boolean notifyObservers) {
        ContentResolverInterface contentResolverInterface = this.contentResolver;
        Uri uri = Tables.PlayMyCityRequests.CONTENT_URI;
        CheckUtils.requireNonNull(uri);
        // Deletes every row matching both the artist id and the exact city, then notifies on the
        // CONTENT_URI with the artist id appended.
        contentResolverInterface.delete(uri, "artist_id = ? AND city = ?", new String[]{String.valueOf(artistId), city});
        if (notifyObservers) {
            CheckUtils.requireNonNull(uri);
            this.contentResolver.notifyChange(ContentUris.withAppendedId(uri, artistId));
        }
    }

    public final PlayMyCityRequest findRequest(int artistId, String city) {
        String replace;
        // A null city returns null without a query. Double quotes are stripped because the city
        // goes inside a double-quoted SQL literal, so Rock "City" is matched as Rock City.
        if (city != null && (replace = city.replace("\"", "")) != null) {
            // artistId and the cleaned city are concatenated into the WHERE text rather than bound
            // as arguments.
            SqlStatement.Builder builder = SqlStatement.newBuilder().addProjection(AppUtils.getProjection(Tables.PlayMyCityRequests.class)).setFrom("play_my_city_requests").andWhere("play_my_city_requests.artist_id = " + artistId).andWhere("play_my_city_requests.city = \"" + replace + "\"");
            CheckUtils.requireNonNull(builder);
            // The cutoff is one calendar month before now, in epoch milliseconds.
            long cutoffMillis = monthsFromNow(-1);
            ContentResolverInterface contentResolverInterface = this.contentResolver;
            String compile = builder.build().compile();
            CheckUtils.requireNonNull(compile);
            Cursor rawQuery = contentResolverInterface.rawQuery(compile);
            PlayMyCityRequest playMyCityRequest = null;
            // A null cursor yields null.
            if (rawQuery != null) {
                try {
                    if (rawQuery.moveToFirst()) {
                        playMyCityRequest = PlayMyCityRequest.Companion.createEmpty();
                        DatabaseIO.readCursor(rawQuery, playMyCityRequest);
                        // A request older than the cutoff is treated as absent. For example, one
                        // made two months ago returns null, but its row is not deleted.
                        if (cutoffMillis > playMyCityRequest.getTimeRequested()) {
                            playMyCityRequest = null;
                        }
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(rawQuery, th);
                    }
                }
                CloseableKt.closeFinally(rawQuery, null);
            }
            return playMyCityRequest;
        }
        return null;
    }

    public final List loadArtistStubs(int userId, int artistId) {
        // Same argument order as loadArtist: userId first, then artistId.
        String format = String.format(SqlQueries.similarArtistsWithTrackers, Arrays.copyOf(new Object[]{Integer.valueOf(userId), Integer.valueOf(artistId)}, 2));
        List arrayList = new ArrayList();
        ContentResolverInterface contentResolverInterface = this.contentResolver;
        Uri uri = Tables.RAW_QUERY;
        CheckUtils.requireNonNull(uri);
        Cursor query = contentResolverInterface.query(uri, null, format, null, null);
        CheckUtils.requireNonNull(query);
        try {
            // moveToNext starts before the first row, so every row is read and an empty cursor
            // gives an empty list.
            while (query.moveToNext()) {
                ArtistStub artistStub = new ArtistStub();
                DatabaseIO.readCursor(query, artistStub);
                // The tracker status column is named through joinWithHash("trackers", "status")
                // and must exist, or getColumnIndexOrThrow throws. An SQL NULL, meaning no tracker
                // row was joined, becomes status 0.
                int columnIndex = query.getColumnIndexOrThrow(AppUtils.joinWithHash("trackers", "status"));
                Integer status = query.isNull(columnIndex) ? null : Integer.valueOf(query.getInt(columnIndex));
                artistStub.setTrackedStatus(status != null ? status.intValue() : 0);
                arrayList.add(artistStub);
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(query, th);
            }
        }
        CloseableKt.closeFinally(query, null);
        return arrayList;
    }

    public final List loadEvents(ArtistStub artistStub) {
        CheckUtils.requireNonNull(artistStub);
        ArrayList arrayList = new ArrayList();
        // Only the artist id is formatted into the events query.
        String format = String.format(SqlQueries.eventStubsWithVenues, Arrays.copyOf(new Object[]{Integer.valueOf(artistStub.getId())}, 1));
        ContentResolverInterface contentResolverInterface = this.contentResolver;
        Uri uri = Tables.RAW_QUERY;
        CheckUtils.requireNonNull(uri);
        Cursor query = contentResolverInterface.query(uri, null, format, null, null);
        CheckUtils.requireNonNull(query);
        try {
            while (query.moveToNext()) {
                EventStub eventStub = new EventStub();
                // Each row fills both an EventStub and a VenueStub. Every event in the list shares
                // the same artistStub instance that was passed in.
                DatabaseIO.readCursor(query, eventStub);
                VenueStub venueStub = new VenueStub();
                DatabaseIO.readCursor(query, venueStub);
                eventStub.setVenueStub(venueStub);
                eventStub.setArtistStub(artistStub);
                arrayList.add(eventStub);
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(query, th);
            }
        }
        CloseableKt.closeFinally(query, null);
        return arrayList;
    }

    /**
     * Converts the response using artistEventsExpiration and processes it synchronously on the
     * calling thread.
     */
    public final void handleResponse(Context context, ArtistResponse artistResponse, long artistEventsExpiration) {
        CheckUtils.requireNonNull(context);
        CheckUtils.requireNonNull(artistResponse);
        artistResponse.toArtistAndUpcomingEvents(artistEventsExpiration).handleResponseSync(context, null);
    }

    /**
     * Inserts the request. When notifyObservers is true, observers of the URI carrying the
     * request's artist id are notified.
     */
    public final void saveRequest(PlayMyCityRequest playMyCityRequest, boolean notifyObservers) {
        CheckUtils.requireNonNull(playMyCityRequest);
        ContentResolverInterface contentResolverInterface = this.contentResolver;
        Uri uri = Tables.PlayMyCityRequests.CONTENT_URI;
        CheckUtils.requireNonNull(uri);
        ContentValues contentValues = playMyCityRequest.toContentValues();
        CheckUtils.requireNonNull(contentValues);
        // Whether an existing row is replaced depends on the provider behind the resolver.
        contentResolverInterface.insert(uri, contentValues);
        if (notifyObservers) {
            CheckUtils.requireNonNull(uri);
            this.contentResolver.notifyChange(ContentUris.withAppendedId(uri, playMyCityRequest.getArtistId()));
        }
    }

    public final void saveTracker(Tracker tracker, boolean notifyObservers) {
        CheckUtils.requireNonNull(tracker);
        ContentResolverInterface contentResolverInterface = this.contentResolver;
        Uri uri = Tables.Trackers.CONTENT_URI;
        CheckUtils.requireNonNull(uri);
        ContentValues contentValues = tracker.toContentValues();
        CheckUtils.requireNonNull(contentValues);
        contentResolverInterface.insert(uri, contentValues);
        if (notifyObservers) {
            // Notifies the CONTENT_URI with the artist id appended as a path segment, the same
            // form ContentUris.withAppendedId gives in saveRequest.
            Uri withAppendedPath = Uri.withAppendedPath(uri, String.valueOf(tracker.getArtistId()));
            CheckUtils.requireNonNull(withAppendedPath);
            this.contentResolver.notifyChange(withAppendedPath);
        }
    }

    /**
     * Never returns null. If the cursor is null or empty, it builds a new tracker from the ids and
     * 0 without writing it. The selection binds userId as tracker_id and artistId as artist_id.
     */
    public final Tracker loadTracker(int userId, int artistId) {
        ContentResolverInterface contentResolverInterface = this.contentResolver;
        Uri uri = Tables.Trackers.CONTENT_URI;
        CheckUtils.requireNonNull(uri);
        // The ids are bound as selection arguments here, unlike the formatted SQL used by the raw
        // queries.
        Cursor query = contentResolverInterface.query(uri, null, "tracker_id = ? AND artist_id = ?", new String[]{String.valueOf(userId), String.valueOf(artistId)}, null);
        Tracker tracker;
        try {
            // A null cursor is tolerated here and leads to the default tracker, unlike the loaders
            // that require a non-null cursor.
            if (query != null && query.moveToFirst()) {
                tracker = Tracker.createEmpty();
                DatabaseIO.readCursor(query, tracker);
            } else {
                tracker = new Tracker(userId, artistId, 0);
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(query, th);
            }
        }
        CloseableKt.closeFinally(query, null);
        return tracker;
    }

    /**
     * Lets ArtistDao be built through InstanceFactory.newInstance.
     */
    public static final class Companion implements InstanceFactory {
        public Companion() {
        }

        @Override
        public Object newInstance(Object contentResolver) {
            // The raw argument is cast to ContentResolverInterface inside ArtistDaoFactory, so any
            // other type throws a ClassCastException.
            return ArtistDaoFactory.INSTANCE.invoke(contentResolver);
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

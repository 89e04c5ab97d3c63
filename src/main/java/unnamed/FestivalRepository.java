/*
 * Reads, writes and deletes festival data through a ContentResolverInterface. Query methods build
 * a SqlStatement, run it as a raw query, copy the first or every row into model objects with
 * DatabaseIO.readCursor, and close the cursor through CloseableKt.closeFinally on both the normal
 * and the throwing path. The $default statics fill in an omitted userId or expiresAt when its mask
 * bit is set, then call the matching instance method. Companion.newInstance builds instances by
 * forwarding to RepositoryConstructor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elvavik.library.core.database.ContentResolverInterface;
import com.elvavik.library.core.database.DatabaseIO;
import com.elvavik.library.core.database.SqlElvavikDao;
import com.elvavik.library.core.database.SqlStatement;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.FestivalStubDbo;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FestivalRepository {
    public final ContentResolverInterface contentResolver;
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    public static final String TAG = FestivalRepository.class.getSimpleName();

    /**
     * Factory that forwards to RepositoryConstructor.INSTANCE, which casts its argument to
     * ContentResolverInterface and constructs a FestivalRepository.
     */
    public static final class Companion implements InstanceFactory {
        public Companion() {
        }

        @Override
        public Object newInstance(Object contentResolver) {
            return RepositoryConstructor.INSTANCE.invoke(contentResolver);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
    public FestivalRepository(ContentResolverInterface contentResolverInterface) {
        this.contentResolver = contentResolverInterface;
    }
    /**
     * Bit 2 of mask marks userId as omitted: mask 2 swaps in the current user id from
     * AppPreferences, mask 0 keeps the given one; festivalId is always used as passed.
     */
    public static FestivalDetails getFestivalDetails$default(FestivalRepository festivalRepository, int festivalId, int userId, int mask, Object marker) {
        if ((mask & 2) != 0) {
            userId = AppPreferences.peekInstance().getUserId();
        }
        return festivalRepository.getFestivalDetails(festivalId, userId);
    }
    public static List getFestivalLineup$default(FestivalRepository festivalRepository, int festivalId, int userId, int mask, Object marker) {
        if ((mask & 2) != 0) {
            userId = AppPreferences.peekInstance().getUserId();
        }
        return festivalRepository.getFestivalLineup(festivalId, userId);
    }
    /**
     * Bit 4 of mask marks expiresAt as omitted, and it then becomes the current time plus
     * TimeConstants.DEFAULT_SYNC_OFFSET.
     */
    public static void syncFestivals$default(FestivalRepository festivalRepository, Context context, FestivalCollection festivalCollection, long expiresAt, int mask, Object marker) {
        if ((mask & 4) != 0) {
            expiresAt = System.currentTimeMillis() + TimeConstants.DEFAULT_SYNC_OFFSET;
        }
        festivalRepository.syncFestivals(context, festivalCollection, expiresAt);
    }
    /**
     * Returns how many mapping rows were removed; festivalId goes straight into the selection text
     * with no selection arguments.
     */
    public final int deleteEventMappings(int festivalId) {
        ContentResolverInterface contentResolver = this.contentResolver;
        Uri uri = Tables.EventFestivalMappings.CONTENT_URI;
        return contentResolver.delete(uri, "festival_id = " + festivalId, null);
    }
    /**
     * Deletes the festival's event mappings, then its tickets; synchronized so two calls on the
     * same repository don't interleave. Rows in festival_stubs stay in place.
     */
    public final synchronized void deleteFestival(int festivalId) {
        deleteEventMappings(festivalId);
        deleteTickets(festivalId);
    }
    public final int deleteTickets(int festivalId) {
        ContentResolverInterface contentResolver = this.contentResolver;
        Uri uri = Tables.Tickets.CONTENT_URI;
        return contentResolver.delete(uri, "festival_id = " + festivalId, null);
    }
    /**
     * Stubs are dropped when their ends_at text compares below the cutoff. The return value and
     * the second log both carry the running total, so 3 stubs and 5 tickets give 8.
     */
    public final int deleteExpiredFestivals() {
        int deleted;
        int delete = 0;
        // Cutoff is one day ahead of now
        String cutoff = AppUtils.formatIsoDateTime(System.currentTimeMillis() + 86400000);
        ContentResolverInterface contentResolver = this.contentResolver;
        Uri uri = Tables.FestivalStubs.CONTENT_URI;
        delete += contentResolver.delete(uri, "festival_stubs.ends_at < '" + cutoff + "'", null);
        deleted = delete;
        Log2.logWarning(TAG, "Deleted festival stubs", deleted);
        ContentResolverInterface contentResolver2 = this.contentResolver;
        Uri ticketUri = Tables.Tickets.CONTENT_URI;
        // Runs after the stub delete so tickets of festivals removed just now are caught too;
        // tickets with festival_id 0 are kept.
        deleted += contentResolver2.delete(ticketUri, "tickets.festival_id != 0 AND tickets.festival_id NOT IN (SELECT festival_stubs.id FROM festival_stubs)", null);
        Log2.logWarning(TAG, "deleted festival tickets", deleted);
        return deleted;
    }
    /**
     * Left join on both parent id and user, so a festival the user doesn't track still yields its
     * row, with the tracking columns empty.
     */
    public final SqlStatement buildDetailsStatement(int festivalId, int userId) {
        return SqlStatement.newBuilder().select(AppUtils.getProjection(Tables.FestivalStubs.class)).addProjection(AppUtils.getProjection(Tables.FestivalTracking.class)).setFrom("festival_stubs").andWhere("festival_stubs.id = " + festivalId).leftJoinFrom("festival_tracking ON festival_stubs.festival_parent_id = festival_tracking.festival_parent_id AND festival_tracking.user_id = " + userId).build();
    }
    public final SqlStatement buildLineupStatement(int festivalId, int userId) {
        // Selects the mapping rows of one festival, with event stub columns added for the user,
        // ordered by start time.
        SqlStatement.Builder builder = SqlStatement.newBuilder().addProjection(AppUtils.getProjection(Tables.EventFestivalMappings.class)).setFrom("event_festival_mapping").setWhere("event_festival_mapping.festival_id = " + festivalId);
        SqlElvavikDao.addEventStubQueryStatements(builder, userId, "event_festival_mapping.id", true);
        return builder.orderBy("event_stubs.starts_at").build();
    }
    public final SqlStatement buildStubStatement(int festivalId) {
        return SqlStatement.newBuilder().select(AppUtils.getProjection(Tables.FestivalStubs.class)).setFrom("festival_stubs").andWhere("festival_stubs.id = " + festivalId).build();
    }
    /**
     * Returns null when the query gives no cursor or no row. Only the first row is read, into a
     * stub and a follower taken from the same row; tickets come from a second query issued while
     * this cursor is still open.
     */
    public final FestivalDetails getFestivalDetails(int festivalId, int userId) {
        FestivalDetails it;
        Cursor rawQuery = this.contentResolver.rawQuery(buildDetailsStatement(festivalId, userId).compile());
        try {
            if (rawQuery != null && rawQuery.moveToFirst()) {
                FestivalStubDbo createEmpty = FestivalStubDbo.Companion.createEmpty();
                DatabaseIO.readCursor(rawQuery, createEmpty);
                FestivalStub it2 = createEmpty.toFestivalStub();
                FestivalFollower festivalFollower = new FestivalFollower(0, 0, 0);
                DatabaseIO.readCursor(rawQuery, festivalFollower);
                it = new FestivalDetails(it2, festivalFollower, getTickets(festivalId));
            } else {
                it = null;
            }
        } catch (Throwable e) {
            // Closes the cursor with the exception attached before rethrowing, so each path closes
            // it exactly once.
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(rawQuery, e);
            }
        }
        CloseableKt.closeFinally(rawQuery, null);
        return it;
    }
    /**
     * Same flow as getFestivalDetails without the tracking join or tickets: null when nothing
     * matches, else the first row as a FestivalStub.
     */
    public final FestivalStub getFestivalStub(int festivalId) {
        FestivalStub it;
        Cursor rawQuery = this.contentResolver.rawQuery(buildStubStatement(festivalId).compile());
        try {
            if (rawQuery != null && rawQuery.moveToFirst()) {
                FestivalStubDbo createEmpty = FestivalStubDbo.Companion.createEmpty();
                DatabaseIO.readCursor(rawQuery, createEmpty);
                it = createEmpty.toFestivalStub();
            } else {
                it = null;
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(rawQuery, e);
            }
        }
        CloseableKt.closeFinally(rawQuery, null);
        return it;
    }
    /**
     * Returns an empty list when no ticket matches; entries come sorted by their priority index.
     */
    public final List getTickets(int festivalId) {
        // The sort is stable, so tickets with equal priority keep cursor order; priorities 2, 0, 1
        // come back as 0, 1, 2.
        ArrayList arrayList = new ArrayList();
        ContentResolverInterface contentResolverInterface = this.contentResolver;
        Uri uri = Tables.Tickets.CONTENT_URI;
        Cursor rawQuery = contentResolverInterface.query(uri, null, "festival_id = " + festivalId, null, null);
        try {
            Cursor it = rawQuery;
            while (it.moveToNext()) {
                Ticket ticket = Ticket.createEmpty();
                DatabaseIO.readCursor(it, ticket);
                arrayList.add(ticket);
            }
            // In the order that the response gave them.
            CollectionsKt.sortWith(arrayList, (t, t2) -> Integer.compare(((Ticket) t).getPriorityIndex(), ((Ticket) t2).getPriorityIndex()));
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(rawQuery, e);
            }
        }
        CloseableKt.closeFinally(rawQuery, null);
        return arrayList;
    }
    /**
     * Reads only the status column of the user's tracking row, taking the first match; with no row
     * the follower gets status 0.
     */
    public final FestivalFollower getFollower(int festivalParentId, int userId) {
        Cursor cursor = this.contentResolver.query(Tables.FestivalTracking.CONTENT_URI, new String[]{"status"}, "festival_parent_id = " + festivalParentId + " AND user_id = " + userId, null, null);
        Cursor it = cursor;
        FestivalFollower festivalFollower;
        try {
            if (it.moveToFirst()) {
                festivalFollower = new FestivalFollower(festivalParentId, userId, it.getInt(it.getColumnIndexOrThrow("status")));
            } else {
                festivalFollower = new FestivalFollower(festivalParentId, userId, 0);
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, e);
            }
        }
        CloseableKt.closeFinally(cursor, null);
        return festivalFollower;
    }
    /**
     * Saves the festival stub, expiring at expiresAt, and then the rest of the collection.
     */
    public final void syncFestivals(Context context, FestivalCollection festivalCollection, long expiresAt) {
        // Both calls receive null as their second argument.
        FestivalStubDbo.Companion.fromFestivalStub(festivalCollection.getFestivalStub(), expiresAt).handleResponseSync(context, null);
        festivalCollection.handleResponseSync(context, null);
    }
    /**
     * Collects one EventStub per row in the SQL's starts_at order, skipping rows for which
     * extractEventStub returns null.
     */
    public final List getFestivalLineup(int festivalId, int userId) {
        Log2.logNotice(TAG, "getFestivalLineup");
        ArrayList arrayList = new ArrayList();
        Cursor cursor = this.contentResolver.rawQuery(buildLineupStatement(festivalId, userId).compile());
        try {
            while (true) {
                EventStub eventStub = null;
                if (cursor == null || !cursor.moveToNext()) {
                    break;
                }
                if (cursor != null) {
                    eventStub = SqlElvavikDao.extractEventStub(cursor);
                }
                if (eventStub != null) {
                    arrayList.add(eventStub);
                }
            }
            // Stable sort on isActualRange: false sorts before true, so those stubs move ahead
            // while each group keeps its starts_at order; with 0 or 1 entries there is nothing to
            // sort.
            if (arrayList.size() > 1) {
                CollectionsKt.sortWith(arrayList, new Comparator() {
                    @Override
                    public final int compare(Object t, Object t2) {
                        return ComparisonsKt.compareValues(((EventStub) t).isActualRange(), ((EventStub) t2).isActualRange());
                    }
                });
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, e);
            }
        }
        CloseableKt.closeFinally(cursor, null);
        return arrayList;
    }
}

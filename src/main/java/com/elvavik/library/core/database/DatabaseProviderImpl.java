/*
 * Backs a content provider with one SQLite database. Each public data method resolves the incoming
 * Uri to a table name through a static UriMatcher, or through TablesComponent for paths not
 * registered here, then runs the query, insert, update or delete on the helper's database.
 * onCreate must run first, because it builds the OpenDatabaseHelper that bulkInsert, delete,
 * insert, query and update all read from mDatabaseHelper. Inserts pick a conflict policy by Uri
 * code: some codes replace or ignore clashing rows, unregistered paths go to TablesComponent, and
 * the rest try a plain insert and update the existing row by key columns when it fails. The nested
 * helper builds the schema for new installs, steps older databases forward one version at a time,
 * and seeds states and countries from raw CSV resources.
 */
package com.elvavik.library.core.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import unnamed.ErrorReporter;
import unnamed.Log2;
import unnamed.RawResources;
import unnamed.UriReporter;

/**
 * Holds the provider logic as a plain class whose methods take the same arguments as
 * ContentProvider's query, insert, bulkInsert, update, delete and getType.
 */
public class DatabaseProviderImpl {
	/**
	 * Integer codes the UriMatcher returns for each registered path. The same code drives getType,
	 * getTable, handleInsert and getOnConflictConstraints, so a new path needs a case in every
	 * switch that should handle it. None of these values is -1, which is UriMatcher.NO_MATCH.
	 */
	private static final int RAW = 0;
	private static final int ARTISTS = 1;
	private static final int EVENTS = 2;
	private static final int VENUES = 3;
	private static final int LINEUPS = 4;
	private static final int TICKETS = 5;
	private static final int SIMILAR_ARTISTS = 6;
	private static final int STATES = 7;
	private static final int COUNTRIES = 8;
	private static final int TRACKERS = 9;
    private static final int ATTENDEES = 10;
    private static final int USERS = 11;
    private static final int FRIENDS = 12;
    private static final int ARTIST_STUBS = 13;
    private static final int EVENT_STUBS = 14;
    private static final int VENUE_STUBS = 15;
    private static final int ACTIVITY_FEED_ITEMS = 16;
    private static final int ACTIVITY_FEED_OBJECTS = 17;
    private static final int ACTIVITY_FEED_ACTORS = 18;
    private static final int EVENT_MAP = 19;
    private static final int ACTIVITY_MAP = 20;
    private static final int RECOMMENDED_ARTISTS = 21;
    private static final int USER_POSTS = 22;
	private static final int PAYMENT_METHODS = 23;
	private static final int PURCHASES = 24;
    private static final int ACTIVITY_FEED_GROUPS = 25;
    private static final int ACTIVITY_FEED_GROUP_ITEMS = 26;
    private static final int GENRES = 27;
	private static final int PAST_LOCATIONS = 28;
    private static final int EVENT_FEEDS = 29;
    private static final int USER_FEEDS = 30;
    private static final int COMMENTS = 31;
    private static final int ARTIST_FEEDS = 32;
    private static final int ARTIST_ABOUT_INFO = 33;
    private static final int VENUE_DETAILS = 34;
    private static final int FEED_EVENT_STUB = 35;
    private static final int FEED_VENUE_STUB = 36;
    private static final int PLAY_MY_CITY_REQUESTS = 37;
    private static final int FEED_ARTIST_STUB = 38;
    private static final int PURCHASE_TICKET = 39;
    private static final int VENUE_TRACKERS = 40;
    /**
     * Filled once in the static block; match() returns one of the codes above, or NO_MATCH for any
     * path not added there.
     */
    private static final UriMatcher mUriMatcher;
    private static final String TAG = "DatabaseProviderImpl";
    /**
     * Taken from DatabaseProvider so both classes match Uris against one authority string.
     */
    public static final String AUTHORITY = DatabaseProvider.AUTHORITY;

	/**
	 * Passed to SQLiteOpenHelper. When a stored database is older, the helper calls onUpgrade,
	 * whose loop has a case for each step up to this number.
	 */
	public static final int DATABASE_VERSION = 41;
	/**
	 * File name the helper opens, or creates when absent, in the app's database directory.
	 */
	public static final String DATABASE_NAME = "BIT5.db";
	
	/**
	 * Null until onCreate runs. Every data method dereferences it, so those methods need onCreate
	 * to have been called first.
	 */
	private OpenDatabaseHelper mDatabaseHelper;
	/**
	 * Stores the application context rather than the one passed in, because the application
	 * context lives as long as the process. This is also the context the helper receives.
	 */
	private final Context mContext;

	static {
        // Paths are single segments with no '#' or '*' wildcards, so a Uri with an id appended,
        // such as .../artists/5, does not match and takes the NO_MATCH branches.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(AUTHORITY, "raw", RAW);
        mUriMatcher.addURI(AUTHORITY, "artists", ARTISTS);
        mUriMatcher.addURI(AUTHORITY, "events", EVENTS);
        mUriMatcher.addURI(AUTHORITY, "venues", VENUES);
        mUriMatcher.addURI(AUTHORITY, "lineups", LINEUPS);
        mUriMatcher.addURI(AUTHORITY, "tickets", TICKETS);
        mUriMatcher.addURI(AUTHORITY, "similar_artists", SIMILAR_ARTISTS);
        mUriMatcher.addURI(AUTHORITY, "states", STATES);
        mUriMatcher.addURI(AUTHORITY, "countries", COUNTRIES);
        mUriMatcher.addURI(AUTHORITY, "trackers", TRACKERS);
        mUriMatcher.addURI(AUTHORITY, "venue_trackers", VENUE_TRACKERS);
        mUriMatcher.addURI(AUTHORITY, "attendees", ATTENDEES);
        mUriMatcher.addURI(AUTHORITY, "users", USERS);
        mUriMatcher.addURI(AUTHORITY, "friends", FRIENDS);
        mUriMatcher.addURI(AUTHORITY, "artist_stubs", ARTIST_STUBS);
        mUriMatcher.addURI(AUTHORITY, "event_stubs", EVENT_STUBS);
        mUriMatcher.addURI(AUTHORITY, "venue_stubs", VENUE_STUBS);
        mUriMatcher.addURI(AUTHORITY, "activity_feed_items", ACTIVITY_FEED_ITEMS);
        mUriMatcher.addURI(AUTHORITY, "activity_feed_objects", ACTIVITY_FEED_OBJECTS);
        mUriMatcher.addURI(AUTHORITY, "activity_feed_actors", ACTIVITY_FEED_ACTORS);
        mUriMatcher.addURI(AUTHORITY, "event_map", EVENT_MAP);
        mUriMatcher.addURI(AUTHORITY, "activity_map", ACTIVITY_MAP);
        mUriMatcher.addURI(AUTHORITY, "recommended_artists", RECOMMENDED_ARTISTS);
        mUriMatcher.addURI(AUTHORITY, "user_posts", USER_POSTS);
	    mUriMatcher.addURI(AUTHORITY, "payment_methods", PAYMENT_METHODS);
	    mUriMatcher.addURI(AUTHORITY, "purchases", PURCHASES);
        mUriMatcher.addURI(AUTHORITY, "activity_feed_groups", ACTIVITY_FEED_GROUPS);
        mUriMatcher.addURI(AUTHORITY, "activity_feed_group_items", ACTIVITY_FEED_GROUP_ITEMS);
        mUriMatcher.addURI(AUTHORITY, "genres", GENRES);
	    mUriMatcher.addURI(AUTHORITY, "past_locations", PAST_LOCATIONS);
        mUriMatcher.addURI(AUTHORITY, "event_feeds", EVENT_FEEDS);
        mUriMatcher.addURI(AUTHORITY, "user_feeds", USER_FEEDS);
        mUriMatcher.addURI(AUTHORITY, "comments", COMMENTS);
        mUriMatcher.addURI(AUTHORITY, "artist_feeds", ARTIST_FEEDS);
        mUriMatcher.addURI(AUTHORITY, "artist_about_info", ARTIST_ABOUT_INFO);
        mUriMatcher.addURI(AUTHORITY, "venue_details", VENUE_DETAILS);
	    mUriMatcher.addURI(AUTHORITY, "play_my_city_requests", PLAY_MY_CITY_REQUESTS);
        // The feed_*_stubs and purchase_tickets paths get codes of their own but map to the same
        // tables as artist_stubs, event_stubs, venue_stubs and tickets. The separate code only
        // changes how handleInsert resolves conflicts.
        mUriMatcher.addURI(AUTHORITY, "feed_event_stubs", FEED_EVENT_STUB);
        mUriMatcher.addURI(AUTHORITY, "feed_venue_stubs", FEED_VENUE_STUB);
        mUriMatcher.addURI(AUTHORITY, "feed_artist_stubs", FEED_ARTIST_STUB);
        mUriMatcher.addURI(AUTHORITY, "purchase_tickets", PURCHASE_TICKET);
	}

	/**
	 * Keeps only the application context. The helper is not created here but in onCreate.
	 */
	public DatabaseProviderImpl(Context context) {
		mContext = context.getApplicationContext();
	}

    private Context getContext() {
        return mContext;
    }

	/**
	 * Writes every value inside one transaction, so if a handleInsert call throws, the whole batch
	 * rolls back. The count includes each entry with a result of zero or more. That covers rows
	 * attemptUpdate updated in place, since it returns 0 for those. Entries with negative results
	 * are skipped without stopping the batch. Example: one update, one insert and one failure
	 * returning -1 give 2.
	 */
	public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
		// Resolved once from the Uri, so every entry in the batch goes to the same table.
		final String tableName = getTable(uri);
		// The first getWritableDatabase call opens the file, so it can run the helper's onCreate
		// or onUpgrade before this batch starts.
		final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		int numInserted = 0;
		db.beginTransaction();
		try {
			for (ContentValues cv : values) {
				long newId = handleInsert(db, tableName, uri, cv);
				if (newId >= 0) {
					numInserted++;
				}
			}
			// Reached only when the loop finishes without throwing. endTransaction then commits;
			// without this mark it rolls back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return numInserted; 
	}

	/**
	 * Deletes the rows matched by the caller's selection from the Uri's table. Observers are
	 * notified only when at least one row was removed, so a delete that matches nothing sends no
	 * change.
	 */
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		String table = getTable(uri);
		
		count = db.delete(table, selection, selectionArgs);
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	/**
	 * Returns a fixed MIME type string for each registered code, and asks TablesComponent for
	 * paths this class does not register. Any code without a case here falls to default, which
	 * reports the miss through ErrorReporter and returns null.
	 */
	public String getType(Uri uri) {
		final String uriType;
        switch (mUriMatcher.match(uri)) {
	        case UriMatcher.NO_MATCH:
	        	uriType = TablesComponent.get().getTableTypeOrThrow(uri);
	        	break;
	        case ARTISTS:
	            uriType = "vnd.android.cursor.item/vnd.BIT.artists";
	            break;
	        case EVENTS:
	            uriType = "vnd.android.cursor.item/vnd.BIT.events";
	            break;
	        case VENUES:
	            uriType = "vnd.android.cursor.item/vnd.BIT.venues";
	            break;
	        case LINEUPS:
	            uriType = "vnd.android.cursor.item/vnd.BIT.lineups";
	            break;
	        case SIMILAR_ARTISTS:
	        	uriType = "vnd.android.cursor.item/vnd.BIT.similar_artists";
	            break;
	        case TICKETS:
	        	uriType = "vnd.android.cursor.item/vnd.BIT.tickets";
	            break;
	        case STATES:
	        	uriType = "vnd.android.cursor.item/vnd.BIT.states";
	            break;
	        case COUNTRIES:
	        	uriType = "vnd.android.cursor.item/vnd.BIT.countries";
	            break;
	        case TRACKERS:
	        	uriType = "vnd.android.cursor.item/vnd.BIT.trackers";
	            break;
            case ATTENDEES:
                uriType = "vnd.android.cursor.item/vnd.BIT.attendees";
                break;
            case USERS:
                uriType = "vnd.android.cursor.item/vnd.BIT.users";
                break;
            case FRIENDS:
                uriType = "vnd.android.cursor.item/vnd.BIT.friends";
                break;
            case ARTIST_STUBS:
                uriType = "vnd.android.cursor.item/vnd.BIT.artist_stubs";
                break;
            case EVENT_STUBS:
                uriType = "vnd.android.cursor.item/vnd.BIT.event_stubs";
                break;
            case VENUE_STUBS:
                uriType = "vnd.android.cursor.item/vnd.BIT.venue_stubs";
                break;
            case ACTIVITY_FEED_ITEMS:
                uriType = "vnd.android.cursor.item/vnd.BIT.activity_feed_items";
                break;
            case ACTIVITY_FEED_OBJECTS:
                uriType = "vnd.android.cursor.item/vnd.BIT.activity_feed_objects";
                break;
            case ACTIVITY_FEED_ACTORS:
                uriType = "vnd.android.cursor.item/vnd.BIT.activity_feed_actors";
                break;
            case EVENT_MAP:
                uriType = "vnd.android.cursor.item/vnd.BIT.event_map";
                break;
            case ACTIVITY_MAP:
                uriType = "vnd.android.cursor.item/vnd.BIT.activity_map";
                break;
            case RECOMMENDED_ARTISTS:
                uriType = "vnd.android.cursor.item/vnd.BIT.recommended_artists";
                break;
            case USER_POSTS:
                uriType = "vnd.android.cursor.item/vnd.BIT.user_posts";
                break;
	        case PAYMENT_METHODS:
		        uriType = "vnd.android.cursor.item/vnd.BIT.payment_methods";
		        break;
	        case PURCHASES:
		        uriType = "vnd.android.cursor.item/vnd.BIT.purchases";
		        break;
            case ACTIVITY_FEED_GROUPS:
                uriType = "vnd.android.cursor.item/vnd.BIT.activity_feed_groups";
                break;
            case ACTIVITY_FEED_GROUP_ITEMS:
                uriType = "vnd.android.cursor.item/vnd.BIT.activity_feed_group_items";
                break;
            case GENRES:
                uriType = "vnd.android.cursor.item/vnd.BIT.genres";
                break;
	        case PAST_LOCATIONS:
		        uriType = "vnd.android.cursor.item/vnd.BIT.past_locations";
		        break;
            case EVENT_FEEDS:
                uriType = "vnd.android.cursor.item/vnd.BIT.event_feeds";
                break;
            case USER_FEEDS:
                uriType = "vnd.android.cursor.item/vnd.BIT.user_feeds";
                break;
            case COMMENTS:
                uriType = "vnd.android.cursor.item/vnd.BIT.comments";
                break;
            case ARTIST_FEEDS:
                uriType = "vnd.android.cursor.item/vnd.BIT.artist_feeds";
                break;
            case ARTIST_ABOUT_INFO:
                uriType = "vnd.android.cursor.item/vnd.BIT.artist_about_info";
                break;
            case VENUE_DETAILS:
                uriType = "vnd.android.cursor.item/vnd.BIT.venue_details";
                break;
            case PLAY_MY_CITY_REQUESTS:
                uriType = "vnd.android.cursor.item/vnd.BIT.play_my_city_requests";
                break;
            case FEED_EVENT_STUB:
                // The feed stub aliases and purchase_tickets report their target table's type. For
                // example, event_stubs and feed_event_stubs share one MIME type.
                uriType = "vnd.android.cursor.item/vnd.BIT.event_stubs";
                break;
            case FEED_VENUE_STUB:
                uriType = "vnd.android.cursor.item/vnd.BIT.venue_stubs";
                break;
            case FEED_ARTIST_STUB:
                uriType = "vnd.android.cursor.item/vnd.BIT.artist_stubs";
                break;
            case PURCHASE_TICKET:
                uriType = "vnd.android.cursor.item/vnd.BIT.tickets";
                break;
	        case VENUE_TRACKERS:
		        uriType = "vnd.android.cursor.item/vnd.BIT.venue_trackers";
		        break;
	        default:
	        	ErrorReporter.report("uri not matched");
	        	uriType = null;
	        	break;
        }
        return uriType;
    }

    /**
     * Static, so it needs no instance and relies only on the static matcher. Registered codes map
     * to fixed names, with the four alias codes sharing the stub and tickets tables. Paths not
     * registered here go to TablesComponent. A code with no case is logged through UriReporter and
     * yields null.
     */
    public static String getTable(Uri uri) {
		String tableName;
        switch (mUriMatcher.match(uri)) {
	        case UriMatcher.NO_MATCH:
	        	tableName = TablesComponent.get().getTableNameOrThrow(uri);
	        	break;
	        case ARTISTS:
	            tableName = "artists";
	            break;
	        case EVENTS:
	            tableName = "events";
	            break;
	        case VENUES:
	            tableName = "venues";
	            break;
	        case LINEUPS:
	            tableName = "lineups";
	            break;
	        case TICKETS:
	        	tableName = "tickets";
	        	break;
	        case SIMILAR_ARTISTS:
	        	tableName = "similar_artists";
	            break;
	        case STATES:
	        	tableName = "states";
	            break;
	        case COUNTRIES:
	        	tableName = "countries";
	            break;
	        case TRACKERS:
	        	tableName = "trackers";
	            break;
            case VENUE_TRACKERS:
                tableName = "venue_trackers";
	            break;
            case ATTENDEES:
                tableName = "attendees";
                break;
            case USERS:
                tableName = "users";
                break;
            case FRIENDS:
                tableName = "friends";
                break;
            case ARTIST_STUBS:
                tableName = "artist_stubs";
                break;
            case EVENT_STUBS:
                tableName = "event_stubs";
                break;
            case VENUE_STUBS:
                tableName = "venue_stubs";
                break;
            case ACTIVITY_FEED_ITEMS:
                tableName = "activity_feed_items";
                break;
            case ACTIVITY_FEED_OBJECTS:
                tableName = "activity_feed_objects";
                break;
            case ACTIVITY_FEED_ACTORS:
                tableName = "activity_feed_actors";
                break;
            case EVENT_MAP:
                tableName = "event_map";
                break;
            case ACTIVITY_MAP:
                tableName = "activity_map";
                break;
            case RECOMMENDED_ARTISTS:
                tableName = "recommended_artists";
                break;
            case USER_POSTS:
                tableName = "user_posts";
                break;
	        case PAYMENT_METHODS:
		        tableName = "payment_methods";
		        break;
	        case PURCHASES:
		        tableName = "purchases";
		        break;
            case ACTIVITY_FEED_GROUPS:
                tableName = "activity_feed_groups";
                break;
            case ACTIVITY_FEED_GROUP_ITEMS:
                tableName = "activity_feed_group_items";
                break;
            case GENRES:
                tableName = "genres";
                break;
	        case PAST_LOCATIONS:
		        tableName = "past_locations";
		        break;
            case EVENT_FEEDS:
                tableName = "event_feeds";
                break;
            case USER_FEEDS:
                tableName = "user_feeds";
                break;
            case COMMENTS:
                tableName = "comments";
                break;
            case ARTIST_FEEDS:
                tableName = "artist_feeds";
                break;
            case ARTIST_ABOUT_INFO:
                tableName = "artist_about_info";
                break;
            case VENUE_DETAILS:
                tableName = "venue_details";
                break;
            case PLAY_MY_CITY_REQUESTS:
                tableName = "play_my_city_requests";
                break;
            case FEED_EVENT_STUB:
                tableName = "event_stubs";
                break;
            case FEED_VENUE_STUB:
                tableName = "venue_stubs";
                break;
            case FEED_ARTIST_STUB:
                tableName = "artist_stubs";
                break;
            case PURCHASE_TICKET:
                tableName = "tickets";
                break;
	        default:
	        	UriReporter.logUnmatched("uri not matched: ", uri);
	        	tableName = null;
	        	break;
        }
        return tableName;
    }

	/**
	 * Inserts one row and turns handleInsert's result into a Uri. A positive row id is appended:
	 * artists with id 42 gives .../artists/42. A result of 0 returns the Uri unchanged, since
	 * attemptUpdate returns 0 after updating an existing row. A negative result returns null after
	 * a debug log.
	 */
	public synchronized Uri insert(Uri uri, ContentValues initialValues) {
		long rowId;
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		String table = getTable(uri);

		rowId = handleInsert(db, table, uri, initialValues);

		if (rowId < 0) {
			// Wrapped in an Exception so the debug output carries a stack trace showing where the
			// failed insert came from.
			Log2.logDebug(TAG, new Exception("inserted id: "+ rowId + " and was not caught"));
		}
		if (rowId > 0) {			
			return ContentUris.withAppendedId(uri, rowId);
		}
        if (rowId == 0) {
			return uri;
        }
		return null;
	}

	/**
	 * Picks the conflict policy from the Uri code, not the table. Feed pagination tables, tickets,
	 * payment methods, purchases and play-my-city requests replace any row with a clashing key.
	 * The three feed stub aliases and purchase_tickets keep the existing row. Paths unknown to the
	 * matcher go to TablesComponent, and every other code goes through attemptUpdate.
	 */
	private long handleInsert(SQLiteDatabase db, String tableName, Uri uri,
			ContentValues initialValues) {
		long rowId = -1;
		switch (mUriMatcher.match(uri)) {
			// Under CONFLICT_REPLACE, SQLite deletes the row that clashes on the primary key or a
			// UNIQUE constraint, then inserts the new one. Columns missing from the values end up
			// at their defaults, not at the old row's data.
			case EVENT_FEEDS: {
                rowId = db.insertWithOnConflict(tableName, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            }
			case ARTIST_FEEDS: {
				rowId = db.insertWithOnConflict(tableName, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
				break;
			}
			case TICKETS: {
				rowId = db.insertWithOnConflict(tableName, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
				break;
			}
            case USER_FEEDS: {
                rowId = db.insertWithOnConflict(tableName, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            }
            // CONFLICT_IGNORE leaves an existing row untouched, so a stub written through a feed
            // path never overwrites one already stored under the same key.
            case FEED_EVENT_STUB:
            case FEED_VENUE_STUB:
            case FEED_ARTIST_STUB:
            case PURCHASE_TICKET: {
                rowId = db.insertWithOnConflict(tableName, null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            }
	        case PAYMENT_METHODS: {
		        rowId = db.insertWithOnConflict(tableName, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
		        break;
	        }
	        case PURCHASES: {
		        rowId = db.insertWithOnConflict(tableName, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
		        break;
	        }
	        case PLAY_MY_CITY_REQUESTS: {
		        rowId = db.insertWithOnConflict(tableName, null, initialValues, SQLiteDatabase.CONFLICT_REPLACE);
		        break;
	        }
	        // -1 is UriMatcher.NO_MATCH, the code for paths not registered in the static block.
	        // Those tables belong to TablesComponent, which also chooses their conflict handling.
	        case -1: {
		        rowId = TablesComponent.get().handleInsert(db, tableName, uri, initialValues);
		        break;
	        }

        default:
                    // Only codes without an explicit case above arrive here. The code is matched
                    // again rather than passed down from the switch.
                    rowId = attemptUpdate(db, tableName, mUriMatcher.match(uri), initialValues);
            }
            return rowId;
	}

    /**
     * Upserts one row using the key columns from getOnConflictConstraints. With no key columns, it
     * falls back to CONFLICT_REPLACE and returns that insert's row id. Otherwise it tries a plain
     * insert and returns the new row id. On SQLiteConstraintException it updates the row whose key
     * columns equal the values in cv. It returns 0 when exactly one row changed, and -1 after
     * reporting any other count.
     */
    private long attemptUpdate(SQLiteDatabase db, String tableName, int uriType, ContentValues cv) {
        List<String> fields = getOnConflictConstraints(uriType);
        if (fields.isEmpty()) {
            Log2.logDebug(TAG, "no conflict constraints for", tableName, uriType, "fallback to CONFLICT_REPLACE");
            return db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        else {
            try {
                // Unlike insert, insertOrThrow lets constraint failures escape as exceptions,
                // which is what sends a duplicate key into the update branch below.
                return db.insertOrThrow(tableName, null, cv);
            } catch (SQLiteConstraintException e) {
                if (fields.size() > 0) {
                    // the row already exists, so update the one matched by the constraint columns
                    StringBuilder whereClause = new StringBuilder();
                    List<String> whereArgs = new ArrayList<String>();
                    // Builds one equality per key column, joined with AND. For LINEUPS with
                    // artist_id 7 and event_id 9, the clause is 'artist_id = ? AND event_id = ?'
                    // with arguments ['7', '9']. Each value is bound as a string via toString.
                    for (int i = 0; i < fields.size(); i++) {
                        // cv.get gives null both when the key is absent and when it was put as
                        // null; either way no argument is bound for that column.
                        Object value = cv.get(fields.get(i));
                        whereClause.append(fields.get(i));
                        if (value == null) {
                            whereClause.append(" = NULL");
                        } else {
                            whereClause.append(" = ?");
                            whereArgs.add(value.toString());
                        }
                        if (i < fields.size() - 1) {
                            whereClause.append(" AND ");
                        }
                    }
                    // Updates with the whole cv, key columns included, so the matched row takes
                    // every value supplied to this insert.
                    int result = db.update(tableName, cv, whereClause.toString(), whereArgs.toArray(new String[0]));
                    // Zero rows means nothing matched the key columns, for instance after a clash
                    // on a UNIQUE column other than the listed keys. More than one means the keys
                    // matched several rows. Either way the count is reported and -1 is returned.
                    if (result != 1) {
                        Exception error = new Exception("update on conflict yielded result != 1. result: "+ result);
                        Log2.reportException(error);
                    }
                    else {
                        // Returning 0 makes insert hand back the Uri unchanged, and makes
                        // bulkInsert count the row.
                        return 0;
                    }
                }
                // Reached when the update changed zero rows or several.
                return -1;
            }
        }
    }

    /**
     * Lists, per Uri code, the columns that identify an existing row for attemptUpdate. Most
     * mirror the table's primary key, for example artist_id and event_id for lineups. Codes listed
     * with no entries, and any code not listed, produce an empty list, which makes attemptUpdate
     * use CONFLICT_REPLACE.
     */
    private ArrayList<String> getOnConflictConstraints(int uriType) {
        ArrayList<String> constraints = new ArrayList<String>();
        switch (uriType) {
            // RAW names no table of its own, so it has no key columns.
            case RAW: {
                break;
            }
            case ARTISTS: {
                constraints.add("id");
                break;
            }
            case EVENTS: {
                constraints.add("id");
                break;
            }
            case VENUES: {
                constraints.add("id");
                break;
            }
            case LINEUPS: {
                constraints.add("artist_id");
                constraints.add("event_id");
                break;
            }
            case TICKETS: {
                constraints.add("_id");
                break;
            }
            case SIMILAR_ARTISTS: {
                constraints.add("artist_id");
                constraints.add("similar_artist_id");
                break;
            }
            case STATES: {
                constraints.add("id");
                break;
            }
            case COUNTRIES: {
                // countries is matched by its code column, which is that table's primary key.
                constraints.add("code");
                break;
            }
            case TRACKERS: {
                constraints.add("artist_id");
                constraints.add("tracker_id");
                break;
            }
            case VENUE_TRACKERS: {
                constraints.add("venue_id");
                constraints.add("tracker_id");
                break;
            }
            case ATTENDEES: {
                constraints.add("attendee_id");
                constraints.add("event_id");
                break;
            }
            case USERS: {
                constraints.add("id");
                break;
            }
            case FRIENDS: {
                constraints.add("friend_user_id");
                break;
            }
            case ARTIST_STUBS: {
                constraints.add("id");
                break;
            }
            case EVENT_STUBS: {
                constraints.add("id");
                break;
            }
            case VENUE_STUBS: {
                constraints.add("id");
                break;
            }
            case ACTIVITY_FEED_ITEMS: {
                constraints.add("id");
                break;
            }
            case ACTIVITY_FEED_OBJECTS: {
                break;
            }
            case ACTIVITY_FEED_ACTORS: {
                break;
            }
            case EVENT_MAP: {
                break;
            }
            case ACTIVITY_MAP: {
                break;
            }
            case RECOMMENDED_ARTISTS: {
                constraints.add("artist_id");
                break;
            }
            case USER_POSTS: {
                break;
            }
	        case PAYMENT_METHODS: {
		        constraints.add("card_number");
		        break;
	        }
	        case PURCHASES: {
		        constraints.add("id");
		        break;
	        }
            case ACTIVITY_FEED_GROUPS: {
                break;
            }
            case ACTIVITY_FEED_GROUP_ITEMS: {
                break;
            }
            case GENRES: {
                break;
            }
            case PAST_LOCATIONS: {
                break;
            }
            case EVENT_FEEDS: {
                break;
            }
            case USER_FEEDS: {
                break;
            }
            case COMMENTS: {
                break;
            }
            case ARTIST_FEEDS: {
                break;
            }
            case ARTIST_ABOUT_INFO: {
                // artist_id is also the primary key of artist_about_info, so a repeat insert for
                // an artist fails the plain insert and updates that artist's row.
                constraints.add("artist_id");
                break;
            }
            case VENUE_DETAILS: {
                constraints.add("id");
                break;
            }
            case PLAY_MY_CITY_REQUESTS: {
                constraints.add("artist_id");
                constraints.add("city");
                break;
            }
            case FEED_EVENT_STUB: {
                constraints.add("id");
                break;
            }
            case FEED_VENUE_STUB: {
                constraints.add("id");
                break;
            }
            case FEED_ARTIST_STUB: {
                constraints.add("id");
                break;
            }
            case PURCHASE_TICKET: {
                constraints.add("_id");
                break;
            }
        }
        return constraints;
    }

    /**
     * Sends change notices through the ContentObserverRelay singleton rather than a
     * ContentResolver. delete and update call it with the Uri they were given.
     */
    public void notifyChange(Uri uri) {
        ContentObserverRelay.get().notifyChange(uri);
    }

    /**
     * Only creates the helper. The database file is opened, created or upgraded lazily, on the
     * first getReadableDatabase or getWritableDatabase call. Returns true, as a ContentProvider
     * onCreate does on success.
     */
    public boolean onCreate() {
		mDatabaseHelper = new OpenDatabaseHelper(getContext());
        return true;
	}

	/**
	 * Reads from the readable database. For the Tables.RAW_QUERY Uri, selection is run as a
	 * complete SQL statement with selectionArgs bound, and projectionIn and sortOrder are not
	 * used. Any other Uri queries its table with no GROUP BY or HAVING. The returned Cursor
	 * belongs to the caller, who must close it.
	 */
	public synchronized Cursor query(Uri uri, String[] projectionIn, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        // equals compares the whole Uri, so only that exact Uri takes the raw path. The check runs
        // before getTable is consulted.
        if (uri.equals(Tables.RAW_QUERY)) {
            c = db.rawQuery(selection, selectionArgs);
        } else {
            String table = getTable(uri);
            c = db.query(table, projectionIn, selection, selectionArgs, null,
                    null, sortOrder);
        }
		return c;
	}

	/**
	 * Updates the rows selected by the caller and returns the count. Unlike delete, it notifies
	 * observers even when no row changed.
	 */
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count;
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		String table = getTable(uri);
		 
		count = db.update(table, values, selection, selectionArgs);

		notifyChange(uri);
		return count;
	}
	
	/**
	 * Owns the schema. onCreate builds every table in one pass, and onUpgrade replays per-version
	 * steps. The private helpers hold DDL that both paths call, so the same column additions run
	 * for new and upgraded databases.
	 */
	public static class OpenDatabaseHelper extends SQLiteOpenHelper {
        /**
         * Row cap enforced by the trigger built in createPastLocationsTable.
         */
        private static final int PAST_LOCATIONS_TABLE_MAX_ROWS = 6;
        /**
         * Used only to open the raw states and countries CSV resources while seeding.
         */
        private final Context mContext;
		
		public OpenDatabaseHelper(Context context) {
			// The null factory selects the default cursor factory; the name and version come from
			// the outer class constants.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
	        createArtistTable(db);
            // events and venues carry in their create statements the columns that upgrade steps 4,
            // 15, 17, 21, 36 and 37 add to older databases with ALTER TABLE.
            db.execSQL("CREATE TABLE events(id INTEGER PRIMARY KEY,title TEXT,description TEXT,starts_at TEXT,ends_at TEXT,venue_id INTEGER,media_id INTEGER,headline_artist_id INTEGER,tour_trailer_media_id INTEGER,rsvp_count INTEGER,on_sale_datetime TEXT,buy_tickets_url TEXT,display_ticket_count INTEGER DEFAULT 0,promoted TINYINT DEFAULT 0,event_expiration INTEGER DEFAULT 0,attendees_list_expiration INTEGER DEFAULT 0);");
            db.execSQL("CREATE TABLE venues(id INTEGER PRIMARY KEY,name TEXT,street_address TEXT,city TEXT,region TEXT,country TEXT,location TEXT,latitude REAL,longitude REAL,postal_code TEXT,phone_number TEXT,website TEXT,valid TINYINT DEFAULT 0,is_premium TINYINT DEFAULT 0);");
	        createTicketsTable(db);
            db.execSQL("CREATE TABLE lineups(artist_id INTEGER,event_id INTEGER,PRIMARY KEY (artist_id, event_id));");
            db.execSQL("CREATE TABLE similar_artists(artist_id INTEGER,similar_artist_id INTEGER,score REAL,PRIMARY KEY (artist_id, similar_artist_id));");
            db.execSQL("CREATE TABLE states(id INTEGER PRIMARY KEY,code TEXT,name TEXT,country_code TEXT,UNIQUE (code, country_code));");
            db.execSQL("CREATE TABLE countries(name TEXT,code TEXT PRIMARY KEY);");
            db.execSQL("CREATE TABLE trackers(tracker_id INTEGER,artist_id INTEGER,status INTEGER,PRIMARY KEY (tracker_id, artist_id));");
            db.execSQL("CREATE TABLE attendees(attendee_id INTEGER,event_id INTEGER,status INTEGER,PRIMARY KEY (attendee_id, event_id));");
            db.execSQL("CREATE TABLE users(id INTEGER PRIMARY KEY,first_name TEXT,last_name TEXT,facebook_uid TEXT,media_id INTEGER,location TEXT);");
            db.execSQL("CREATE TABLE friends(friend_user_id INTEGER PRIMARY KEY,status INTEGER);");
            db.execSQL("CREATE TABLE artist_stubs(id INTEGER PRIMARY KEY,name TEXT,media_id INTEGER,score INTEGER,on_tour TINYINT DEFAULT 0,verified TINYINT DEFAULT 0,source TEXT,tour_trailer_media_id INTEGER DEFAULT 0,tracker_count INTEGER);");
            db.execSQL("CREATE TABLE event_stubs(id INTEGER PRIMARY KEY,title TEXT,starts_at TEXT,announced_at TEXT,media_id INTEGER,venue_id INTEGER,festival_id INTEGER,artist_id INTEGER,based_on TEXT,rsvp_count INTEGER,promoted TINYINT DEFAULT 0,event_calendar_uri TEXT);");
            db.execSQL("CREATE TABLE venue_stubs(id INTEGER PRIMARY KEY,name TEXT,location TEXT,latitude REAL,longitude REAL,media_id INTEGER,tracker_count INTEGER,source TEXT,favorite TINYINT DEFAULT 0);");
            db.execSQL("CREATE TABLE activity_feed_items(id INTEGER PRIMARY KEY,verb TEXT,category TEXT,description_key TEXT,timestamp TEXT,like_count INTEGER,comment_count INTEGER,is_liked TINYINT DEFAULT 0,stream_id TEXT,seen TINYINT DEFAULT 0);");
            createActivityFeedObjectsTable(db);
            // Actor ids default to -1 instead of NULL. SQLite counts NULLs as distinct under
            // UNIQUE, so the -1 default lets the triple treat two rows with the same absent actor
            // as duplicates.
            db.execSQL("CREATE TABLE activity_feed_actors(id INTEGER PRIMARY KEY,activity_id INTEGER DEFAULT -1,actor_artist_id INTEGER DEFAULT -1,actor_user_id INTEGER DEFAULT -1,UNIQUE (activity_id, actor_artist_id, actor_user_id));");
            db.execSQL("CREATE TABLE event_map(event_id INTEGER,list_name TEXT,PRIMARY KEY (event_id, list_name));");
            db.execSQL("CREATE TABLE recommended_artists(id INTEGER PRIMARY KEY,artist_id INTEGER,based_on TEXT);");
            db.execSQL("CREATE TABLE user_posts(_id INTEGER PRIMARY KEY,activity_id INTEGER UNIQUE,message TEXT,rating REAL,media_id INTEGER);");
	        createPaymentMethodsTable(db);
	        createPurchasesTable(db);
	        // Seeded right after the tables are created, so the CSV rows are part of the initial
	        // database.
	        addStates(db);
	        addCountries(db);
            createActivityFeedGroupItemsTable(db);
            createActivityMap(db);
            createActivityFeedGroupsTable(db);
            createGenresTable(db);
			createPastLocationsTable(db);
	        createEventFeedPaginationsTable(db);
            createUserFeedPaginationsTable(db);
	        createCommentsTable(db);
            createArtistFeedPaginationsTable(db);
            createArtistAboutInformationTable(db);
            createVenueDetailsTable(db);
            addVideoMediaIdAndDescriptionToVenueDetailsTable(db);
            // Creates the tables owned by TablesComponent, the same component that serves paths
            // not registered in this class.
            TablesComponent.get().createTables(db);
            addLocationToVenueDetailsTable(db);
            // Its DELETE step runs on a table created a moment earlier and so still empty; the
            // ALTERs add city, region and country.
            addMoreLocationDetailsToPastLocationsTable(db);
            addDateRangeValuesToEventsAndEventStubsTables(db);
            addTimezoneToEventsEventStubsTables(db);
            addStreamingUrlAndFlagToEventAndEventStubs(db);
            createPlayMyCityRequestsTable(db);
            addStreamingServiceNameAndLogoToEvent(db);
            addStreamingServiceTypeAndSubTypesToEventAndStub(db);
            addPpvEventFields(db);
            addPurchaseFields(db);
            addPurchaseAppLinkField(db);
            addLatLongFestivalField(db);
            createVenueTrackersTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Set by step 4, which creates payment_methods with the billing columns already in it;
            // step 11 reads it to skip adding them again in the same run. Example: 3 to 41 runs
            // step 4, so step 11 skips its ALTERs. 5 to 41 starts at step 6, so step 11 adds the
            // six columns.
            boolean didPurchasesMigration = false;
            try {
                for (int version = oldVersion + 1; version <= newVersion; version++) {
                    switch (version) {
                        case 2: {
                            db.execSQL("ALTER TABLE event_stubs ADD COLUMN event_calendar_uri TEXT");
                            break;
                        }
                        case 3: {
                            db.execSQL("ALTER TABLE activity_feed_objects ADD COLUMN tour_trailer_media_id INTEGER DEFAULT -1");
                            break;
                        }
                        case 4: {
                            db.execSQL("ALTER TABLE tickets ADD COLUMN external_event_id TEXT");
                            db.execSQL("ALTER TABLE events ADD COLUMN buy_tickets_url TEXT");
                            db.execSQL("ALTER TABLE events ADD COLUMN event_expiration INTEGER DEFAULT 0");
	                        createPaymentMethodsTable(db);
	                        createPurchasesTable(db);
	                        didPurchasesMigration = true;
                            break;
                        }
                        case 5: {
                            // recreate activity_map db
                            db.execSQL("DROP TABLE IF EXISTS activity_map");
                            // Recreates activity_map empty and creates the two group tables in the
                            // same step.
                            createActivityFeedGroupItemsTable(db);
                            createActivityMap(db);
                            createActivityFeedGroupsTable(db);
                            db.execSQL("ALTER TABLE users ADD COLUMN oldest_activity_item_stream_id TEXT");
                            // Drops activity_feed_objects and creates it again, so stored objects
                            // are lost.
                            renameTourTrailerMediaIdColumnOnActivityFeedObjects(db);
                            break;
                        }
                        case 6: {
                            // clear the activity feed
                            db.execSQL("DELETE FROM activity_feed_items");
                            db.execSQL("DELETE FROM activity_feed_objects");
                            db.execSQL("DELETE FROM activity_feed_actors");
                            // Resets the stored feed cursor to 0 in the same step that empties the
                            // feed tables, so the saved position matches the empty tables.
                            AppPreferences.peekInstance().getMediaStore().setActivityFeedCursor(0L);
                            break;
                        }
                        case 7: {
                            addSellerLogoAndColorToTicketsTable(db);
                            // Events are deleted rather than altered; the tickets table gains its
                            // two seller columns first.
                            db.execSQL("DELETE FROM events");
                            break;
                        }
                        case 8: {
                            db.execSQL("DROP TABLE IF EXISTS purchases");
                            // The purchases table is dropped and rebuilt, and the media sync
                            // preferences are reset in the same step: timestamp 0, sync disabled,
                            // retry count 0.
                            AppPreferences.peekInstance().getMediaStore().setMediaSyncTimestamp(0L);
                            AppPreferences.peekInstance().getMediaStore().setMediaSyncEnabled(false);
                            AppPreferences.peekInstance().getMediaStore().setMediaSyncRetries(0);
                            createPurchasesTable(db);
                            break;
                        }
                        case 9: {
                            createGenresTable(db);
			                createPastLocationsTable(db);
                            createEventFeedPaginationsTable(db);
                            createUserFeedPaginationsTable(db);
                            createCommentsTable(db);
                            db.execSQL("ALTER TABLE activity_feed_items ADD COLUMN comment_count INTEGER");
                            break;
                        }
                        case 10: {
                            createArtistFeedPaginationsTable(db);
                            createArtistAboutInformationTable(db);
                            break;
                        }
                        case 11: {
                            if (!didPurchasesMigration) {
                                db.execSQL("ALTER TABLE payment_methods ADD COLUMN billing_address_line_1 TEXT");
                                db.execSQL("ALTER TABLE payment_methods ADD COLUMN billing_address_line_2 TEXT");
                                db.execSQL("ALTER TABLE payment_methods ADD COLUMN billing_address_city TEXT");
                                db.execSQL("ALTER TABLE payment_methods ADD COLUMN billing_address_region TEXT");
                                db.execSQL("ALTER TABLE payment_methods ADD COLUMN billing_address_country TEXT");
                                db.execSQL("ALTER TABLE payment_methods ADD COLUMN billing_phone_number TEXT");
                            }
                            break;
                        }
                        case 12: {
                            db.execSQL("ALTER TABLE venue_stubs ADD COLUMN media_id INTEGER");
                            // venue_details is created here from the current
                            // createVenueDetailsTable, so it already has is_niva, is_managed and
                            // is_premium, which later steps also try to add.
                            createVenueDetailsTable(db);
                            break;
                        }
                        case 13: {
                            db.execSQL("ALTER TABLE artist_stubs ADD COLUMN verified TINYINT default 0");
                            break;
                        }
                        case 14: {
                            // Dropping and recreating tickets loses cached rows and gives the
                            // table its current shape, including is_affiliated and the seller
                            // columns. Events are cleared in the same step.
                            db.execSQL("DROP TABLE IF EXISTS tickets");
                            createTicketsTable(db);
                            db.execSQL("DELETE FROM events");
                            break;
                        }
                        case 15: {
                            db.execSQL("ALTER TABLE venues ADD COLUMN valid TINYINT default 0");
                            break;
                        }
                        case 16: {
                            addVideoMediaIdAndDescriptionToVenueDetailsTable(db);
                            break;
                        }
                        case 17: {
                            db.execSQL("ALTER TABLE venues ADD COLUMN location TEXT");
                            addLocationToVenueDetailsTable(db);
                            break;
                        }
                        case 20: {
                            addMoreLocationDetailsToPastLocationsTable(db);
                            break;
                        }
                        case 21: {
                            db.execSQL("ALTER TABLE events ADD COLUMN display_ticket_count INTEGER default 0");
                            break;
                        }
                        case 22: {
                            // genres is replaced, losing its rows, so the current definition with
                            // a UNIQUE slug applies.
                            db.execSQL("DROP TABLE IF EXISTS genres");
                            createGenresTable(db);
                            break;
                        }
                        case 23: {
                            db.execSQL("DROP TABLE IF EXISTS tickets");
                            createTicketsTable(db);
                            addDateRangeValuesToEventsAndEventStubsTables(db);
                            break;
                        }
                        case 24: {
	                        addTimezoneToEventsEventStubsTables(db);
	                        addStreamingUrlAndFlagToEventAndEventStubs(db);
		                    createPlayMyCityRequestsTable(db);
                            break;
                        }
                        case 27: {
                            // Another tickets rebuild; the media sync timestamp is reset to 0 at
                            // the same time.
                            db.execSQL("DROP TABLE IF EXISTS tickets");
                            AppPreferences.peekInstance().getMediaStore().setMediaSyncTimestamp(0L);
                            createTicketsTable(db);
                            break;
                        }
                        case 28: {
                            // artists and artist_about_info are dropped and recreated, so cached
                            // artist data is lost and both tables take their current columns.
                            db.execSQL("DROP TABLE IF EXISTS artists");
                            createArtistTable(db);
                            db.execSQL("DROP TABLE IF EXISTS artist_about_info");
                            createArtistAboutInformationTable(db);
                            addStreamingServiceNameAndLogoToEvent(db);
                            break;
                        }
                        case 29: {
                            addStreamingServiceTypeAndSubTypesToEventAndStub(db);
                            break;
                        }
	                    case 30: {
		                    addPpvEventFields(db);
		                    addPurchaseFields(db);
                            break;
                        }
	                    case 31: {
		                    addPurchaseAppLinkField(db);
		                    break;
	                    }
	                    case 32: {
		                    addLatLongFestivalField(db);
		                    break;
	                    }
                        case 33: {
                            // Rebuilds venue_details from scratch. Any database older than 33
                            // passes through this step, so its venue_details already holds
                            // is_niva, is_managed and is_premium before steps 36, 39 and 40 run.
                            renameVenueDetailsAgeRule(db);
                            break;
                        }
	                    case 34: {
		                    createVenueTrackersTable(db);
		                    // venue_trackers is created first; the three ALTERs then extend
		                    // venue_stubs with favorite, tracker_count and source.
		                    db.execSQL("ALTER TABLE venue_stubs ADD COLUMN favorite TINYINT DEFAULT 0");
                            db.execSQL("ALTER TABLE venue_stubs ADD COLUMN tracker_count INTEGER");
                            db.execSQL("ALTER TABLE venue_stubs ADD COLUMN source TEXT DEFAULT ''");
		                    break;
	                    }
                        case 35: {
                            db.execSQL("ALTER TABLE artist_stubs ADD COLUMN tour_trailer_media_id INTEGER DEFAULT 0");
                            break;
                        }
                        case 36: {
                            db.execSQL("ALTER TABLE venues ADD COLUMN is_premium TINYINT DEFAULT 0");
                            // The is_niva ALTER is guarded. If venue_details was rebuilt by step
                            // 12 or 33 in this run, the column already exists, and the
                            // duplicate-column error is logged instead of aborting the upgrade.
                            // The venues ALTER above has no such guard.
                            try {
                                db.execSQL("ALTER TABLE venue_details ADD COLUMN is_niva TINYINT DEFAULT 0");
                            }
                            catch (Exception e) {
                                Log2.logError(TAG, "DatabaseVersions.V_36: "+ e);
                            }
                            break;
                        }
                        case 37: {
                            db.execSQL("ALTER TABLE event_stubs ADD COLUMN promoted TINYINT DEFAULT 0");
                            db.execSQL("ALTER TABLE events ADD COLUMN promoted TINYINT DEFAULT 0");
                            break;
                        }
                        case 38: {
                            try {
                                // Guarded for the same reason: createTicketsTable already defines
                                // is_affiliated. A table rebuilt by step 14, 23 or 27 in this run
                                // gets a duplicate-column error here, which is logged and skipped.
                                db.execSQL("ALTER TABLE tickets ADD COLUMN is_affiliated TINYINT DEFAULT 0");
                            }
                            catch (Exception e) {
                                Log2.logError(TAG, "DatabaseVersions.V_38: "+ e);
                            }
                            break;
                        }
                        case 39: {
                            try {
                                // is_premium is already part of venue_details when step 33 rebuilt
                                // it in this run. The error is then logged and the loop moves on.
                                db.execSQL("ALTER TABLE venue_details ADD COLUMN is_premium TINYINT DEFAULT 0");
                            }
                            catch (Exception e) {
                                Log2.logError(TAG, "DatabaseVersions.V_39: " + e);
                            }
                            break;
                        }
                        case 40: {
                            try {
                                // Same guard for is_managed, which createVenueDetailsTable also
                                // defines.
                                db.execSQL("ALTER TABLE venue_details ADD COLUMN is_managed TINYINT DEFAULT 0");
                            }
                            catch (Exception e) {
                                Log2.logError(TAG, "DatabaseVersions.V_40: " + e);
                            }
                            break;
                        }
                        case 41: {
                            try {
                                // onCreate's event_stubs statement already includes festival_id;
                                // this ALTER adds it to older databases, and a failure is logged
                                // rather than thrown.
                                db.execSQL("ALTER TABLE event_stubs ADD COLUMN festival_id INTEGER");
                            }
                            catch (Exception e) {
                                Log2.logError(TAG, "DatabaseVersions.V_41: " + e);
                            }
                            break;
                        }
                    }
                }
                // Runs after every step here, so TablesComponent sees these tables at newVersion.
                // It still gets the original oldVersion to choose its own steps.
                TablesComponent.get().upgradeTables(db, oldVersion, newVersion);
            } catch(Exception e){
                String message = "Upgrading from db v. " + oldVersion + " to " + newVersion + " -> " + e.getMessage();
                RuntimeException migrationException = new RuntimeException(message, e);
                // Reports the original exception. The wrapped one is what callers of
                // getReadableDatabase or getWritableDatabase receive.
                Log2.reportErrorIf(true, TAG, e);
                throw migrationException;
            }
        }

        /**
         * Used by onCreate and by step 28, which drops the old table first.
         */
        private void createArtistTable(SQLiteDatabase db) {
	        db.execSQL("CREATE TABLE artists(id INTEGER PRIMARY KEY,name TEXT,on_tour TINYINT DEFAULT 0,verified TINYINT DEFAULT 0,tracker_count INTEGER,score INTEGER,media_id INTEGER,tour_trailer_media_id INTEGER,formation TEXT,bio TEXT,active_since TEXT,hometown TEXT,members TEXT,genres TEXT,links TEXT,testing TINYINT DEFAULT 0,dead TINYINT DEFAULT 0,expiration_date INTEGER DEFAULT 0);");
        }

        /**
         * Adds two columns to an existing venue_details. Callers run it after
         * createVenueDetailsTable; SQLite rejects the ALTER on a table that already has them.
         */
        private void addVideoMediaIdAndDescriptionToVenueDetailsTable(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE venue_details ADD COLUMN video_media_id INTEGER");
            db.execSQL("ALTER TABLE venue_details ADD COLUMN description TEXT");
        }

        private void createArtistAboutInformationTable(SQLiteDatabase db) {
            // artist_id is the primary key, so each artist has at most one row of about
            // information.
            db.execSQL("CREATE TABLE artist_about_info(artist_id INTEGER PRIMARY KEY,media TEXT);");
        }

        /**
         * artist_feeds, user_feeds and event_feeds share one layout: an id, a has_more flag
         * defaulting to 0, and the newest and oldest stream ids.
         */
        private void createArtistFeedPaginationsTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE artist_feeds(id INTEGER PRIMARY KEY, has_more TINYINT DEFAULT 0, newest_stream_id TEXT, oldest_stream_id TEXT);");
        }

        private void createCommentsTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE comments(id INTEGER PRIMARY KEY,media_id INTEGER,message TEXT,user_id INTEGER,timestamp TEXT,activity_id INTEGER);");
        }

        private void createUserFeedPaginationsTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user_feeds(id INTEGER PRIMARY KEY, has_more TINYINT DEFAULT 0, newest_stream_id TEXT, oldest_stream_id TEXT);");
        }

        private void createEventFeedPaginationsTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE event_feeds(id INTEGER PRIMARY KEY, has_more TINYINT DEFAULT 0, newest_stream_id TEXT, oldest_stream_id TEXT);");

        }

		/**
		 * slug is UNIQUE, so no two genres can share one; _id is the integer key.
		 */
		private void createGenresTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE genres(_id INTEGER PRIMARY KEY,slug TEXT UNIQUE,display_name TEXT,short_name TEXT,icon_asset_name TEXT,media_id INTEGER,banner_media_id INTEGER,profile_default_media_id INTEGER);");
        }

		/**
		 * name is UNIQUE, so a second location with the same name fails a plain insert. The
		 * trigger fires after an insert once the table holds more than
		 * PAST_LOCATIONS_TABLE_MAX_ROWS rows. It deletes as many rows as the count exceeds the
		 * cap, taking the smallest _id first: a seventh insert removes the single lowest _id,
		 * leaving six.
		 */
		private void createPastLocationsTable(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE past_locations(_id INTEGER PRIMARY KEY,name TEXT UNIQUE,latitude REAL,longitude REAL);");
			// keeps only the newest PAST_LOCATIONS_TABLE_MAX_ROWS rows
			db.execSQL("CREATE TRIGGER max_past_locations" +
					" AFTER INSERT ON past_locations" +
					" WHEN (SELECT count(*) from past_locations) > " + PAST_LOCATIONS_TABLE_MAX_ROWS +
					" BEGIN" +
					" DELETE FROM past_locations" +
					" WHERE _id IN" +
					" (SELECT past_locations._id FROM past_locations" +
					" ORDER BY past_locations._id" +
					" LIMIT (SELECT count(*) " +
					" - " + PAST_LOCATIONS_TABLE_MAX_ROWS +
					" FROM past_locations)); END");
		}

        private void createActivityFeedGroupsTable(SQLiteDatabase db) {
            String createActivityFeedGroupsTable = "CREATE TABLE activity_feed_groups(_id INTEGER PRIMARY KEY,group_id TEXT UNIQUE,verb TEXT,UNIQUE (_id, group_id));";
            db.execSQL(createActivityFeedGroupsTable);
        }

        private void createActivityMap(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE activity_map(group_id TEXT,list_name TEXT,PRIMARY KEY (group_id, list_name));");
        }

        /**
         * A group can list a given feed item only once, because of UNIQUE(group_id,
         * activity_feed_item_id).
         */
        private void createActivityFeedGroupItemsTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE activity_feed_group_items(_id INTEGER PRIMARY KEY,group_id TEXT,activity_feed_item_id INTEGER,UNIQUE (group_id, activity_feed_item_id));");
        }

        /**
         * Drops activity_feed_objects rather than altering it, so all stored objects are lost. The
         * table returns with its current columns, tour_trailer_media_id included.
         */
        private void renameTourTrailerMediaIdColumnOnActivityFeedObjects(SQLiteDatabase db) {
            db.execSQL("BEGIN TRANSACTION");
            db.execSQL("DROP TABLE activity_feed_objects");
            createActivityFeedObjectsTable(db);
            db.execSQL("COMMIT");
        }

        private void createActivityFeedObjectsTable(SQLiteDatabase db) {
            // Object ids default to -1 rather than NULL, so rows lacking an artist, event or other
            // object still compare equal under the six-column UNIQUE constraint.
            String createActivityFeedObjectsTable = "CREATE TABLE activity_feed_objects(id INTEGER PRIMARY KEY,activity_id INTEGER,object_artist_id INTEGER DEFAULT -1,object_event_id INTEGER DEFAULT -1,object_venue_id INTEGER DEFAULT -1,object_activity_id INTEGER DEFAULT -1,object_user_id INTEGER DEFAULT -1,tour_trailer_media_id INTEGER DEFAULT -1,spotify_uri TEXT,object_place_location TEXT,object_place_latitude REAL,object_place_longitude REAL,UNIQUE (activity_id, object_artist_id, object_event_id, object_venue_id, object_activity_id, object_user_id));";
            db.execSQL(createActivityFeedObjectsTable);
        }

		private void createPaymentMethodsTable(SQLiteDatabase db) {
			// Already contains the billing_address and billing_phone_number columns that step 11
			// adds to older tables. creation_time is UNIQUE.
			String createPaymentMethodsTable = "CREATE TABLE payment_methods(_id INTEGER PRIMARY KEY,card_number TEXT,last_4_digits TEXT,card_type INTEGER DEFAULT 0,cardholder_name TEXT,expiration TEXT,billing_address_postal_code TEXT,card_is_encrypted TINYINT DEFAULT 0,is_encrypted TINYINT DEFAULT 0,creation_time INTEGER UNIQUE,decrypt_tries_count INTEGER,billing_address_line_1 TEXT,billing_address_line_2 TEXT,billing_address_city TEXT,billing_address_region TEXT,billing_address_country TEXT,billing_phone_number TEXT);";
			db.execSQL(createPaymentMethodsTable);
		}

		private void createPurchasesTable(SQLiteDatabase db) {
			String createPurchasesTable = "CREATE TABLE purchases(id INTEGER PRIMARY KEY,purchased_at TEXT,order_number TEXT,order_token TEXT,quantity INTEGER,total_price TEXT,price INTEGER,currency_code REAL,order_email TEXT,payment_method TEXT,event_id INTEGER,ticket_id INTEGER,upload_pending TINYINT DEFAULT 0);";
			db.execSQL(createPurchasesTable);
		}

        /**
         * Adds six TEXT columns to purchases, one statement each. It is called by onCreate after
         * createPurchasesTable and by step 30.
         */
        private void addPurchaseFields(SQLiteDatabase db) {
            String addOrderUrlField = "ALTER TABLE purchases ADD COLUMN order_url TEXT";
            db.execSQL(addOrderUrlField);
            String addOrderTicketsField = "ALTER TABLE purchases ADD COLUMN order_tickets TEXT";
            db.execSQL(addOrderTicketsField);
            String addScanCodesField = "ALTER TABLE purchases ADD COLUMN scan_codes TEXT";
            db.execSQL(addScanCodesField);
            String addVendorEventTitleField = "ALTER TABLE purchases ADD COLUMN vendor_event_title TEXT";
            db.execSQL(addVendorEventTitleField);
            String addVendorEventImageUrlField = "ALTER TABLE purchases ADD COLUMN vendor_event_image_url TEXT";
            db.execSQL(addVendorEventImageUrlField);
            String addSourceField = "ALTER TABLE purchases ADD COLUMN source TEXT";
            db.execSQL(addSourceField);
        }

        private void addPurchaseAppLinkField(SQLiteDatabase db) {
            String addOrderUrlField = "ALTER TABLE purchases ADD COLUMN order_app_link TEXT";
            db.execSQL(addOrderUrlField);
        }

        private void createTicketsTable(SQLiteDatabase db) {
            // Two UNIQUE constraints: (id, event_id, festival_id) and (event_id, festival_id,
            // official, ticket_type). Tickets inserts use CONFLICT_REPLACE, so a new row clashing
            // on either one replaces the stored row.
            db.execSQL("CREATE TABLE tickets(_id INTEGER PRIMARY KEY, id INTEGER, link TEXT, official TINYINT DEFAULT 0, is_affiliated TINYINT DEFAULT 0, ticket_type TEXT, ticket_seller_name TEXT, min_price REAL, max_price REAL, currency TEXT, event_id INTEGER, festival_id INTEGER, external_event_id TEXT, ticket_seller_logo TEXT, ticket_seller_color TEXT, transactable TINYINT DEFAULT 0, priority_index INTEGER DEFAULT 0, comparison_min_price REAL, comparison_max_price REAL, UNIQUE(id, event_id, festival_id), UNIQUE(event_id, festival_id, official, ticket_type));");
        }

        /**
         * Called by step 29 and onCreate: events gains six columns and event_stubs gains one.
         */
        private void addStreamingServiceTypeAndSubTypesToEventAndStub(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE events ADD COLUMN streaming_service_type TEXT");
            db.execSQL("ALTER TABLE events ADD COLUMN subscription_channel TEXT");
            db.execSQL("ALTER TABLE events ADD COLUMN subscriber_streaming_service_type TEXT");
            db.execSQL("ALTER TABLE events ADD COLUMN subscriber_streaming_url TEXT");
            db.execSQL("ALTER TABLE events ADD COLUMN subscriber_streaming_service_name TEXT");
            db.execSQL("ALTER TABLE events ADD COLUMN subscriber_streaming_service_logo TEXT");
            db.execSQL("ALTER TABLE event_stubs ADD COLUMN subscription_channel TEXT");
        }

        private void addStreamingServiceNameAndLogoToEvent(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE events ADD COLUMN streaming_service_name TEXT");
            db.execSQL("ALTER TABLE events ADD COLUMN streaming_service_logo TEXT");
        }

        private void addSellerLogoAndColorToTicketsTable(SQLiteDatabase db) {
            String addTicketSellerLogo = "ALTER TABLE tickets ADD COLUMN ticket_seller_logo TEXT";
            db.execSQL(addTicketSellerLogo);
            String addTicketSellerColor = "ALTER TABLE tickets ADD COLUMN ticket_seller_color TEXT";
            db.execSQL(addTicketSellerColor);
        }

        /**
         * events gains a streaming flag defaulting to 0 plus a URL; event_stubs gains only the
         * flag.
         */
        private void addStreamingUrlAndFlagToEventAndEventStubs(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE events ADD COLUMN streaming_event TINYINT DEFAULT 0");
            db.execSQL("ALTER TABLE events ADD COLUMN streaming_url TEXT");
            db.execSQL("ALTER TABLE event_stubs ADD COLUMN streaming_event TINYINT DEFAULT 0");
        }

        private void addTimezoneToEventsEventStubsTables(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE events ADD COLUMN timezone TEXT");
            db.execSQL("ALTER TABLE event_stubs ADD COLUMN timezone TEXT");
        }

        /**
         * event_stubs gets ends_at here, a column events already has in its create statement.
         */
        private void addDateRangeValuesToEventsAndEventStubsTables(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE events ADD COLUMN datetime_display_rule TEXT");
            db.execSQL("ALTER TABLE event_stubs ADD COLUMN ends_at TEXT");
            db.execSQL("ALTER TABLE event_stubs ADD COLUMN datetime_display_rule TEXT");
        }

        private void createPlayMyCityRequestsTable(SQLiteDatabase db) {
            // Keyed by (artist_id, city). Inserts use CONFLICT_REPLACE, so repeating a request for
            // the same artist and city replaces the stored row with the new time and coordinates.
            db.execSQL("CREATE TABLE play_my_city_requests(artist_id INTEGER,city TEXT,time_requested INTEGER,latitude REAL, longitude REAL, PRIMARY KEY (artist_id, city));");
        }

        /**
         * Deletes every past location first, so no row written before the change remains with the
         * new city, region and country columns empty.
         */
        private void addMoreLocationDetailsToPastLocationsTable(SQLiteDatabase db) {
            db.execSQL("DELETE FROM past_locations");
            String addCityColumn = "ALTER TABLE past_locations ADD COLUMN city TEXT";
            db.execSQL(addCityColumn);
            String addRegionColumn = "ALTER TABLE past_locations ADD COLUMN region TEXT";
            db.execSQL(addRegionColumn);
            String addCountryColumn = "ALTER TABLE past_locations ADD COLUMN country TEXT";
            db.execSQL(addCountryColumn);
        }

        private void addLocationToVenueDetailsTable(SQLiteDatabase db) {
            String addCityColumn = "ALTER TABLE venue_details ADD COLUMN location TEXT";
            db.execSQL(addCityColumn);
        }

        /**
         * Drops venue_details and recreates it from createVenueDetailsTable. Cached venue details
         * are lost, and the table gets the columns listed there plus video_media_id, description
         * and location.
         */
        private void renameVenueDetailsAgeRule(SQLiteDatabase db) {
            db.execSQL("BEGIN TRANSACTION");
            db.execSQL("DROP TABLE venue_details");
            createVenueDetailsTable(db);
            addVideoMediaIdAndDescriptionToVenueDetailsTable(db);
            addLocationToVenueDetailsTable(db);
            db.execSQL("COMMIT");
        }

        private void createVenueDetailsTable(SQLiteDatabase db) {
            // Current full definition, already including is_niva, is_managed and is_premium. The
            // location, video_media_id and description columns are not in it; they come from the
            // add* helpers that callers run afterwards.
            db.execSQL("CREATE TABLE venue_details(id INTEGER PRIMARY KEY, media_id INTEGER, verified TINYINT DEFAULT 0, tracker_count INTEGER, name TEXT, street_address TEXT, city TEXT, region TEXT, country TEXT, postal_code TEXT, latitude REAL, longitude REAL, phone TEXT, email TEXT, age_requirement INTEGER DEFAULT 0, general_rules TEXT, parking TEXT, accessibility TEXT, type TEXT, capacity INTEGER, links TEXT, expiration INTEGER DEFAULT 0,is_niva TINYINT DEFAULT 0,is_managed TINYINT DEFAULT 0,is_premium TINYINT DEFAULT 0);");
        }

        private void createVenueTrackersTable(SQLiteDatabase db) {
            // Same shape as trackers, keyed by (tracker_id, venue_id).
            db.execSQL("CREATE TABLE venue_trackers(tracker_id INTEGER,venue_id INTEGER,status INTEGER,PRIMARY KEY (tracker_id, venue_id));");
        }

	    /**
	     * Adds one TINYINT flag column, defaulting to 0, to events; onCreate and step 30 call it.
	     */
	    private void addPpvEventFields(SQLiteDatabase db) {
		    String addElvavikTicket = "ALTER TABLE events ADD COLUMN elvavik_ticket TINYINT DEFAULT 0";
		    db.execSQL(addElvavikTicket);
	    }

	    private void addLatLongFestivalField(SQLiteDatabase db) {
	    }

	    /**
	     * Reads the states CSV line by line. Each line with exactly four comma-separated fields is
	     * inserted after its double quotes are stripped. Field 0 is not stored, and SQLite assigns
	     * id. Lines with any other field count, including a quoted value that contains a comma,
	     * are skipped. db.insert returns -1 instead of throwing on a UNIQUE(code, country_code)
	     * clash, so a repeated pair is dropped and later lines still load.
	     */
	    private void addStates(SQLiteDatabase db) {
			Scanner scanner = new Scanner(mContext.getResources().openRawResource(RawResources.STATES_CSV));

			// The inserts share one transaction, nested inside the one SQLiteOpenHelper holds
			// around onCreate.
			db.beginTransaction();
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				if(line == null) {
					break;
				}
				String[] parts = line.split(",");
				if(parts.length != 4) {
					continue;
				}
				
				for (int i = 0; i < parts.length; i++) {
					parts[i] = parts[i].replace("\"", "");
				}
				ContentValues cv = new ContentValues();
				cv.put("name", parts[2]);
				cv.put("code", parts[1]);
				cv.put("country_code", parts[3]);
				db.insert("states", null, cv);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		/**
		 * Parses like addStates but expects three fields: field 1 becomes the primary-key code,
		 * field 2 the name, and field 0 is not stored. A repeated code makes db.insert return -1,
		 * and that line is skipped.
		 */
		private void addCountries(SQLiteDatabase db) {
			Scanner scanner = new Scanner(mContext.getResources().openRawResource(RawResources.COUNTRIES_CSV));

			db.beginTransaction();
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				if(line == null) {
					break;
				}
				String[] parts = line.split(",");
				if(parts.length != 3) {
					continue;
				}
				
				for (int i = 0; i < parts.length; i++) {
					parts[i] = parts[i].replace("\"", "");
				}
				ContentValues cv = new ContentValues();
				cv.put("name", parts[2]);
				cv.put("code", parts[1]);
				db.insert("countries", null, cv);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}
}

/*
 * Exposes one local SQLite database through a ContentProvider, turning each content URI under its
 * authority into a table name with a shared UriMatcher. The nested helper builds the full schema
 * and seeds states and countries on first open, and moves an existing database forward one version
 * step at a time on upgrade. Queries go straight to the mapped table or, for the raw URI, run the
 * selection as SQL. Inserts try a plain insert first and, on a constraint failure, update the
 * existing row located through per-table key columns. query, insert, bulkInsert, update and delete
 * are synchronized on the provider, so calls through one instance run one at a time.
 */
package com.elvavik.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.elvavik.R;
import com.elvavik.session.AppSession;
import com.elvavik.util.Logger;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * Holds one helper created in onCreate; each data method asks it for the database on every call,
 * so the file is opened on first use rather than at startup.
 */
public class DatabaseProvider extends ContentProvider {

	/**
	 * Every path in mUriMatcher is registered under this authority, so a URI with any other
	 * authority never matches and is rejected by getTable and getType.
	 */
	public static final String AUTHORITY = "com.elvavik.provider.internalDB";
	
	/**
	 * Codes returned by mUriMatcher.match; each must appear in the static block and in getTable,
	 * and in getType or getOnConflictConstraints where a table needs them, or URIs for it fall to
	 * the throwing or empty default branches.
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

	/**
	 * Built with NO_MATCH as the root code, so an unknown URI yields -1 and lands in each switch's
	 * default branch.
	 */
	private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	static {
		// Each path is a single segment with no wildcard, so a URI with an appended id, such as
		// one returned by insert, does not match and getTable on it throws.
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
	}
	
	/**
	 * Created once in onCreate and shared by all data methods; SQLiteOpenHelper caches the opened
	 * database between calls.
	 */
	private OpenDatabaseHelper mDatabaseHelper;

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the old value; each new value needs
	 * a case there and the same schema change in onCreate so fresh and upgraded databases agree.
	 */
	public static final int DATABASE_VERSION = 6;

    public static final String DATABASE_NAME = "BIT5.db";
	
	/**
	 * Owns schema creation and migration. The context is kept only so the seeding methods can open
	 * raw resources during onCreate.
	 */
	public static class OpenDatabaseHelper extends SQLiteOpenHelper {
		private Context mContext;

		public OpenDatabaseHelper(Context context) {
			// A null factory gives the default cursor; name and version come from the outer
			// constants, so every helper opens the same file.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Expiration columns default to 0, so a freshly inserted artist without them reads as
			// already expired to any code comparing against the current time.
			db.execSQL("CREATE TABLE artists(id INTEGER PRIMARY KEY,name TEXT,on_tour TINYINT DEFAULT 0,verified TINYINT DEFAULT 0,tracker_count INTEGER,score INTEGER,media_id INTEGER,tour_trailer_media_id INTEGER,expiration_date INTEGER DEFAULT 0,trackers_list_expiration INTEGER DEFAULT 0);");
			db.execSQL("CREATE TABLE events(id INTEGER PRIMARY KEY,title TEXT,description TEXT,starts_at TEXT,ends_at TEXT,venue_id INTEGER,media_id INTEGER,headline_artist_id INTEGER,tour_trailer_media_id INTEGER,rsvp_count INTEGER,on_sale_datetime TEXT,buy_tickets_url TEXT,event_expiration INTEGER DEFAULT 0,attendees_list_expiration INTEGER DEFAULT 0,event_activity_feed_has_more TINYINT DEFAULT 0,event_activity_feed_latest_stream_id TEXT,event_activity_feed_oldest_stream_id TEXT,event_activity_feed_expiration INTEGER DEFAULT 0);");
			db.execSQL("CREATE TABLE venues(id INTEGER PRIMARY KEY,name TEXT,street_address TEXT,city TEXT,region TEXT,country TEXT,latitude REAL,longitude REAL,postal_code TEXT,phone_number TEXT,website TEXT);");
			// Two UNIQUE sets besides _id: a ticket id per event, and one row per event, official
			// flag and ticket type. handleInsert inserts tickets with REPLACE, so a new row
			// clashing on either set removes the old row before it is written.
			db.execSQL("CREATE TABLE tickets(_id INTEGER PRIMARY KEY,id INTEGER,link TEXT,official TINYINT DEFAULT 0,ticket_type TEXT,ticket_seller_name TEXT,min_price REAL,max_price REAL,currency TEXT,event_id INTEGER,external_event_id TEXT,UNIQUE (id,event_id),UNIQUE (event_id,official,ticket_type));");
			// Join tables use composite primary keys, so inserting an existing pair fails and
			// handleInsert updates it through the matching columns in getOnConflictConstraints.
			db.execSQL("CREATE TABLE lineups(artist_id INTEGER,event_id INTEGER,PRIMARY KEY (artist_id, event_id));");
			db.execSQL("CREATE TABLE similar_artists(artist_id INTEGER,similar_artist_id INTEGER,score REAL,PRIMARY KEY (artist_id, similar_artist_id));");
			db.execSQL("CREATE TABLE states(id INTEGER PRIMARY KEY,code TEXT,name TEXT,country_code TEXT,UNIQUE (code, country_code));");
			db.execSQL("CREATE TABLE countries(name TEXT,code TEXT PRIMARY KEY);");
			db.execSQL("CREATE TABLE trackers(tracker_id INTEGER,artist_id INTEGER,status INTEGER,PRIMARY KEY (tracker_id, artist_id));");
			db.execSQL("CREATE TABLE attendees(attendee_id INTEGER,event_id INTEGER,status INTEGER,PRIMARY KEY (attendee_id, event_id));");
			db.execSQL("CREATE TABLE users(id INTEGER PRIMARY KEY,first_name TEXT,last_name TEXT,facebook_uid TEXT,media_id INTEGER,location TEXT,has_more_activities TINYINT DEFAULT 0,expiration_date INTEGER DEFAULT 0,latest_activity_item_stream_id TEXT,oldest_activity_item_stream_id TEXT);");
			db.execSQL("CREATE TABLE friends(friend_user_id INTEGER PRIMARY KEY,status INTEGER);");
			db.execSQL("CREATE TABLE artist_stubs(id INTEGER PRIMARY KEY,name TEXT,media_id INTEGER,score INTEGER,on_tour TINYINT DEFAULT 0,source TEXT,tracker_count INTEGER);");
			db.execSQL("CREATE TABLE event_stubs(id INTEGER PRIMARY KEY,title TEXT,starts_at TEXT,announced_at TEXT,media_id INTEGER,venue_id INTEGER,artist_id INTEGER,based_on TEXT,rsvp_count INTEGER,event_calendar_uri TEXT);");
			db.execSQL("CREATE TABLE venue_stubs(id INTEGER PRIMARY KEY,name TEXT,location TEXT,latitude REAL,longitude REAL);");
			db.execSQL("CREATE TABLE activity_feed_items(id INTEGER PRIMARY KEY,verb TEXT,category TEXT,description_key TEXT,timestamp TEXT,like_count INTEGER,is_liked TINYINT DEFAULT 0,stream_id TEXT,seen TINYINT DEFAULT 0);");
            // Built through a helper because onUpgrade rebuilds this table with the same
            // statement.
            createActivityFeedObjectsTable(db);
			// Absent actor ids default to -1 rather than NULL; SQLite treats NULLs as distinct in
			// UNIQUE, so with -1 two rows differing only in omitted ids still collide.
			db.execSQL("CREATE TABLE activity_feed_actors(id INTEGER PRIMARY KEY,activity_id INTEGER DEFAULT -1,actor_artist_id INTEGER DEFAULT -1,actor_user_id INTEGER DEFAULT -1,UNIQUE (activity_id, actor_artist_id, actor_user_id));");
			db.execSQL("CREATE TABLE event_map(event_id INTEGER,list_name TEXT,PRIMARY KEY (event_id, list_name));");
			db.execSQL("CREATE TABLE recommended_artists(id INTEGER PRIMARY KEY,artist_id INTEGER,based_on TEXT);");
            db.execSQL("CREATE TABLE user_posts(_id INTEGER PRIMARY KEY,activity_id INTEGER UNIQUE,message TEXT,rating REAL,media_id INTEGER);");
            createPaymentMethodsTable(db);
            createPurchasesTable(db);
            // Seeding runs only here, so states and countries are loaded once when the file is
            // first created and never during onUpgrade.
            addStates(db);
			addCountries(db);
            createActivityFeedGroupItemsTable(db);
            createActivityMap(db);
            createActivityFeedGroupsTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Applies each intermediate step in order; for example oldVersion 3 and newVersion 6
			// runs cases 4, 5 and 6. Version 1 has no case because it is only ever created fresh.
			for (int version = oldVersion + 1; version <= newVersion; version ++) {
				switch (version) {
					case 2:
						db.execSQL("ALTER TABLE event_stubs ADD COLUMN event_calendar_uri TEXT");
						break;
					case 3:
						db.execSQL("ALTER TABLE activity_feed_objects ADD COLUMN tour_trailer_media_id INTEGER DEFAULT -1");
						break;
                    case 4:
                        db.execSQL("ALTER TABLE tickets ADD COLUMN external_event_id TEXT");
                        db.execSQL("ALTER TABLE events ADD COLUMN buy_tickets_url TEXT");
                        db.execSQL("ALTER TABLE events ADD COLUMN event_expiration INTEGER DEFAULT 0");
                        createPaymentMethodsTable(db);
                        createPurchasesTable(db);
                        break;
                    case 5:
                        // The old activity_map is dropped first because createActivityMap issues a
                        // plain CREATE TABLE, which fails if the table exists.
                        db.execSQL("DROP TABLE IF EXISTS activity_map");
                        createActivityFeedGroupItemsTable(db);
                        createActivityMap(db);
                        createActivityFeedGroupsTable(db);
                        db.execSQL("ALTER TABLE users ADD COLUMN oldest_activity_item_stream_id TEXT");
                        db.execSQL("ALTER TABLE events ADD COLUMN event_activity_feed_oldest_stream_id TEXT");
                        // Rebuilds activity_feed_objects from the current definition, so every row
                        // already in it is discarded.
                        renameTourTrailerMediaIdColumnOnActivityFeedObjects(db);
                        break;
                    case 6:
                        // Rows are cleared but the tables stay, so later inserts refill them with
                        // the same schema.
                        db.execSQL("DELETE FROM activity_feed_items");
                        db.execSQL("DELETE FROM activity_feed_objects");
                        db.execSQL("DELETE FROM activity_feed_actors");
                        // the cached activity feed is gone, so reset its stored marker
                        AppSession.getInstance().getPreferences().setActivityFeedTimestamp(0L);
                        break;
				}
			}
		}

        private void createPaymentMethodsTable(SQLiteDatabase db) {
            // creation_time is UNIQUE as well as _id, and payment methods are inserted with
            // REPLACE, so a row with an existing creation_time displaces the stored one.
            db.execSQL("CREATE TABLE payment_methods(_id INTEGER PRIMARY KEY,card_number TEXT,last_4_digits TEXT,card_type INTEGER DEFAULT 0,cardholder_name TEXT,expiration TEXT,billing_address_postal_code TEXT,card_is_encrypted TINYINT DEFAULT 0,is_encrypted TINYINT DEFAULT 0,creation_time INTEGER UNIQUE,decrypt_tries_count INTEGER);");
        }

        private void createPurchasesTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE purchases(id INTEGER PRIMARY KEY,purchased_at TEXT,order_number TEXT,order_token TEXT,quantity INTEGER,total_price TEXT,order_email TEXT,payment_method TEXT,event_id INTEGER,ticket_id INTEGER);");
        }

        private void createActivityFeedGroupItemsTable(SQLiteDatabase db) {
            // The pair of group id and item id is UNIQUE, so an item can be linked to a group only
            // once.
            db.execSQL("CREATE TABLE activity_feed_group_items(_id INTEGER PRIMARY KEY,group_id TEXT,activity_feed_item_id INTEGER,UNIQUE (group_id, activity_feed_item_id));");
        }

        private void createActivityMap(SQLiteDatabase db) {
            // Keyed by group id and list name, so a group can sit in several named lists but only
            // once in each.
            db.execSQL("CREATE TABLE activity_map(group_id TEXT,list_name TEXT,PRIMARY KEY (group_id, list_name));");
        }

        private void createActivityFeedGroupsTable(SQLiteDatabase db) {
            // group_id is UNIQUE on its own, so each group string has at most one row.
            db.execSQL("CREATE TABLE activity_feed_groups(_id INTEGER PRIMARY KEY,group_id TEXT UNIQUE,verb TEXT,UNIQUE (_id, group_id));");
        }

        private void createActivityFeedObjectsTable(SQLiteDatabase db) {
            // Every object reference defaults to -1 so the six-column UNIQUE constraint treats
            // missing references as equal, as in activity_feed_actors.
            db.execSQL("CREATE TABLE activity_feed_objects(id INTEGER PRIMARY KEY,activity_id INTEGER,object_artist_id INTEGER DEFAULT -1,object_event_id INTEGER DEFAULT -1,object_venue_id INTEGER DEFAULT -1,object_activity_id INTEGER DEFAULT -1,object_user_id INTEGER DEFAULT -1,tour_trailer_media_id INTEGER DEFAULT -1,spotify_uri TEXT,object_place_location TEXT,object_place_latitude REAL,object_place_longitude REAL,UNIQUE (activity_id, object_artist_id, object_event_id, object_venue_id, object_activity_id, object_user_id));");
        }

        /**
         * Drops and recreates the table between explicit BEGIN and COMMIT statements, which leaves
         * it empty with the column set from createActivityFeedObjectsTable.
         */
        private void renameTourTrailerMediaIdColumnOnActivityFeedObjects(SQLiteDatabase db) {
            db.execSQL("BEGIN TRANSACTION");
            db.execSQL("DROP TABLE activity_feed_objects");
            createActivityFeedObjectsTable(db);
            db.execSQL("COMMIT");
        }

        /**
         * Reads the states resource line by line inside one transaction and inserts one row per
         * line that splits into exactly four comma-separated fields. The first field is ignored
         * and id is assigned by SQLite.
         */
        private void addStates(SQLiteDatabase sqLiteDatabase) {
			Scanner sc = new Scanner(mContext.getResources().openRawResource(R.raw.states));
			
			sqLiteDatabase.beginTransaction();
			
			while (sc.hasNextLine()) {
				String str = sc.nextLine();
				
				if (str == null) {
					break;
				} else {
					String[] split = str.split(",");
					
					// Lines with a different field count are skipped, including any quoted value
					// that itself contains a comma, since the split does not respect quotes.
					if (split.length == 4) {
						for (int i = 0; i < split.length; i ++) {
							// Quotes are stripped only after the split, so a line of four quoted
							// fields becomes four bare values.
							split[i] = split[i].replace("\"", "");
						}

						ContentValues values = new ContentValues();
						// Field 2 goes to name, field 1 to code and field 3 to country_code; a
						// repeated code and country pair breaks the UNIQUE constraint, and
						// SQLiteDatabase.insert then returns -1 instead of throwing, so that line
						// is skipped.
						values.put("name", split[2]);
						values.put("code", split[1]);
						values.put("country_code", split[3]);
						
						sqLiteDatabase.insert("states", null, values);
					}
				}
			}
			
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		}
		
		/**
		 * Same approach as addStates for countries, but each line must have exactly three fields
		 * and the first is ignored.
		 */
		private void addCountries(SQLiteDatabase sqLiteDatabase) {
			Scanner sc = new Scanner(mContext.getResources().openRawResource(R.raw.country));
			
			sqLiteDatabase.beginTransaction();
			
			while (sc.hasNextLine()) {
				String str = sc.nextLine();
				
				if (str == null) {
					break;
				} else {
					String[] split = str.split(",");
					
					if (split.length == 3) {
						for (int i = 0; i < split.length; i ++) {
							split[i] = split[i].replace("\"", "");
						}

						ContentValues values = new ContentValues();
						// code is the primary key, so a duplicate code is rejected by insert and
						// the first line with that code wins.
						values.put("name", split[2]);
						values.put("code", split[1]);
						
						sqLiteDatabase.insert("countries", null, values);
					}
				}
			}
			
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		}
	}
	
	@Override
	public boolean onCreate() {
		mDatabaseHelper = new OpenDatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		String retrieved;
		
		switch (mUriMatcher.match(uri)) {
			case ARTISTS: retrieved = "vnd.android.cursor.item/vnd.BIT.artists"; break;
			case EVENTS: retrieved = "vnd.android.cursor.item/vnd.BIT.events"; break;
			case VENUES: retrieved = "vnd.android.cursor.item/vnd.BIT.venues"; break;
			case EVENT_STUBS: retrieved = "vnd.android.cursor.item/vnd.BIT.event_stubs"; break;
			case ARTIST_STUBS: retrieved = "vnd.android.cursor.item/vnd.BIT.artist_stubs"; break;
			case VENUE_STUBS: retrieved = "vnd.android.cursor.item/vnd.BIT.venue_stubs"; break;
			case LINEUPS: retrieved = "vnd.android.cursor.item/vnd.BIT.lineups"; break;
			case TICKETS: retrieved = "vnd.android.cursor.item/vnd.BIT.tickets"; break;
			case SIMILAR_ARTISTS: retrieved = "vnd.android.cursor.item/vnd.BIT.similar_artists"; break;
			case STATES: retrieved = "vnd.android.cursor.item/vnd.BIT.states"; break;
			case COUNTRIES: retrieved = "vnd.android.cursor.item/vnd.BIT.countries"; break;
			case USERS: retrieved = "vnd.android.cursor.item/vnd.BIT.users"; break;
			case FRIENDS: retrieved = "vnd.android.cursor.item/vnd.BIT.friends"; break;
			case TRACKERS: retrieved = "vnd.android.cursor.item/vnd.BIT.trackers"; break;
			case ATTENDEES: retrieved = "vnd.android.cursor.item/vnd.BIT.attendees"; break;
			case ACTIVITY_FEED_ITEMS: retrieved = "vnd.android.cursor.item/vnd.BIT.activity_feed_items"; break;
			case ACTIVITY_FEED_OBJECTS: retrieved = "vnd.android.cursor.item/vnd.BIT.activity_feed_objects"; break;
			case ACTIVITY_FEED_ACTORS: retrieved = "vnd.android.cursor.item/vnd.BIT.activity_feed_actors"; break;
			case EVENT_MAP: retrieved = "vnd.android.cursor.item/vnd.BIT.event_map"; break;
			case RECOMMENDED_ARTISTS: retrieved = "vnd.android.cursor.item/vnd.BIT.recommended_artists"; break;
            case USER_POSTS: retrieved = "vnd.android.cursor.item/vnd.BIT.user_posts"; break;
            case PAYMENT_METHODS: retrieved = "vnd.android.cursor.item/vnd.BIT.payment_methods"; break;
            case PURCHASES: retrieved = "vnd.android.cursor.item/vnd.BIT.purchases"; break;
            case ACTIVITY_FEED_GROUPS: retrieved = "vnd.android.cursor.item/vnd.BIT.activity_feed_groups"; break;
            case ACTIVITY_FEED_GROUP_ITEMS: retrieved = "vnd.android.cursor.item/vnd.BIT.activity_feed_group_items"; break;
            case ACTIVITY_MAP: retrieved = "vnd.android.cursor.item/vnd.BIT.activity_map"; break;
			default:
				throw new IllegalArgumentException("uri not matched");
		}
		
		return retrieved;
	}
	
	/**
	 * Static so other code can resolve a table name without a provider instance. The raw URI has
	 * no table and throws here like any unmatched URI.
	 */
	public static String getTable(Uri uri) {
		String retrieved;
		
		switch (mUriMatcher.match(uri)) {
			case ARTISTS: retrieved = "artists"; break;
			case EVENTS: retrieved = "events"; break;
			case VENUES: retrieved = "venues"; break;
			case EVENT_STUBS: retrieved = "event_stubs"; break;
			case ARTIST_STUBS: retrieved = "artist_stubs"; break;
			case VENUE_STUBS: retrieved = "venue_stubs"; break;
			case LINEUPS: retrieved = "lineups"; break;
			case TICKETS: retrieved = "tickets"; break;
			case SIMILAR_ARTISTS: retrieved = "similar_artists"; break;
			case STATES: retrieved = "states"; break;
			case COUNTRIES: retrieved = "countries"; break;
			case USERS: retrieved = "users"; break;
			case FRIENDS: retrieved = "friends"; break;
			case TRACKERS: retrieved = "trackers"; break;
			case ATTENDEES: retrieved = "attendees"; break;
			case ACTIVITY_FEED_ITEMS: retrieved = "activity_feed_items"; break;
			case ACTIVITY_FEED_OBJECTS: retrieved = "activity_feed_objects"; break;
			case ACTIVITY_FEED_ACTORS: retrieved = "activity_feed_actors"; break;
			case EVENT_MAP: retrieved = "event_map"; break;
			case RECOMMENDED_ARTISTS: retrieved = "recommended_artists"; break;
            case USER_POSTS: retrieved = "user_posts"; break;
            case PAYMENT_METHODS: retrieved = "payment_methods"; break;
            case PURCHASES: retrieved = "purchases"; break;
            case ACTIVITY_FEED_GROUPS: retrieved = "activity_feed_groups"; break;
            case ACTIVITY_FEED_GROUP_ITEMS: retrieved = "activity_feed_group_items"; break;
            case ACTIVITY_MAP: retrieved = "activity_map"; break;
			default:
				throw new IllegalArgumentException("uri not matched");
		}
		
		return retrieved;
	}

	/**
	 * Lists the columns that identify an existing row when a plain insert hits a constraint;
	 * handleInsert builds its update WHERE clause from them in this order. URIs with no case here
	 * get an empty list, which handleInsert treats as a failed insert.
	 */
	private ArrayList<String> getOnConflictConstraints(Uri uri) {
		ArrayList<String> constraints = new ArrayList<String>();

		switch (mUriMatcher.match(uri)) {
			case ARTISTS:
				constraints.add("id");
				break;
			case EVENTS:
				constraints.add("id");
				break;
			case VENUES:
				constraints.add("id");
				break;
			// Left empty because handleInsert inserts tickets with REPLACE and never reaches the
			// update path for them.
			case TICKETS:
				break;
			case LINEUPS:
				constraints.add("artist_id");
				constraints.add("event_id");
				break;
			case SIMILAR_ARTISTS:
				constraints.add("artist_id");
				constraints.add("similar_artist_id");
				break;
			case STATES:
				constraints.add("id");
				break;
			case COUNTRIES:
				constraints.add("code");
				break;
			case USERS:
				constraints.add("id");
				break;
			case FRIENDS:
				constraints.add("friend_user_id");
				break;
			case TRACKERS:
				constraints.add("artist_id");
				constraints.add("tracker_id");
				break;
			case ATTENDEES:
				constraints.add("attendee_id");
				constraints.add("event_id");
				break;
			case ARTIST_STUBS:
				constraints.add("id");
				break;
			case EVENT_STUBS:
				constraints.add("id");
				break;
			case VENUE_STUBS:
				constraints.add("id");
				break;
			case ACTIVITY_FEED_ITEMS:
				constraints.add("id");
				break;
			case RECOMMENDED_ARTISTS:
				constraints.add("artist_id");
				break;
            case PAYMENT_METHODS:
                constraints.add("card_number");
                break;
            case PURCHASES:
                constraints.add("id");
            default:
                break;
		}
		
		return constraints;
	}
	
	@Override
	public synchronized Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        // For the raw URI, selection is the whole SQL statement and selectionArgs its bind values;
        // projection and sortOrder are ignored.
        if (uri.equals(Tables.RAW_QUERY)) {
            return db.rawQuery(selection, selectionArgs);
        } else {
            // Ordinary URIs query the mapped table with no GROUP BY or HAVING; an unmatched URI
            // throws from getTable before any SQL runs.
            return db.query(getTable(uri), projection, selection,
                    selectionArgs, null, null, sortOrder);
        }
	}
	
	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
		String table = getTable(uri);
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		int rowsChanged = 0;

		db.beginTransaction();
		try {
			for (ContentValues cv : values) {
				if (handleInsert(db, table, uri, cv) >= 0) {
					rowsChanged ++;
				}
			}
			// Reached only if no row threw; any exception other than a caught constraint failure
			// skips this, so endTransaction in the finally block rolls the whole batch back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		return rowsChanged;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		long id;
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		String table = getTable(uri);

		id = handleInsert(db, table, uri, values);

		if (id < 0) {
			// Negative ids reach here only when the conflict update failed or the URI has no
			// constraint columns; handleInsert has already logged the details.
			Logger.logException(new Exception("inserted id: " + id + " and was not caught"));
		}

		// Returns the URI with the row id appended only for a positive id; a conflict resolved by
		// update returns 0, so the caller gets null even though the row was written.
		return id > 0 ? ContentUris.withAppendedId(uri, id) : null;
	}

	/**
	 * Returns the new row id for a fresh insert, 0 when an existing row was updated in place, and
	 * -1 when neither succeeded.
	 */
	private long handleInsert(SQLiteDatabase db, String table, Uri uri, ContentValues values) {
		long ret;

		switch (mUriMatcher.match(uri)) {
			case PAYMENT_METHODS:
			case TICKETS:
				// Tickets and payment methods use REPLACE, so a conflicting row is deleted and the
				// new one inserted with a new row id rather than updated.
				ret = db.insertWithOnConflict(getTable(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
				break;
			default:
				try {
					// insertOrThrow is used instead of insert so a constraint failure surfaces as
					// an exception and can be turned into an update.
					ret = db.insertOrThrow(table, null, values);
				} catch (SQLiteConstraintException e) {
					// the row already exists, so update it in place
					ArrayList<String> constraints = getOnConflictConstraints(uri);
					if (constraints.size() > 0) {
						StringBuilder whereClause = new StringBuilder();
						String[] whereArgs = new String[constraints.size()];

						// Builds one equality test per key column joined with AND. For LINEUPS
						// with artist_id 7 and event_id 9 this gives "artist_id = ? AND event_id =
						// ?" with arguments "7" and "9".
						for (int i = 0; i < constraints.size(); i++) {
							whereClause.append(constraints.get(i));
							whereClause.append(" = ?");
							// If values lacks a key column, get returns null and String.valueOf
							// turns it into the text "null", which matches no row, so the update
							// changes nothing and returns -1.
							whereArgs[i] = String.valueOf(values.get(constraints.get(i)));

							if (i < constraints.size() - 1) whereClause.append(" AND ");
						}

						// Writes every column in values, key columns included, onto the matched
						// row; columns absent from values keep their stored contents.
						int replacedRows = db.update(table, values, whereClause.toString(), whereArgs);
						// Exactly one row is expected since the key columns form the table's
						// primary key; zero or several are logged and reported as -1.
						if (replacedRows == 1) {
							ret = 0;
						} else {
							ret = -1;
							Logger.logException(new Exception("update on conflict yielded result != 1. result: " + replacedRows));
						}
					} else {
						ret = -1;
						Logger.log("missing sql constraints for uri: " + uri.toString());
					}
				}

				break;
		}

		return ret;
	}		
	
	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int rows = 0;
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		
		rows = db.delete(getTable(uri), selection, selectionArgs);
		
		getContext().getContentResolver().notifyChange(uri, null);
		
		return rows;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rows = 0;
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		
		rows = db.update(getTable(uri), values, selection, selectionArgs);
		
		getContext().getContentResolver().notifyChange(uri, null);
		
		return rows;
	}
}

/*
 * Serves three SQLite tables (artists, events, cloud) through Android's content provider
 * interface, and a static UriMatcher routes each request. A URI names either a whole table or one
 * row, whose numeric _id is its second path segment. Single-row forms turn that id into an
 * "_id=<id>" condition in front of any caller condition. onCreate must run first, because query,
 * insert, bulkInsert, update and delete all reach the database through the helper it creates.
 * Writes notify the content resolver of the URI they changed, and query registers its URI on the
 * returned cursor so observers are told of later changes.
 */
package com.elvavik.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.elvavik.content.DBMetaData.ArtistsTableMetaData;
import com.elvavik.content.DBMetaData.EventsTableMetaData;

import java.util.HashMap;

public class ContentProviderAdapter extends ContentProvider
{
	/**
	 * Log tag for the provider's onCreate and for the helper's create and upgrade messages.
	 */
	private static final String TAG = "BIT_DB";

	/**
	 * Match codes follow a pattern: odd codes (1, 3, 5) address a whole table, and even codes (2,
	 * 4, 6) address a single row of the same table.
	 */
	private static final int ARTISTS_ALLROWS = 1;
	private static final int ARTISTS_SINGLE_ROW = 2;

	private static final int EVENTS_ALLROWS = 3;
	private static final int EVENTS_SINGLE_ROW = 4;

	private static final int CLOUD_ALLROWS = 5;
	private static final int CLOUD_SINGLE_ROW = 6;

	/**
	 * Each map sends an exposed column name to the same name, so query can only return the listed
	 * columns; a null projection selects all of them.
	 */
	private static HashMap<String,String> mArtistsProjectionMap;
	private static HashMap<String,String> mEventsProjectionMap;
	private static HashMap<String,String> mCloudProjectionMap;

	/**
	 * Null until onCreate runs, so no database operation may happen before the provider is
	 * created.
	 */
	private DatabaseHelper mOpenHelper;
	/**
	 * Built with NO_MATCH as the root code, so an unregistered URI matches as -1 and lands in each
	 * method's default branch.
	 */
	private static final UriMatcher uriMatcher;

	static
	{
		mArtistsProjectionMap = new HashMap<String,String>();
		mArtistsProjectionMap.put("_id", "_id");
		mArtistsProjectionMap.put("name","name");
		mArtistsProjectionMap.put("thumb_url","thumb_url");
		mArtistsProjectionMap.put("image_url","image_url");
		mArtistsProjectionMap.put("on_tour","on_tour");
		mArtistsProjectionMap.put("events_url","events_url");
		mArtistsProjectionMap.put("tracked","tracked");
		mArtistsProjectionMap.put("score","score");
		mArtistsProjectionMap.put("artist_exp_date","artist_exp_date");
		mArtistsProjectionMap.put("artist_events_exp_date","artist_events_exp_date");

		mEventsProjectionMap = new HashMap<String,String>();
		mEventsProjectionMap.put("_id", "_id");
		mEventsProjectionMap.put("title","title");
		mEventsProjectionMap.put("location","location");
		mEventsProjectionMap.put("ticket_status","ticket_status");
		mEventsProjectionMap.put("ticket_url","ticket_url");
		mEventsProjectionMap.put("ticket_type","ticket_type");
		mEventsProjectionMap.put("fb_event_id","fb_event_id");
		mEventsProjectionMap.put("event_id","event_id");
		mEventsProjectionMap.put("rsvp_status","rsvp_status");
		mEventsProjectionMap.put("event_datetime","event_datetime");
		mEventsProjectionMap.put("formatted_datetime","formatted_datetime");
		mEventsProjectionMap.put("on_sale_datetime","on_sale_datetime");
		mEventsProjectionMap.put("artist_id","artist_id");
		mEventsProjectionMap.put("cloud_event","cloud_event");
		mEventsProjectionMap.put("local_event","local_event");
		mEventsProjectionMap.put("artist_event_id","artist_event_id");
		mEventsProjectionMap.put("longitude","longitude");
		mEventsProjectionMap.put("latitude","latitude");
		mEventsProjectionMap.put("address","address");
		mEventsProjectionMap.put("city","city");
		mEventsProjectionMap.put("name","name");
		mEventsProjectionMap.put("region","region");
		mEventsProjectionMap.put("country","country");
		mEventsProjectionMap.put("is_deleted","is_deleted");
		mEventsProjectionMap.put("exp_date","exp_date");
		
		mCloudProjectionMap = new HashMap<String,String>();
		mCloudProjectionMap.put("_id", "_id");
		mCloudProjectionMap.put("score","score");
		mCloudProjectionMap.put("artist_id","artist_id");
		mCloudProjectionMap.put("name","name");
		

		// The "#" wildcard matches only a numeric segment, so a path like "artists/abc" does not
		// match and is rejected as unknown.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.elvavik.provider.internalDB","artists", ARTISTS_ALLROWS);
		uriMatcher.addURI("com.elvavik.provider.internalDB","artists/#", ARTISTS_SINGLE_ROW);
		uriMatcher.addURI("com.elvavik.provider.internalDB","events", EVENTS_ALLROWS);
		uriMatcher.addURI("com.elvavik.provider.internalDB","events/#", EVENTS_SINGLE_ROW);
		uriMatcher.addURI("com.elvavik.provider.internalDB","cloud", CLOUD_ALLROWS);
		uriMatcher.addURI("com.elvavik.provider.internalDB","cloud/#", CLOUD_SINGLE_ROW);

	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		// The caller's where and whereArgs go to SQLite unchanged; a null where on a whole-table
		// URI deletes every row of that table.
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch(uriMatcher.match(uri)){
		case ARTISTS_ALLROWS:
			count = db.delete("artists", where, whereArgs);
			break;
		case ARTISTS_SINGLE_ROW:
			// For a path "artists/7" the segments are ["artists", "7"], so index 1 is the row id.
			// With where "tracked=1", the condition becomes "_id=7 AND (tracked=1)".
			String rowId_artist = uri.getPathSegments().get(1);
			count = db.delete("artists", "_id" + "=" + rowId_artist +
					(!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), 
					whereArgs);
			break;
		case EVENTS_ALLROWS:
			count = db.delete("events", where, whereArgs);
			break;
		case EVENTS_SINGLE_ROW:
			String rowId_event = uri.getPathSegments().get(1);
			count = db.delete("events", "_id" + "=" + rowId_event +
					(!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), 
					whereArgs);
			break;
		case CLOUD_ALLROWS:
			count = db.delete("cloud", where, whereArgs);
			break;
		case CLOUD_SINGLE_ROW:
			String rowId_cloud = uri.getPathSegments().get(1);
			count = db.delete("cloud", "_id" + "=" + rowId_cloud +
					(!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""), 
					whereArgs);
			break;
		// An unmatched URI throws before any notification is sent.
		default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies the requested URI even when count is zero.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {

		String type;

		// Table URIs map to a "dir" cursor type and single-row URIs to an "item" type, each with
		// its own subtype per table.
		switch(uriMatcher.match(uri)) { 
		case ARTISTS_ALLROWS:
			type = "vnd.android.cursor.dir/vnd.BIT.artist";
			break;
		case ARTISTS_SINGLE_ROW:
			type = "vnd.android.cursor.item/vnd.BIT.artist";
			break;
		case EVENTS_ALLROWS:
			type = "vnd.android.cursor.dir/vnd.BIT.event";
			break;
		case EVENTS_SINGLE_ROW:
			type = "vnd.android.cursor.item/vnd.BIT.event";
			break;
		case CLOUD_ALLROWS:
			type = "vnd.android.cursor.dir/vnd.BIT.cloud";
			break;
		case CLOUD_SINGLE_ROW:
			type = "vnd.android.cursor.item/vnd.BIT.cloud";
			break;
		default: throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return type;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] initialValues) {

		// Only whole-table URIs accept inserts; single-row URIs are rejected here before the
		// database is opened.
		if(uriMatcher.match(uri) != ContentProviderAdapter.ARTISTS_ALLROWS && uriMatcher.match(uri) != ContentProviderAdapter.EVENTS_ALLROWS && uriMatcher.match(uri) != ContentProviderAdapter.CLOUD_ALLROWS){
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		int numInserted;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Each batch runs in one transaction. If any row throws, setTransactionSuccessful is never
		// reached, so endTransaction in the finally block rolls back every row of the batch.
		db.beginTransaction();
		switch(uriMatcher.match(uri)) {
		case ARTISTS_ALLROWS:
			try
			{
				for (ContentValues cv : initialValues)
				{
					// insertOrThrow raises an SQLException on a failed insert instead of returning
					// -1; the check below also rejects a row id of zero or less.
					long newID = db.insertOrThrow("artists",null,cv);
					if (newID <= 0)
					{
						throw new SQLException("Failed to insert row into " + uri);
					}
				}

				db.setTransactionSuccessful();
				// A single notification covers the whole batch rather than one per row.
				getContext().getContentResolver().notifyChange(uri, null);
				// The count is the array length, which holds because the loop only finishes when
				// every row was inserted.
				numInserted= initialValues.length;
				
			}

			finally
			{
				db.endTransaction();
			}
			break;
		case EVENTS_ALLROWS:
			try
			{
				for (ContentValues cv : initialValues)
				{
					long newID = db.insertOrThrow("events",null,cv);
					if (newID <= 0)
					{
						throw new SQLException("Failed to insert row into " + uri);
					}
				}
				db.setTransactionSuccessful();
				getContext().getContentResolver().notifyChange(uri, null);
				numInserted= initialValues.length;
			}
			finally
			{
				db.endTransaction();
			}
			break;

		case CLOUD_ALLROWS:
			try
			{
				for (ContentValues cv : initialValues)
				{
					long newID = db.insertOrThrow("cloud",null,cv);
					if (newID <= 0)
					{
						throw new SQLException("Failed to insert row into " + uri);
					}
				}
				db.setTransactionSuccessful();
				getContext().getContentResolver().notifyChange(uri, null);
				numInserted= initialValues.length;
			}
			finally
			{
				db.endTransaction();
			}
			break;

		default : throw new SQLException("Failed to insert row into" + uri);
		}

		// numInserted is set on each path that does not throw.
		return numInserted;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		// As in bulkInsert, only whole-table URIs may insert; the same three-way check is repeated
		// in the switch below.
		if(uriMatcher.match(uri) != ContentProviderAdapter.ARTISTS_ALLROWS && uriMatcher.match(uri) != ContentProviderAdapter.EVENTS_ALLROWS && uriMatcher.match(uri) != ContentProviderAdapter.CLOUD_ALLROWS){
			throw new IllegalArgumentException("Unknown URI " + uri);
		}


		// A case whose insert fails has no break and continues into the next case
		switch(uriMatcher.match(uri)) { 
		case ARTISTS_ALLROWS:

			// Works on a copy, so the defaults added below do not change the caller's
			// ContentValues; a null argument starts from an empty set.
			ContentValues values_artist;

			if (initialValues != null) {
				values_artist = new ContentValues(initialValues);
			} else {
				values_artist = new ContentValues();
			}

			// "name" is the one column an artist row requires; without it the insert throws
			// instead of writing a row.
			if (values_artist.containsKey("name") == false) {
				throw new SQLException("Failed to insert row because Artist Name is needed " + uri);
			}

			// Each missing column gets placeholder text, including INTEGER and REAL columns, where
			// SQLite stores text that is not numeric as text.
			if (values_artist.containsKey("thumb_url") == false) {
				values_artist.put("thumb_url", "unknown thumb url");
			}

			if (values_artist.containsKey("image_url") == false) {
				values_artist.put("image_url", "unknown image url");
			}

			if (values_artist.containsKey("on_tour") == false) {
				values_artist.put("on_tour", "unknown on tour");
			}

			if (values_artist.containsKey("tracked") == false) {
				values_artist.put("tracked", "unknown tracked");
			}

			if (values_artist.containsKey("events_url") == false) {
				values_artist.put("events_url", "unknown events url");
			}

			if (values_artist.containsKey("score") == false) {
				values_artist.put("score", "unknown score");
			}
			
			if (values_artist.containsKey("artist_exp_date") == false) {
				values_artist.put("artist_exp_date", "unknown exp date");
			}
			
			if (values_artist.containsKey("artist_events_exp_date") == false) {
				values_artist.put("artist_events_exp_date", "unknown artist events exp date");
			}

			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			// Uses insert rather than insertOrThrow, so a failure comes back as -1 instead of an
			// exception. "name" is passed as the null-column hack for an empty row.
			long rowId_artist = db.insert("artists", "name", values_artist);

			if (rowId_artist > 0) {
				// The returned URI is the artists content URI with the new row id appended, so row
				// 12 gives a URI ending in "/12".
				Uri insertedEventUri = ContentUris.withAppendedId(ArtistsTableMetaData.CONTENT_URI, rowId_artist);

				getContext().getContentResolver().notifyChange(insertedEventUri, null);

				return insertedEventUri;
			}

		case EVENTS_ALLROWS:
			ContentValues values_event;

			if (initialValues != null) {
				values_event = new ContentValues(initialValues);
			} else {
				values_event = new ContentValues();
			}

			// An events row requires "event_id"; without it the insert throws.
			if (values_event.containsKey("event_id") == false) {
				throw new SQLException("Failed to insert row because Event ID is needed " + uri);
			}

			if (values_event.containsKey("title") == false) {
				values_event.put("title", "Unknown title");
			}

			if (values_event.containsKey("location") == false) {
				values_event.put("location", "Unknown location");
			}

			if (values_event.containsKey("ticket_status") == false) {
				values_event.put("ticket_status", "Unknown ticket status");
			}

			if (values_event.containsKey("ticket_url") == false) {
				values_event.put("ticket_url", "Unknown ticket url");
			}

			if (values_event.containsKey("ticket_type") == false) {
				values_event.put("ticket_type", "Unknown ticket type");
			}

			if (values_event.containsKey("fb_event_id") == false) {
				values_event.put("fb_event_id", "Unknown fb id");
			}

			if (values_event.containsKey("event_id") == false) {
				values_event.put("event_id", "Unknown event id");
			}

			if (values_event.containsKey("rsvp_status") == false) {
				values_event.put("rsvp_status", "Unknown rsvp status");
			}

			if (values_event.containsKey("event_datetime") == false) {
				values_event.put("event_datetime", "Unknown date time");
			}

			if (values_event.containsKey("formatted_datetime") == false) {
				values_event.put("formatted_datetime", "Unknown formatted date time");
			}

			if (values_event.containsKey("on_sale_datetime") == false) {
				values_event.put("on_sale_datetime", "Unknown on sale date time");
			}

			if (values_event.containsKey("artist_id") == false) {
				values_event.put("artist_id", "Unknown artist id");
			}

			if (values_event.containsKey("cloud_event") == false) {
				values_event.put("cloud_event", "Unknown cloud");
			}
			
			if (values_event.containsKey("local_event") == false) {
				values_event.put("local_event", "Unknown local");
			}
			
			if (values_event.containsKey("artist_event_id") == false) {
				values_event.put("artist_event_id", "Unknown artist event");
			}
			
			if (values_event.containsKey("longitude") == false) {
				values_event.put("longitude", "Unknown longitude");
			}
			
			if (values_event.containsKey("latitude") == false) {
				values_event.put("latitude", "Unknown latitude");
			}
			
			if (values_event.containsKey("address") == false) {
				values_event.put("address", "Unknown address");
			}
			
			if (values_event.containsKey("city") == false) {
				values_event.put("city", "Unknown city");
			}
			
			if (values_event.containsKey("name") == false) {
				values_event.put("name", "Unknown name");
			}

			if (values_event.containsKey("region") == false) {
				values_event.put("region", "Unknown region");
			}

			if (values_event.containsKey("country") == false) {
				values_event.put("country", "Unknown country");
			}
			if (values_event.containsKey("is_deleted") == false) {
				values_event.put("is_deleted", "Unknown is deleted");
			}

			if (values_event.containsKey("exp_date") == false) {
				values_event.put("exp_date", "Unknown exp date");
			}
			
			
			SQLiteDatabase db_event = mOpenHelper.getWritableDatabase();
			// "event_id" is the null-column hack here; the row id decides success as in the
			// artists case.
			long rowId_event = db_event.insert("events", "event_id", values_event);

			if (rowId_event > 0) {
				// Events use their own metadata content URI as the base for the new row's URI.
				Uri insertedEventUri = ContentUris.withAppendedId(EventsTableMetaData.CONTENT_URI, rowId_event);

				getContext().getContentResolver().notifyChange(insertedEventUri, null);

				return insertedEventUri;
			}

		case CLOUD_ALLROWS:

			ContentValues values_cloud;

			if (initialValues != null) {
				values_cloud = new ContentValues(initialValues);
			} else {
				values_cloud = new ContentValues();
			}

			// A cloud row requires "score"; artist_id and name fall back to placeholder text.
			if (values_cloud.containsKey("score") == false) {
				throw new SQLException("Failed to insert row because score is needed " + uri);
			}

			if (values_cloud.containsKey("artist_id") == false) {
				values_cloud.put("artist_id", "Unknown artist id");
			}

			if (values_cloud.containsKey("name") == false) {
				values_cloud.put("name", "Unknown artist name");
			}

			SQLiteDatabase db_cloud = mOpenHelper.getWritableDatabase();
			long rowId_cloud = db_cloud.insert("cloud", "score", values_cloud);

			if (rowId_cloud > 0) {
				// Unlike the other two cases, the new row id is appended to the request URI itself
				// rather than to a metadata constant.
				Uri insertedCloudUri = ContentUris.withAppendedId(uri, rowId_cloud);

				getContext().getContentResolver().notifyChange(insertedCloudUri, null);

				return insertedCloudUri;
			}

		}

		// Reached only when no case returned a URI.
		throw new SQLException("Failed to insert row into" + uri);
	}

	@Override
	public boolean onCreate() {

		// Returns true without opening the database; the helper opens or creates the file on the
		// first call for a readable or writable database.
		Log.d(TAG, "main onCreate called");
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// The builder holds the table, the projection map and the single-row condition for this
		// one call.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch(uriMatcher.match(uri)) { 
		case ARTISTS_ALLROWS:
			qb.setTables("artists");
			qb.setProjectionMap(mArtistsProjectionMap);
			break;
		case ARTISTS_SINGLE_ROW:
			qb.setTables("artists");
			qb.setProjectionMap(mArtistsProjectionMap);
			// appendWhere fixes the row id, and the builder ANDs the caller's selection onto it.
			// For "artists/3" with selection "tracked=1", only row 3 is returned, and only if
			// tracked is 1.
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case EVENTS_ALLROWS:
			qb.setTables("events");
			qb.setProjectionMap(mEventsProjectionMap);
			break;
		case EVENTS_SINGLE_ROW:
			qb.setTables("events");
			qb.setProjectionMap(mEventsProjectionMap);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		case CLOUD_ALLROWS:
			qb.setTables("cloud");
			qb.setProjectionMap(mCloudProjectionMap);
			break;
		case CLOUD_SINGLE_ROW:
			qb.setTables("cloud");
			qb.setProjectionMap(mCloudProjectionMap);
			qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
			break;
		default: throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String orderBy;
		// With no sort order the rows come back in ascending _id order, which for these tables is
		// insertion order.
		if(TextUtils.isEmpty(sortOrder)){
			orderBy = "_id";
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// Group-by and having are not used, so each table is queried as a flat list.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
		// Registering the request URI lets the cursor observe the notifyChange calls made by
		// delete, update and the insert methods.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		// Updates build their conditions the same way as delete: whole-table URIs pass the
		// selection through, and single-row URIs prefix "_id=<id> AND (...)".
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch(uriMatcher.match(uri)) { 
		case ARTISTS_ALLROWS:
			count = db.update("artists", values, selection, selectionArgs);
			break;
		case ARTISTS_SINGLE_ROW:
			String rowId_artist = uri.getPathSegments().get(1);
			count = db.update("artists", 
					values,
					"_id" + "=" + rowId_artist +
						(!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), 
					selectionArgs);
			break;
		case EVENTS_ALLROWS:	
			count = db.update("events", values, selection, selectionArgs);
			break;
		case EVENTS_SINGLE_ROW:
			String rowId_event = uri.getPathSegments().get(1);
			count = db.update("events", 
					values,
					"_id" + "=" + rowId_event + 
						(!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), 
					selectionArgs);
			break;
		case CLOUD_ALLROWS:
			count = db.update("cloud", values, selection, selectionArgs);
			break;
		case CLOUD_SINGLE_ROW:
			String rowId_cloud = uri.getPathSegments().get(1);
			count = db.update("cloud", 
					values,
					"_id" + "=" + rowId_cloud +
						(!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), 
					selectionArgs);
			break;
		default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies observers of the requested URI even if no row was changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Owns the database file's schema and lifecycle. SQLiteOpenHelper calls onCreate on first open
	 * and onUpgrade when the stored version differs from the version given here.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			// Version 5 is compared with the version stored in the file, so raising this number
			// makes the next open call onUpgrade.
			super(context, "BIT.db", null, 5);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d(TAG, "inner onCreate called");
			// Each _id is declared INTEGER PRIMARY KEY, which makes it the SQLite rowid, so the
			// row ids returned by insert are the _id values that single-row URIs address.
			db.execSQL("CREATE TABLE artists(_id INTEGER PRIMARY KEY,name TEXT,thumb_url TEXT,image_url TEXT,on_tour INTEGER,tracked INTEGER,events_url TEXT,score INTEGER,artist_exp_date REAL,artist_events_exp_date REAL );");
			db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY,title TEXT,location TEXT,ticket_status TEXT,ticket_url TEXT,ticket_type TEXT,fb_event_id INTEGER,event_id INTEGER,rsvp_status TEXT,event_datetime TEXT,formatted_datetime TEXT,on_sale_datetime TEXT,artist_id INTEGER,cloud_event INTEGER,local_event INTEGER,artist_event_id INTEGER,longitude REAL,latitude REAL,address TEXT,city TEXT,name TEXT,region TEXT,country TEXT,is_deleted INTEGER,exp_date REAL );");
			db.execSQL("CREATE TABLE cloud(_id INTEGER PRIMARY KEY,score INTEGER,artist_id INTEGER,name TEXT);");
		}


		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(TAG, "inner onUpgrade called");
			Log.w(TAG, "Upgrading database from version" + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Upgrading drops all three tables and rebuilds them through onCreate, so every
			// artist, event and cloud row is lost at each version change.
			db.execSQL("DROP TABLE IF EXISTS " + "artists");
			db.execSQL("DROP TABLE IF EXISTS " + "events");
			db.execSQL("DROP TABLE IF EXISTS " + "cloud");
			onCreate(db);
		}
	}
}

/*
 * ContentProvider front that forwards every operation to a DatabaseProviderImpl built in onCreate
 * from the provider's Context. All data operations are synchronized on the provider instance, so
 * inserts, updates, deletes and queries from different threads run one at a time. getType is not
 * synchronized.
 */
package com.elvavik.library.core.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class DatabaseProvider extends ContentProvider {

    /**
     * Fixed authority string, set once when the class loads.
     */
    public static final String AUTHORITY = getAuthority();
    private DatabaseProviderImpl mDatabaseProviderImpl;

    private static String getAuthority() {
        return "com.elvavik.provider.internalDB";
    }

    /**
     * Static so that callers such as DatabaseIO.readCursor can derive a table name without a
     * provider instance.
     */
    public static String getTable(Uri uri) {
        return DatabaseProviderImpl.getTable(uri);
    }

    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        return mDatabaseProviderImpl.bulkInsert(uri, values);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDatabaseProviderImpl.delete(uri, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return mDatabaseProviderImpl.getType(uri);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        return mDatabaseProviderImpl.insert(uri, values);
    }

    @Override
    public boolean onCreate() {
        mDatabaseProviderImpl = new DatabaseProviderImpl(getContext());
        return mDatabaseProviderImpl.onCreate();
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDatabaseProviderImpl.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDatabaseProviderImpl.update(uri, values, selection, selectionArgs);
    }
}

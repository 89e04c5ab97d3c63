/*
 * Stores one API response object as a database row. Each callback runs preInsertIntoDatabase and
 * then inserts toContentValues at getUri, on a new thread for handleResponse and on the caller's
 * thread for handleResponseSync. A change notification follows only a successful insert, and a
 * null Uri skips both with a debug log.
 */
package com.elvavik.library.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import unnamed.Log2;

public abstract class ApiDatabaseObject implements AbsApiDatabaseObject {
    private static final String TAG = "ApiDatabaseObject";

    @Override
    public final void handleResponse(Context context, Bundle data) {
        // Both Uri arguments come from getUri, so the row is inserted and the change notified on
        // the same Uri.
        handleResponse(context, data, true, getUri(), getUri());
    }

    @Override
    public final void handleResponseSync(Context context, Bundle data) {
        handleResponse(context, data, false, getUri(), getUri());
    }

    private void handleResponse(final Context context, final Bundle data, boolean async, final Uri uri,
            final Uri notifyUri) {
        if (async) {
            // Starts a new thread for each response, with no ordering between responses; within
            // one, the hook runs before the insert.
            new Thread(() -> {
                preInsertIntoDatabase(context, data);
                insertIntoDatabase(context, uri, notifyUri);
            }).start();
        } else {
            preInsertIntoDatabase(context, data);
            insertIntoDatabase(context, uri, notifyUri);
        }
    }

    public void preInsertIntoDatabase(Context context, Bundle bundle) {
        // for override
    }

    private void insertIntoDatabase(Context context, Uri uri, Uri notifyUri) {
        if (uri != null) {
            boolean inserted = DatabaseHelper.getInstance(context).insertValues(uri, toContentValues());
            if (inserted && notifyUri != null) {
                Log2.logWarning(TAG, "Notifying change on uri:", notifyUri);
                DatabaseHelper.getInstance(context).notifyChange(notifyUri);
            }
        } else {
            Log2.logDebug(TAG, "Uri was null, cannot insert values into the database");
        }
    }

    public void processContentValues(ContentValues toReturn) {
        // Override in child classes
    }

    /**
     * The row comes from DatabaseIO, then processContentValues edits it in place before it is
     * returned.
     */
    public final ContentValues toContentValues() {
        ContentValues toReturn = DatabaseIO.databaseObjectToContentValues(this);
        processContentValues(toReturn);

        return toReturn;
    }
}

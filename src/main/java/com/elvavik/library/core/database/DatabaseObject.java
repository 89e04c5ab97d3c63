/*
 * Base model that saves itself: insert serializes its own declared fields through DatabaseIO on a
 * new thread. Observers of getUri() are notified only when insertValues reports success, and
 * objects without a Uri are not inserted.
 */
package com.elvavik.library.core.database;

import android.content.ContentValues;
import android.content.Context;

public abstract class DatabaseObject implements AbsDatabaseObject {

    public void insert(Context context) {
        new Thread(() -> {
            if (getUri() != null) {
                if (DatabaseHelper.getInstance(context).insertValues(getUri(), toContentValues())) {
                    DatabaseHelper.get().getContentResolver(context).notifyChange(getUri());
                }
            }
        }).start();
    }

    public ContentValues toContentValues() {
        return DatabaseIO.databaseObjectToContentValues(this);
    }
}

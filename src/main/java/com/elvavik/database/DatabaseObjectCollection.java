/*
 * Turns this object into bulk database inserts, either on a new background thread (handleResponse)
 * or on the caller's thread (handleResponseSync). Both paths store the bundle first and then call
 * insertIntoDatabase. That method gets a Uri-to-rows map from DatabaseIO and bulk-inserts each
 * group through the DatabaseHelper singleton. Only if at least one row went in does it notify
 * content observers on each Uri from getNotifiedUris. Subclasses may override
 * preInsertIntoDatabase, which runs only on the async path, and getNotifiedUris.
 */
package com.elvavik.database;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.net.VolleyContext;
import com.elvavik.util.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseObjectCollection extends AbsDatabaseObject {

    private Bundle mBundle;

    @Override
    public void handleResponse(final VolleyContext volleyContext, Bundle bundle) {

        // Stored before the thread starts, so getBundle returns this bundle from any code the
        // insert thread runs.
        mBundle = bundle;
        new Thread(new Runnable() {
            @Override
            public void run() {
                preInsertIntoDatabase(volleyContext);
                insertIntoDatabase(volleyContext);
            }
        }).start();

    }

    /**
     * Called on the background thread started by handleResponse, just before the objects are
     * inserted into the db.
     */
    protected void preInsertIntoDatabase(VolleyContext volleyContext) {

    }

    public void handleResponseSync(VolleyContext volleyContext, Bundle bundle) {
        mBundle = bundle;
        insertIntoDatabase(volleyContext);
    }

    private void insertIntoDatabase(VolleyContext volleyContext) {
        int totalRowsInserted = 0;

        HashMap<Uri, ArrayList<ContentValues>> contentValuesMap = getContentValuesMap();
        for (Map.Entry<Uri, ArrayList<ContentValues>> entry : contentValuesMap.entrySet()) {
            totalRowsInserted += DatabaseHelper.getInstance(volleyContext.getContext()).bulkInsertValues(entry.getKey(), entry.getValue());
        }

        Print.log("Bulk insert handled, rows inserted:", totalRowsInserted);

        // If every group inserts 0 rows, for example because all lists are empty, no observer is
        // notified.
        if (totalRowsInserted > 0) {
            for (Uri notifyUri : getNotifiedUris()) {
                volleyContext.getContext().getContentResolver().notifyChange(notifyUri, null);
            }
        }
    }

    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        return DatabaseIO.databaseCollectionObjectToMap(this);
    }

    /**
     * By default only this object's own Uri is notified; if getUri is null the list is empty and
     * nothing is notified.
     */
    protected ArrayList<Uri> getNotifiedUris() {
        ArrayList<Uri> notifyUris = new ArrayList<>();

        if (getUri() != null) {
            notifyUris.add(getUri());
        }
        return notifyUris;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}

/*
 * Stores an API response that spans several tables. DatabaseIO turns this object into a map from
 * Uri to row lists, processContentValuesMap may edit it, and each list is bulk inserted. Both
 * callbacks keep the response Bundle, run preInsertIntoDatabase and then insert; handleResponse
 * does this on a new thread, handleResponseSync on the caller's. When any rows land, each Uri in
 * the map and each from getNotifiedUris is notified once.
 */
package com.elvavik.library.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import unnamed.Log2;

public abstract class ApiDatabaseObjectCollection implements AbsApiDatabaseObject {
    private static final String TAG = "ApiDatabaseObjectCollection";

    // Transient: it is set when a response is handled and is never part of the JSON.
    private transient Bundle mHandleResponseBundle;

    /**
     * Defaults to getUri alone, or to an empty list when getUri is null. Override it to notify
     * more Uris after a successful insert.
     */
    public ArrayList<Uri> getNotifiedUris() {
        ArrayList<Uri> toReturn = new ArrayList<>();
        Uri uri = getUri();
        if (uri != null) {
            toReturn.add(uri);
        }

        return toReturn;
    }

    /**
     * Override this and modify the parsed content values map if necessary before it is inserted into database
     */
    public void processContentValuesMap(HashMap<Uri, ArrayList<ContentValues>> contentValuesHashMap) {
        // For override in child classes
    }


    public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
        HashMap<Uri, ArrayList<ContentValues>> uriToContentValues = DatabaseIO
                .databaseCollectionObjectToMap(this);

        processContentValuesMap(uriToContentValues);

        return uriToContentValues;
    }

    /**
     * Override this to do any post processing before database insert
     */
    public void preInsertIntoDatabase(Context context, Bundle data) {
        // for override
    }

    @Override
    public void handleResponse(final Context context, Bundle data) {
        // Stored before the thread starts, so getHandleResponseBundle already returns it inside
        // preInsertIntoDatabase.
        mHandleResponseBundle = data;
        new Thread(() -> {
            preInsertIntoDatabase(context, data);
            insertIntoDatabase(context);
        }).start();
    }

    @Override
    public void handleResponseSync(Context context, Bundle data) {
        mHandleResponseBundle = data;
        preInsertIntoDatabase(context, data);
        insertIntoDatabase(context);
    }

    private void insertIntoDatabase(final Context context) {
        final HashMap<Uri, ArrayList<ContentValues>> uriToContentValues = getContentValuesMap();
        // Sum of the counts returned by each bulk insert.
        int totalRowsInserted = 0;
        for (Map.Entry<Uri, ArrayList<ContentValues>> uriAndValuesEntry : uriToContentValues
                .entrySet()) {
            totalRowsInserted += DatabaseHelper.getInstance(context)
                    .bulkInsertValues(uriAndValuesEntry.getKey(),
                            uriAndValuesEntry.getValue(), false);
        }

        Log2.logTrace("Bulk insert handled, rows inserted:", totalRowsInserted);
        // An empty map or zero inserted rows sends no notification at all.
        if (totalRowsInserted > 0) {
            // The set removes duplicates: map keys A and B plus notified Uris [A] notify A and B
            // once each.
            HashSet<Uri> uniqueUris = new HashSet<>(uriToContentValues.keySet());
            uniqueUris.addAll(getNotifiedUris());

            ContentResolverInterface contentResolver =
                    DatabaseHelper.get().getContentResolver(context);

            for (Uri eachUriToNotify : uniqueUris) {
                contentResolver.notifyChange(eachUriToNotify);
            }
        }
    }

    public Bundle getHandleResponseBundle() {
        return mHandleResponseBundle;
    }
}

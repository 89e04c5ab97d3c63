/*
 * Collections built from an API response are turned into value lists grouped by Uri and bulk
 * inserted. handleResponse does this on a new thread and handleResponseSync on the caller's
 * thread. Both store the bundle first, then run the preInsertIntoDatabase hook, then the insert.
 */
package com.elvavik.database;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.elvavik.m.ApiResponse;
import com.elvavik.r.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class ApiDatabaseObjectCollection extends AbsApiDatabaseObject {
	
	/**
	 * Each handleResponse or handleResponseSync call overwrites this, and the worker thread reads
	 * the field, not a copy, when it runs.
	 */
	private Bundle mBundle;
	
	@Override
	public void handleResponse(final ApiResponse volleyContext, Bundle bundle){
		mBundle = bundle;
		new Thread(new Runnable() {
			@Override
			public void run() {
				preInsertIntoDatabase(volleyContext, mBundle);
				insertIntoDatabase(volleyContext);
			}
		}).start();
    }
	
	/**
	 * Empty by default; runs before the values map is built.
	 */
	protected void preInsertIntoDatabase(ApiResponse volleyContext, Bundle bundle) {}
	
	public void handleResponseSync(final ApiResponse volleyContext, Bundle bundle){
		mBundle = bundle;
		preInsertIntoDatabase(volleyContext, mBundle);
		insertIntoDatabase(volleyContext);
	}

	private void insertIntoDatabase(final ApiResponse volleyContext) {
		// Sums the counts returned by bulkInsertValues over every Uri, so 3 rows under one and 2
		// under another give 5.
		int rowsInserted = 0;
		for (Map.Entry<Uri, ArrayList<ContentValues>> entry : getContentValuesMap().entrySet()) {
			rowsInserted += DatabaseHelper.getInstance(volleyContext.getContext()).bulkInsertValues(entry.getKey(), entry.getValue());
		}
		Logger.log("Bulk insert handled, rows inserted:", rowsInserted);
		// Notifications go out only when at least one row was inserted, so an empty map sends
		// none.
		if (rowsInserted > 0) {
			for (Uri uri : getNotifiedUris()) {
				volleyContext.getContext().getContentResolver().notifyChange(uri, null);
			}
		}
	}

	public HashMap<Uri, ArrayList<ContentValues>> getContentValuesMap() {
		return DatabaseIO.databaseCollectionObjectToMap(this);
	}
	
	/**
	 * Holds getUri() when it is not null, otherwise the list is empty.
	 */
	protected ArrayList<Uri> getNotifiedUris() {
		ArrayList<Uri> array = new ArrayList<Uri>();
		if (getUri() != null) {
			array.add(getUri());
		}
		return array;
	}
	
	public Bundle getBundle() {
		return mBundle;
	}

}

/*
 * Single row objects built from an API response, written to the database off the calling thread.
 */
package com.elvavik.database;

import android.content.ContentValues;
import android.os.Bundle;

import com.elvavik.m.ApiResponse;

public abstract class ApiDatabaseObject extends AbsApiDatabaseObject {

	public ContentValues getContentValues() {
		return DatabaseIO.databaseObjectToContentValues(this);
	}
	
	@Override
	public void handleResponse(final ApiResponse volleyContext, Bundle bundle) {
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (DatabaseHelper.getInstance(volleyContext.getContext()).insertValues(getUri(), getContentValues())) {
					volleyContext.getContext().getContentResolver().notifyChange(getUri(), null);
				}
			}
			
		}).start();
		
	}

}

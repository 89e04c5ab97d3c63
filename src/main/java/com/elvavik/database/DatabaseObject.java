/*
 * Objects that write themselves as one row through insert, on a new thread, notifying their Uri
 * when insertValues returns true.
 */
package com.elvavik.database;

import android.content.ContentValues;
import android.content.Context;

public abstract class DatabaseObject extends AbsDatabaseObject {
	
	public void insert(final Context context) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (DatabaseHelper.getInstance(context).insertValues(getUri(), getContentValues())) {
					context.getContentResolver().notifyChange(getUri(), null);
				}
			}
		}).start();
		
	}

	/**
	 * Values come from DatabaseIO for this object.
	 */
	public ContentValues getContentValues() {
		return DatabaseIO.databaseObjectToContentValues(this);
	}

}

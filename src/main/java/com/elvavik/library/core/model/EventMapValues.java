/*
 * Builds one row of values that pairs an event id with a list name under the event_id and
 * list_name columns.
 */
package com.elvavik.library.core.model;

import android.content.ContentValues;

public class EventMapValues {

    public static ContentValues create(int eventId, String listName) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("list_name", listName);
        return values;
    }
}

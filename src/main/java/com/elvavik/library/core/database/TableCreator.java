/*
 * Contract for one table registered with TablesComponent: its name, URI and type, schema creation
 * or migration between table versions, row insertion, and mapping a database version to a table
 * version.
 */
package com.elvavik.library.core.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public interface TableCreator {

    void createOrUpdateTable(SQLiteDatabase db, int oldVersion, int newVersion);

    String getTableName();

    Uri getTableUri();

    String getType();

    long handleInsert(SQLiteDatabase db, String table, Uri uri, ContentValues values);

    int tableVersion();

    int[] tableCreatedOrChangedAtDbVersions();

    int getTableVersionFromDbVersion(int dbVersion);

}

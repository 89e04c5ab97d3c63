/*
 * A TableCreator for one table built from a single CREATE statement. It gives the table's name,
 * content URI and an item MIME type, inserts rows with replace-on-conflict, and passes version
 * lookups to TableVersionUtils, which gets one created-at database version.
 */
package com.elvavik.library.core.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.TableVersionUtils;

/**
 * A table that is created once, at the given database version, from its CREATE statement; a row
 * that clashes on the key replaces the stored one.
 */
public class SchemaTableCreator implements TableCreator {

    private final String tableName;
    private final Uri tableUri;
    private final String createStatement;
    private final int createdAtDbVersion;

    public SchemaTableCreator(String tableName, Uri tableUri, String createStatement, int createdAtDbVersion) {
        this.tableName = tableName;
        this.tableUri = tableUri;
        this.createStatement = createStatement;
        this.createdAtDbVersion = createdAtDbVersion;
    }

    @Override
    public void createOrUpdateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the database is first created. From 0 to 5 the statement runs. An upgrade
        // from 3 to 5 does nothing here.
        if (oldVersion < 1 && newVersion >= 1) {
            db.execSQL(createStatement);
        }
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public Uri getTableUri() {
        return tableUri;
    }

    @Override
    public String getType() {
        // Follows Android's single-item MIME prefix. For the table "artists" this gives
        // vnd.android.cursor.item/vnd.BIT.artists.
        return "vnd.android.cursor.item/vnd.BIT." + tableName;
    }

    @Override
    public long handleInsert(SQLiteDatabase db, String table, Uri uri, ContentValues values) {
        // With REPLACE, a row that clashes on a unique key is deleted and the new one inserted, so
        // the returned row id can differ from the old row's. The call returns -1 on error.
        return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public int tableVersion() {
        return TableVersionUtils.latestTableVersion(this);
    }

    @Override
    public int[] tableCreatedOrChangedAtDbVersions() {
        // A one-element array: the table appears at that database version and has no later change.
        return new int[]{createdAtDbVersion};
    }

    @Override
    public int getTableVersionFromDbVersion(int dbVersion) {
        return TableVersionUtils.tableVersionFor(this, dbVersion);
    }
}

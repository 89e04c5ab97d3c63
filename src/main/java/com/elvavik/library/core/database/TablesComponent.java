/*
 * Single registry that maps content URIs to registered TableCreator objects and drives their
 * schema creation and upgrades. registerTable gives each table a numeric id and adds its table
 * name as a path under DatabaseProvider.AUTHORITY in a UriMatcher. URI lookups then turn that id
 * back into the creator, which supplies the name, the type and insert handling. Once createTables
 * or upgradeTables has run, registration is refused, so every table must be registered before
 * either is called.
 */
package com.elvavik.library.core.database;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Log2;
import unnamed.Preconditions2;

public class TablesComponent {

    private static TablesComponent instance;

    private UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * incrementAndGet runs before each use, so ids start at 101 and only grow, which keeps
     * SparseArray.append adding keys in ascending order.
     */
    private AtomicInteger mCount = new AtomicInteger(100);
    private SparseArray<TableCreator> mIntTableCreatorMap = new SparseArray<TableCreator>();
    private boolean mTablesHaveBeenCreatedOrUpdated = false;

    private TablesComponent() {
        // Private constructor.
    }

    public static TablesComponent get() {
        if (instance == null) {
            instance = new TablesComponent();
        }
        return instance;
    }

    /**
     * Returns null when the URI matches no table; a match with no stored creator fails the
     * non-null check.
     */
    private TableCreator getTableCreator(Uri uri) {
        int match = mUriMatcher.match(uri);
        return match != UriMatcher.NO_MATCH
                ? Preconditions2.checkNotNull(mIntTableCreatorMap.get(match, null))
                : null;
    }

    /**
     * Treats every table as new, migrating each from version 0 up to its current tableVersion().
     */
    public void createTables(SQLiteDatabase db) {
        for (int i = 0; i < mIntTableCreatorMap.size(); i++) {
            TableCreator tableCreator = mIntTableCreatorMap.valueAt(i);
            int version = tableCreator.tableVersion();
            tableCreator.createOrUpdateTable(db, 0, version);
        }
        mTablesHaveBeenCreatedOrUpdated = true;
    }

    public String getTableName(Uri uri) {
        TableCreator creator = getTableCreator(uri);
        return creator != null ? creator.getTableName() : null;
    }

    public String getTableNameOrThrow(Uri uri) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("uri not matched: " + uri.toString());
        }
        return tableName;
    }

    public String getTableType(Uri uri) {
        TableCreator creator = getTableCreator(uri);
        return creator != null ? creator.getType() : null;
    }

    public String getTableTypeOrThrow(Uri uri) {
        String tableType = getTableType(uri);
        if (tableType == null) {
            throw new IllegalArgumentException("uri not matched: " + uri.toString());
        }
        return tableType;
    }

    /**
     * Returns -1 when the URI matches no registered table, otherwise the creator's result.
     */
    public long handleInsert(SQLiteDatabase db, String table, Uri uri, ContentValues values) {
        TableCreator creator = getTableCreator(uri);
        return creator != null ? creator.handleInsert(db, table, uri, values) : -1;
    }

    /**
     * Returns null instead of this once tables have been created or upgraded.
     */
    public TablesComponent registerTable(TableCreator tableCreator) {
        if (mTablesHaveBeenCreatedOrUpdated) {
            Log2.logError("A table can no longer be registered, table creation has already occurred");
            return null;
        }

        int next = mCount.incrementAndGet();
        mIntTableCreatorMap.append(next, tableCreator);
        mUriMatcher.addURI(DatabaseProvider.AUTHORITY, tableCreator.getTableName(), next);
        return this;
    }

    /**
     * Maps both database versions to each table's own version and migrates only the tables whose
     * version rises. For example, old database 3 mapping to table version 1 and new database 5
     * mapping to table version 2 calls createOrUpdateTable(db, 1, 2).
     */
    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = 0; i < mIntTableCreatorMap.size(); i++) {
            TableCreator tableCreator = mIntTableCreatorMap.valueAt(i);
            int currentTableVersion = tableCreator.getTableVersionFromDbVersion(oldVersion);
            int tableVersion = tableCreator.getTableVersionFromDbVersion(newVersion);
            if (tableVersion > currentTableVersion) {
                tableCreator.createOrUpdateTable(db, currentTableVersion, tableVersion);
            }
        }

        mTablesHaveBeenCreatedOrUpdated = true;
    }
}

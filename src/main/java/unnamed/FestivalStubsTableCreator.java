/*
 * Creates and migrates the festival_stubs SQLite table, and supplies its name, content URI and
 * MIME type to the table framework. createOrUpdateTable walks the table versions from oldVersion
 * up to newVersion minus one and applies the matching step. Version 0 creates the table, and
 * versions 1 to 5 each add columns. tableCreatedOrChangedAtDbVersions lists the database versions
 * at which the table changed, which TableVersionUtils uses to turn a database version into a table
 * version. handleInsert inserts a row and falls back to an update by id when a constraint conflict
 * occurs.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.elvavik.library.core.database.TableCreator;
import com.elvavik.library.core.database.Tables;

import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

public final class FestivalStubsTableCreator implements TableCreator {
    @Override
    public void createOrUpdateTable(SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Runs the migration step for each version in the range
        Iterator iterator = RangesKt.until(oldVersion, newVersion).iterator();
        while (iterator.hasNext()) {
            // until excludes the upper bound, so oldVersion 2 and newVersion 5 run steps 2, 3 and
            // 4, and oldVersion 0 begins with table creation.
            final int versionNumber = ((IntIterator) iterator).nextInt();
            // Versions outside 0 to 5 match no case and are skipped.
            switch (versionNumber) {
                case 0:
                    createTable(db);
                    break;
                case 1:
                    addTimezoneColumn(db);
                    break;
                case 2:
                    addStreamingColumns(db);
                    break;
                case 3:
                    addFestivalParentIdColumn(db);
                    break;
                case 4:
                    addLatitudeLongitudeColumns(db);
                    break;
                case 5:
                    addIsPremiumColumn(db);
                    break;
            }
        }
    }

    public final void createTable(SQLiteDatabase db) {
        db.execSQL(
            "CREATE TABLE festival_stubs(" +
            "id INTEGER PRIMARY KEY, " +
            "tag TEXT, " +
            "name TEXT, " +
            "location TEXT, " +
            "media_id INTEGER, " +
            "banner_media_id INTEGER, " +
            "starts_at TEXT, " +
            "ends_at TEXT, " +
            "datetime_display_rule TEXT, " +
            "follower_count INTEGER, " +
            "primary_event_id INTEGER, " +
            "expiration INTEGER" +
            ");"
        );
    }

    public final void addTimezoneColumn(SQLiteDatabase db) {
        db.execSQL(
            "ALTER TABLE festival_stubs ADD COLUMN timezone TEXT"
        );
    }

    public final void addStreamingColumns(SQLiteDatabase db) {
        db.execSQL(
            "ALTER TABLE festival_stubs ADD COLUMN streaming_festival TINYINT"
        );
        db.execSQL(
            "ALTER TABLE festival_stubs ADD COLUMN streaming_url TEXT"
        );
    }

    public final void addLatitudeLongitudeColumns(SQLiteDatabase db) {
        // Any exception is swallowed, so a failing ALTER does not stop the migration; if the
        // latitude statement throws, longitude is not attempted.
        try {
            db.execSQL(
                "ALTER TABLE festival_stubs ADD COLUMN latitude REAL"
            );
            db.execSQL(
                "ALTER TABLE festival_stubs ADD COLUMN longitude REAL"
            );
        } catch (Exception e) {}
    }

    public final void addIsPremiumColumn(SQLiteDatabase db) {
        try {
            // DEFAULT 0 gives existing rows the value 0 rather than null.
            db.execSQL(
                "ALTER TABLE festival_stubs ADD COLUMN is_premium TINYINT DEFAULT 0"
            );
        } catch (final Exception e) {}
    }

    public final void addFestivalParentIdColumn(SQLiteDatabase db) {
        db.execSQL(
            "ALTER TABLE festival_stubs ADD COLUMN festival_parent_id INTEGER"
        );
    }

    @Override
    public long handleInsert(SQLiteDatabase db, String tableName, Uri uri, ContentValues values) {
        try {
            // insertOrThrow raises SQLiteConstraintException on a conflict, which enables the
            // update fallback; that path returns the count of rows changed, not a row id.
            return db.insertOrThrow(tableName, null, values);
        } catch (final SQLiteConstraintException e) {
            // On a constraint conflict, update the row with the same id instead
            return db.update(getTableName(), values, "id = ?", new String[]{String.valueOf(values.get("id"))});
        }
    }

    @Override
    public String getTableName() {
        return "festival_stubs";
    }

    @Override
    public Uri getTableUri() {
        return Tables.FestivalStubs.CONTENT_URI;
    }

    @Override
    public String getType() {
        return "vnd.android.cursor.item/vnd.BIT.festival_stubs";
    }


    @Override
    public int getTableVersionFromDbVersion(final int dbVersion) {
        // Delegates using the database versions listed by tableCreatedOrChangedAtDbVersions.
        return TableVersionUtils.tableVersionFor(this, dbVersion);
    }

    @Override
    public int tableVersion() {
        return TableVersionUtils.latestTableVersion(this);
    }

    @Override
    public int[] tableCreatedOrChangedAtDbVersions() {
        // Six entries, the same count as the migration steps in createOrUpdateTable.
        return new int[]{23, 24, 25, 26, 32, 36};
    }
}

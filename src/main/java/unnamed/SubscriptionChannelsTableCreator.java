/*
 * Describes the subscription_channels table: its name, content URI, MIME type and the schema
 * created during upgrades. The table reports only database version 29 as a change point, and
 * TableVersionUtils maps database versions to table versions from that list. Inserts replace any
 * row that has the same id.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.elvavik.library.core.database.TableCreator;
import com.elvavik.library.core.database.Tables;

import java.util.Iterator;

import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

public final class SubscriptionChannelsTableCreator implements TableCreator {
    @Override
    public void createOrUpdateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.getClass();
        // Runs once for each version that RangesKt.until(oldVersion, newVersion) yields. Only
        // step 0 creates the table, so later upgrade steps leave it unchanged.
        Iterator iterator = RangesKt.until(oldVersion, newVersion).iterator();
        while (iterator.hasNext()) {
            // until excludes newVersion. Example: 0 to 1 yields only 0 and creates the table,
            // while 1 to 3 yields 1 and 2 and runs nothing.
            if (((IntIterator) iterator).nextInt() == 0) {
                db.execSQL("CREATE TABLE subscription_channels"
                        + " (\n                                        id TEXT PRIMARY KEY, \n                                        upsell_plan TEXT,\n                                        icon_asset TEXT, \n                                        icon_url TEXT\n                            );");
            }
        }
    }

    @Override
    public String getTableName() {
        return "subscription_channels";
    }

    @Override
    public Uri getTableUri() {
        Uri uri = Tables.SubscriptionChannels.CONTENT_URI;
        // Fails at once if the content URI is null.
        uri.getClass();
        return uri;
    }

    @Override
    public int getTableVersionFromDbVersion(int dbVersion) {
        return TableVersionUtils.tableVersionFor(this, dbVersion);
    }

    @Override
    public String getType() {
        return "vnd.android.cursor.item/vnd.BIT.subscription_channels";
    }

    @Override
    public long handleInsert(SQLiteDatabase db, String table, Uri uri, ContentValues values) {
        db.getClass();
        table.getClass();
        uri.getClass();
        values.getClass();
        // Inserting an existing id replaces that row.
        return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public int[] tableCreatedOrChangedAtDbVersions() {
        // Version 29 is the only change point, so TableVersionUtils derives both version answers
        // from it.
        return new int[]{29};
    }

    @Override
    public int tableVersion() {
        return TableVersionUtils.latestTableVersion(this);
    }
}

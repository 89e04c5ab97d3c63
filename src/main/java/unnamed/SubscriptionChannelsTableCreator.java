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
    public void createOrUpdateTable(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.getClass();
        // Runs once for each version that RangesKt.until(i, i2) yields. Only step 0 creates the
        // table, so later upgrade steps leave it unchanged.
        Iterator iterator = RangesKt.until(i, i2).iterator();
        while (iterator.hasNext()) {
            if (((IntIterator) iterator).nextInt() == 0) {
                sQLiteDatabase.execSQL("CREATE TABLE subscription_channels"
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
        uri.getClass();
        return uri;
    }

    @Override
    public int getTableVersionFromDbVersion(int i) {
        return TableVersionUtils.tableVersionFor(this, i);
    }

    @Override
    public String getType() {
        return "vnd.android.cursor.item/vnd.BIT.subscription_channels";
    }

    @Override
    public long handleInsert(SQLiteDatabase sQLiteDatabase, String str, Uri uri, ContentValues contentValues) {
        sQLiteDatabase.getClass();
        str.getClass();
        uri.getClass();
        contentValues.getClass();
        // Conflict mode 5 is SQLiteDatabase.CONFLICT_REPLACE: inserting an existing id replaces
        // that row.
        return sQLiteDatabase.insertWithOnConflict(str, null, contentValues, 5);
    }

    @Override
    public int[] tableCreatedOrChangedAtDbVersions() {
        // The table first appears at database version 29. TableVersionUtils reads this list
        // through this object.
        return new int[]{29};
    }

    @Override
    public int tableVersion() {
        return TableVersionUtils.latestTableVersion(this);
    }
}

/*
 * Defines the subscription_offers SQLite table for the TableCreator contract: its name, content
 * URI, item MIME type, creation SQL and insert rule. The table has sku as its primary key and
 * columns for plan, storefront, price, currency code and two period strings. createOrUpdateTable
 * walks the table-version steps between two versions. Version lookups are handed to
 * TableVersionUtils together with this object.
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

public final class SubscriptionOffersTable extends Object implements TableCreator {
   /**
    * Runs each table-version step from fromVersion toward toVersion; the cast assumes RangesKt.until
    * yields an IntIterator.
    */
   public void createOrUpdateTable(SQLiteDatabase database, int fromVersion, int toVersion) {
      // Fails with a NullPointerException on a null database.
      database.getClass();
      // until excludes toVersion. For 0 to 1 only step 0 runs, and it creates the table; for 1 to
      // 1 the range is empty and nothing runs.
      Iterator iterator = RangesKt.until(fromVersion, toVersion).iterator();

      while(iterator.hasNext()) {
         int it = ((IntIterator) iterator).nextInt();
         // The table only exists from version 0 on; later versions make no changes.
         if (it == 0) {
            database.execSQL("CREATE TABLE subscription_offers (\n"
                     + "                                        sku TEXT PRIMARY KEY, \n"
                     + "                                        plan TEXT, \n"
                     + "                                        storefront TEXT, \n"
                     + "                                        price REAL, \n"
                     + "                                        currency_code TEXT, \n"
                     + "                                        subscription_period TEXT, \n"
                     + "                                        free_trial_period TEXT\n"
                     + "                            );");
         }
      }

   }

   public String getTableName() {
      return "subscription_offers";
   }

   public Uri getTableUri() {
      Uri uri = Tables.SubscriptionOffers.CONTENT_URI;
      // Throws if the URI constant is null, so callers never get null.
      uri.getClass();
      return uri;
   }

   public int getTableVersionFromDbVersion(int dbVersion) {
      // Delegates to TableVersionUtils, passing this table so its version data can be read.
      return TableVersionUtils.tableVersionFor(this, dbVersion);
   }

   public String getType() {
      // The vnd.android.cursor.item prefix marks the type of a single row.
      return "vnd.android.cursor.item/vnd.BIT.subscription_offers";
   }

   public long handleInsert(SQLiteDatabase database, String table, Uri uri, ContentValues values) {
      // Each of the four arguments is null-checked before anything is written.
      database.getClass();
      table.getClass();
      uri.getClass();
      values.getClass();
      // Inserting an existing sku replaces that row; returns the row ID, or -1 on error.
      return database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
   }

   public int[] tableCreatedOrChangedAtDbVersions() {
      // A new array on each call, holding only database version 29.
      return new int[]{29};
   }

   public int tableVersion() {
      // Derived by TableVersionUtils from this table rather than stored here.
      return TableVersionUtils.latestTableVersion(this);
   }
}

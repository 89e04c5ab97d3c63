/*
 * Checks the seeded countries and states, replacement of a row that clashes with an existing one,
 * bulk-insert counts, insertion into a table registered from outside this package, refusal of URIs
 * that match no table, clearAll, and change notices limited to the watched URI. setUp runs in a
 * fixed order: it resets the preference singleton, registers the reviews table, installs a
 * database built from the registered tables, and only then asks for the dao. findCountry scans the
 * whole country list and also checks that no code appears twice.
 */
package com.elvavik.library.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.model.Country;
import com.elvavik.library.core.model.State;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.screen.reviews.ReviewsTableCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import io.reactivex.rxjava3.observers.TestObserver;
import unnamed.DatabaseInstaller;
import unnamed.TablesDatabaseFactory;

/**
 * The database as the app installs it: DatabaseHelper's dao over DatabaseProvider, reached through
 * the content resolver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {

    /**
     * Fetched again in each setUp, after the database for that test has been installed.
     */
    private ElvavikDao dao;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        // Clearing the singleton field makes getInstance build new preferences on this test's
        // application context.
        AppPreferences.instance = null;
        AppPreferences.getInstance(context);
        // As the Application does: the reviews table is registered before the database is built.
        TablesComponent.get().registerTable(new ReviewsTableCreator());
        // The factory reads the tables that TablesComponent holds, so this call must come after
        // registerTable.
        DatabaseInstaller.install(TablesDatabaseFactory.create(TablesComponent.get()));
        dao = DatabaseHelper.getInstance(context);
    }

    /**
     * Builds a country row from just the two columns "code" and "name".
     */
    private static ContentValues country(String code, String name) {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("name", name);
        return values;
    }

    /**
     * Returns null when no row has the code. The assertNull fails on a second match, so every
     * lookup also proves that no duplicate row was made.
     */
    private Country findCountry(String code) {
        Country found = null;
        for (Country country : dao.getCountries()) {
            if (code.equals(country.getCode())) {
                assertNull("one row per code", found);
                found = country;
            }
        }
        return found;
    }

    @Test
    public void newDatabaseIsSeededWithCountriesAndStates() {
        assertEquals("United States", findCountry("US").getName());
        boolean newYork = false;
        for (State state : dao.getStates()) {
            // The |= keeps the flag true once any single state matches its code, its name and its
            // country.
            newYork |= "NY".equals(state.getCode()) && "New York".equals(state.getName()) && "US".equals(state.getCountryCode());
        }
        assertTrue(newYork);
        assertEquals("US", dao.getCountryFromFullName("United States"));
    }

    @Test
    public void rowIsWrittenAndReadBackAndAClashingRowUpdatesIt() {
        assertTrue(dao.insertValues(Tables.Countries.CONTENT_URI, country("XQ", "Quuxland")));
        assertEquals("Quuxland", findCountry("XQ").getName());

        // Inserting the same code again must still succeed. Because findCountry allows only one
        // row per code, the new name proves the row was updated rather than added.
        assertTrue(dao.insertValues(Tables.Countries.CONTENT_URI, country("XQ", "New Quuxland")));
        assertEquals("New Quuxland", findCountry("XQ").getName());
    }

    @Test
    public void bulkInsertCountsTheRowsWritten() {
        ArrayList<ContentValues> rows = new ArrayList<>();
        rows.add(country("XA", "A"));
        rows.add(country("XB", "B"));
        // Both rows are new codes, so the returned count must equal the list size.
        assertEquals(2, dao.bulkInsertValues(Tables.Countries.CONTENT_URI, rows, false));
        assertEquals("B", findCountry("XB").getName());
    }

    @Test
    public void registeredTableTakesRowsThroughItsCreator() {
        // The resolver reads the table directly, since these checks use no dao reader for it.
        ContentResolverInterface resolver = DatabaseHelper.get().getContentResolver(ApplicationProvider.getApplicationContext());
        ContentValues follow = new ContentValues();
        follow.put("festival_parent_id", 7);
        follow.put("user_id", 3);
        follow.put("status", 1);
        assertTrue(dao.insertValues(Tables.FestivalTracking.CONTENT_URI, follow));
        follow.put("status", 0);
        // Same festival and user with a different status. The query below expects one row holding
        // 0, so this second insert replaced the first.
        assertTrue(dao.insertValues(Tables.FestivalTracking.CONTENT_URI, follow));

        Cursor cursor = resolver.query(Tables.FestivalTracking.CONTENT_URI, new String[]{"status"}, "festival_parent_id = ?", new String[]{"7"}, null);
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        } finally {
            // Closing in finally releases the cursor even when an assertion fails.
            cursor.close();
        }
    }

    @Test
    public void uriOfNoTableIsRefused() {
        // The path sits under the base URI but names no registered table.
        Uri unknown = Uri.withAppendedPath(Tables.BASE_URI, "no_such_table");
        assertFalse(dao.insertValues(unknown, country("XZ", "Nowhere")));
        assertNull(TablesComponent.get().getTableName(unknown));
    }

    @Test
    public void clearAllEmptiesTheTables() {
        dao.insertValues(Tables.Countries.CONTENT_URI, country("XQ", "Quuxland"));
        // The XQ row was just added, so at least one row must be removed and the count is
        // positive.
        assertTrue(dao.clearAll() > 0);
        assertTrue(dao.getCountries().isEmpty());
    }

    @Test
    public void watchersHearOfChangesBelowTheWatchedUri() {
        // test() subscribes at once, so only notices sent after this line are recorded.
        TestObserver<Uri> countries = DatabaseHelper.get().watchUri(Tables.Countries.CONTENT_URI).test();
        Uri row = Uri.withAppendedPath(Tables.Countries.CONTENT_URI, "5");
        // A row URI below the countries URI must reach the watcher. The users URI is a sibling and
        // must not, and assertValuesOnly also rules out an error or completion.
        dao.notifyChange(row);
        dao.notifyChange(Tables.Users.CONTENT_URI);
        countries.assertValuesOnly(row);
    }
}

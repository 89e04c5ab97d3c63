/*
 * Checks under Robolectric that the started Application is wired up: the global component is its
 * own, the beacon monitor is injected, WorkManager gets the injected worker factory, and the
 * database answers queries on the reviews table.
 */
package com.elvavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.database.Cursor;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElvavikApplicationTest {

    @Test
    public void applicationStartsInjectedWithItsComponentAndDatabase() {
        ElvavikApplication application = (ElvavikApplication) RuntimeEnvironment.getApplication();

        assertSame(application.generatedComponent(), AppComponent.getInstance());
        assertNotNull(application.beaconMonitor);
        // Sameness shows that the configuration hands out the injected factory itself.
        assertSame(application.workerFactory, application.getWorkManagerConfiguration().getWorkerFactory());
        // The reviews table that the Application registers is part of the installed database.
        try (Cursor cursor = DatabaseHelper.get().getContentResolver(application)
                .query(Tables.Reviews.CONTENT_URI, null, null, null, null)) {
            // A fresh install holds no reviews, so the query returns zero rows.
            assertEquals(0, cursor.getCount());
        }
    }
}

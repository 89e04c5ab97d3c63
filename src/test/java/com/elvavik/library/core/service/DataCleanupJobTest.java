/*
 * Reads the unique work "DataCleanupJobTag" that the app's start queued and checks its charging
 * constraint and its due time of 02:00 tomorrow. It then swaps in a WorkManager whose clock
 * returns the field now and whose runnable scheduler only collects delayed runnables, so the test
 * decides when timed work fires. With a charging broadcast sent and one empty event stub stored,
 * it moves now on 27 hours, runs the collected runnables, and waits until the stub is gone and a
 * run with another id is queued. await and emptyStubs-based loops poll against a 20 second
 * wall-clock deadline.
 */
package com.elvavik.library.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.RunnableScheduler;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import com.elvavik.ElvavikApplication;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.EventStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The nightly clean-up as the app's start queues it: due at 2am tomorrow while charging. When the
 * process comes up again, WorkManager runs with the app's worker factory and a clock that the test
 * moves on: before its time nothing is cleared; once the night has come and the device charges,
 * the expired rows (here an empty event stub) are gone and the next night's run is queued.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCleanupJobTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The clock WorkManager reads after the swap; it only moves when the test adds to it.
     */
    private long now = System.currentTimeMillis();
    /**
     * Runnables the custom scheduler was given; cancel removes them, and nothing runs them but the
     * test.
     */
    private final List<Runnable> delayed = new ArrayList<>();

    @Test
    public void theStartQueuesTheCleanupThatClearsExpiredRowsAtItsTimeAndQueuesTheNextRun() throws Exception {
        // This first wait still uses the default WorkManager, where the start's enqueue is
        // visible.
        WorkInfo scheduled = await(info -> info.getState() == WorkInfo.State.ENQUEUED);
        assertTrue(scheduled.getConstraints().requiresCharging());
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(scheduled.getNextScheduleTimeMillis());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), due.get(Calendar.DAY_OF_YEAR));
        // Read in the default time zone: due at hour 2, minute 0.
        assertEquals(2, due.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, due.get(Calendar.MINUTE));

        ElvavikApplication application = ApplicationProvider.getApplicationContext();
        // setDelegate replaces the instance getInstance returns; the application's worker factory
        // lets the app's worker be built.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(context, new Configuration.Builder()
                .setWorkerFactory(application.workerFactory)
                .setClock(() -> now)
                .setRunnableScheduler(new RunnableScheduler() {
                    @Override
                    public void scheduleWithDelay(long delayInMillis, Runnable runnable) {
                        delayed.add(runnable);
                    }

                    @Override
                    public void cancel(Runnable runnable) {
                        delayed.remove(runnable);
                    }
                })
                .build()));
        // What WorkManager does for the queued work when the device has restarted.
        WorkManagerImpl restarted = WorkManagerImpl.getInstance(context);
        // The reschedule runs on WorkManager's task thread rather than the test thread.
        restarted.getWorkTaskExecutor().executeOnTaskThread(restarted::rescheduleEligibleWork);
        // A sticky charging broadcast on AC power makes the charging constraint read as met.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        // The empty stub has id 0, which is what emptyStubs counts.
        EventStub.createEmpty().handleResponseSync(context, null);
        assertEquals(1, emptyStubs());
        // Once the scheduler holds a delayed runnable the work is waiting for its time; the stub
        // still being there shows nothing ran early.
        await(info -> !delayed.isEmpty());
        assertEquals(1, emptyStubs());

        // 02:00 tomorrow is at most 26 hours away (start at 00:00 today), so 27 hours reaches past
        // it whatever the hour now.
        now += TimeUnit.HOURS.toMillis(27);
        // Iterating a copy, since running may schedule or cancel and so change delayed.
        for (Runnable runnable : new ArrayList<>(delayed)) {
            runnable.run();
        }
        long deadline = System.currentTimeMillis() + 20_000;
        while (emptyStubs() != 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, emptyStubs());
        // The next night's run shares the unique name but has a new id.
        WorkInfo next = await(info -> !info.getId().equals(scheduled.getId()) && info.getState() == WorkInfo.State.ENQUEUED);
        assertNotEquals(scheduled.getId(), next.getId());
    }

    private WorkInfo await(java.util.function.Predicate<WorkInfo> wanted) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Every run under the unique name is listed, finished ones included.
            for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosForUniqueWork("DataCleanupJobTag").get()) {
                if (wanted.test(info)) {
                    return info;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such run of the clean-up");
    }

    private int emptyStubs() {
        // Counts event_stubs rows with id 0 through the content resolver.
        try (Cursor cursor = DatabaseHelper.get().getContentResolver(context).query(Tables.EventStubs.CONTENT_URI,
                null, "event_stubs.id = 0", null, null)) {
            return cursor.getCount();
        }
    }
}

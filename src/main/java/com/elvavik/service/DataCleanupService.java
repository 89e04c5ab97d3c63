/*
 * Deletes past events and clears the activity feed map each time it runs. scheduleCleanup sets a
 * wake-up alarm that starts the service around 4:00 the next day and roughly every 24 hours after
 * that.
 */
package com.elvavik.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elvavik.database.DatabaseHelper;
import com.elvavik.r.DateUtils;
import com.elvavik.r.Logger;

import java.util.Calendar;

public class DataCleanupService extends BaseIntentService {

    public DataCleanupService() {
        super("DataCleanupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        deleteOldEvents();
    }

    private void deleteOldEvents() {
        int rowsDeleted = DatabaseHelper.getInstance(getApplicationContext()).deletePastEventsAndClearActivityFeedMap();

        Logger.log("Delete Object Service Ran", Integer.valueOf(rowsDeleted));
    }

    public static void scheduleCleanup(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // Starts from the current time. The set call below keeps year and month but rolls an
        // overflowing day over, so 31 January becomes 1 February at 04:00, with seconds and
        // milliseconds carried over from now.
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Tomorrow at 4:00
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + 1, 4, 0);


        Logger.log("BIT Data cleaner start time", calendar.getTimeInMillis(), DateUtils.formatTime(calendar.getTimeInMillis()));

        Intent intent = new Intent(context, DataCleanupService.class);

        Logger.log((Object) "Data clean intent is being assigned");

        // 86400000 ms is 24 hours, and the alarm is inexact, so the system may shift it. Calling
        // this again with an equal PendingIntent replaces the earlier alarm instead of adding a
        // second one.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 86400000L, PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}

/*
 * Computes date ranges in epoch milliseconds and stores them as start and end filters in the
 * shared Preferences instance. Each preset builds its bounds from the current local time and
 * passes them to setDateFilter, where 0 clears a bound. Only clearDateRange also expires the
 * cached lists.
 */
package com.elvavik.util;

import android.support.annotation.Nullable;

import com.elvavik.preferences.Preferences;

import java.util.Calendar;

public class DateRangeHelper
{
    /**
     * Unlike the setters, this also expires every cached list, so they reload without the date
     * filter.
     */
    public static void clearDateRange()
    {
        Preferences.getInstance().clearDateFilterStart();
        Preferences.getInstance().clearDateFilterEnd();
        Preferences.getInstance().getListData().expireAllListsForDateOrLocationChange();
    }

    public static void setRangeTomorrowOnward()
    {
        // Start is exactly 24 hours from now, not midnight, and the end of 0 clears any upper
        // bound, leaving the range open.
        setDateFilter(Calendar.getInstance().getTimeInMillis() + 60 * 60 * 24 * 1000, 0);
    }

    public static void setRangeWeekend()
    {
        Calendar now = Calendar.getInstance();
        Calendar saturday = Calendar.getInstance();
        saturday.set(Calendar.HOUR_OF_DAY, 0);
        saturday.set(Calendar.MINUTE, 0);
        saturday.set(Calendar.SECOND, 0);
        // Calendar numbers days from SUNDAY=1 to SATURDAY=7. For example, Wednesday (4) adds 3
        // days to reach Saturday, Sunday (1) adds 6, and on Saturday itself the range moves to the
        // following week. Milliseconds are not zeroed.
        if (now.get(Calendar.DAY_OF_WEEK) < Calendar.SATURDAY)
            saturday.add(Calendar.DAY_OF_WEEK, Calendar.SATURDAY - now.get(Calendar.DAY_OF_WEEK));
        else if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
            saturday.add(Calendar.DAY_OF_WEEK, 7);

        // The end is 48 hours later, so the range covers Saturday and Sunday and ends at the start of Monday.
        setDateFilter(saturday.getTimeInMillis(), saturday.getTimeInMillis() + 2 * 60 * 60 * 24 * 1000);
    }

    public static void setRangeNextWeek()
    {
        Calendar now = Calendar.getInstance();
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        // Always lands on a coming Monday: a Monday moves a full week ahead, and a Sunday moves to
        // the next day.
        switch (now.get(Calendar.DAY_OF_WEEK))
        {
            case Calendar.SUNDAY:
                monday.add(Calendar.DAY_OF_WEEK, 1);
                break;
            case Calendar.MONDAY:
                monday.add(Calendar.DAY_OF_WEEK, 7);
                break;
            case Calendar.TUESDAY:
                monday.add(Calendar.DAY_OF_WEEK, 6);
                break;
            case Calendar.WEDNESDAY:
                monday.add(Calendar.DAY_OF_WEEK, 5);
                break;
            case Calendar.THURSDAY:
                monday.add(Calendar.DAY_OF_WEEK, 4);
                break;
            case Calendar.FRIDAY:
                monday.add(Calendar.DAY_OF_WEEK, 3);
                break;
            case Calendar.SATURDAY:
                monday.add(Calendar.DAY_OF_WEEK, 2);
                break;
        }

        // 7 days is 604,800,000 ms, which still fits in an int before it is widened to long.
        setDateFilter(monday.getTimeInMillis(), monday.getTimeInMillis() + (7 * 60 * 60 * 24 * 1000));
    }

    public static void setDateFilter(@Nullable Calendar start, @Nullable Calendar end)
    {
        // A null Calendar becomes 0, which clears that bound.
        setDateFilter(start != null ? start.getTimeInMillis() : 0, end != null ? end.getTimeInMillis() : 0);
    }

    public static void setDateFilter(long start, long end)
    {
        // A negative value matches neither branch, so the stored bound is left unchanged.
        if (start > 0)
            Preferences.getInstance().setDateFilterStart(start);
        else if (start == 0)
            Preferences.getInstance().clearDateFilterStart();
        if (end > 0)
            Preferences.getInstance().setDateFilterEnd(end);
        else if (end == 0)
            Preferences.getInstance().clearDateFilterEnd();
    }
}

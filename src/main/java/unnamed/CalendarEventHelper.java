/*
 * Adds or removes calendar entries for an event's RSVP status and leads the user through calendar
 * permission. The static paths check the going-RSVP preference and both calendar permissions, then
 * add the event for a known status or delete it otherwise. The instance path shows a dialog,
 * requests permissions with code 35, and on a grant continues to requestCalendarPermission.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.preference.AppPreferences;

public class CalendarEventHelper {

    public BaseActivity activity;
    public CalendarAccountDataSource permissionHelper;

    public static final String TAG = "n4a";

    public CalendarEventHelper(BaseActivity activity) {
        this.activity = activity;
        permissionHelper = new CalendarAccountDataSource(this.activity, this.activity);
    }

    public static boolean hasCalendarPermission(Context context) {
        return CalendarAccountDataSource.hasPermissions(context, "android.permission.WRITE_CALENDAR",
                "android.permission.READ_CALENDAR");
    }

    /**
     * Returns true whenever both checks pass, even if the status then causes a delete instead of
     * an add.
     */
    public static boolean addEventIfEnabled(Context activity, AppPreferences prefs, ElvavikDao core,
            int status, int eventId) {

        if (!prefs.shouldAddGoingRsvpsToCal() || !hasCalendarPermission(activity)) {
            return false;
        } else {
            updateCalendarEvent(activity, core, status, eventId);
            return true;
        }
    }

    public static void updateCalendarEvent(Context activity, ElvavikDao core, int status,
            int eventId) {
        // Any status that RsvpStatus does not recognise removes the event instead of adding it.
        if (!RsvpStatus.isKnownStatus(status)) {
            core.deleteEventOnCalendar(eventId);
        } else {
            core.addEventToCalendar(activity, eventId, status);
        }
    }

    public void addEventToCalendar2(int eventId) {
        // Always adds with status 3, whatever the event's actual RSVP is.
        DatabaseHelper.getInstance(activity).addEventToCalendar(activity, eventId, 3);
    }

    /**
     * No permission is requested here. With showTextToast, a calendar picker opens and cb runs
     * when the picker reports back, whatever its result. Otherwise cb runs at once.
     */
    public final void requestCalendarPermission(boolean showTextToast, Callback2 cb) {

        if (showTextToast) {
            new CalendarSelector(activity).showCalendarPicker(result -> cb.onDone());
        } else {
            cb.onDone();
        }
    }


    public void requestCalendarAccess(boolean showTextToast, boolean showDialog, Callback2 cb) {

        if (!hasCalendarPermission(activity)) {
            // Without permission and with showDialog false, nothing happens and cb is never
            // called.
            if (showDialog) {
                DialogFactory.createDialog(
                        activity.getContext(),
                        StringResources.calendarPermissionTitle, StringResources.calendarPermissionMessage,
                        () -> {
                            permissionHelper.requestPermissions(
                                    35,
                                    (permissions, requestCode, granted) -> {

                                        // Only code 35, the one used above, is handled. A denial
                                        // just logs an error and cb is not called.
                                        switch (requestCode) {
                                            case 35:

                                                if (granted) {
                                                    requestCalendarPermission(showTextToast, cb);
                                                } else {
                                                    Log2.logError(TAG, "Failed to add item to calendar");
                                                }
                                                break;
                                        }
                                    },
                                    "android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");

                            return null;
                        }, () -> null).show();
            }
        } else {
            requestCalendarPermission(showTextToast, cb);
        }
    }


    public void syncCalendarEvent(int status, int eventId) {

        // Uses the shared preferences instance and, unlike addEventIfEnabled, skips the calendar
        // permission check.
        if (!AppPreferences.peekInstance().shouldAddGoingRsvpsToCal()) {
            return;
        }

        updateCalendarEvent(activity, DatabaseHelper.get().core(activity), status, eventId);
    }


    public interface Callback2 {
        void onDone();
    }
}

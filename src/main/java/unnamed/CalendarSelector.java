/*
 * Chooses a calendar account and saves its id and display name in app preferences.
 * showCalendarPicker loads the available calendars. With none it selects a new account with id 1,
 * with one it selects that account directly, and with several it fills the adapter and shows a
 * dialog that is built once and reused. Every path ends in onAccountSelected, also reached from
 * the adapter, which saves the choice, closes any dialog and reports TRUE to the stored callback.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.CalendarAccount;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;

public class CalendarSelector implements CalendarAccountAdapter.OnAccountSelectedListener {
    public static final String TAG = "f91";
    public CalendarAccountAdapter adapter;
    /**
     * Created on the first prompt with several calendars and kept; any later selection dismisses
     * it.
     */
    public AlertDialog dialog;
    public BaseActivity activity;
    /**
     * Set by the latest showCalendarPicker call and read by onAccountSelected.
     */
    public ResultCallback callback;

    public CalendarSelector(BaseActivity activity) {
        // Passes this as the adapter's listener, so a tap on a list item reaches
        // onAccountSelected; the second constructor uses the adapter as given.
        adapter = new CalendarAccountAdapter(activity, this);
        this.activity = activity;
    }

    public CalendarSelector(BaseActivity activity, CalendarAccountAdapter adapter) {
        this.adapter = adapter;
        this.activity = activity;
    }

    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(DialogStrings.selectCalendar);
        View view = activity.getLayoutInflater().inflate(ItemLayouts.calendarPicker, null);
        RecyclerView recyclerView = view.findViewById(ArtistViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        builder.setView(view);
        // With setCancelable(false), back and outside taps don't close the dialog;
        // onAccountSelected dismisses it.
        return builder.setCancelable(false).create();
    }

    /**
     * Selects a calendar, or prompts the user to pick one when several are available.
     *
     * @param callback notified after a calendar is picked from the dialog
     */
    public void showCalendarPicker(final ResultCallback callback) {
        ArrayList<CalendarAccount> accounts = DatabaseHelper.getInstance(activity).getAvailableCalendars(activity);

        // Stored before the branches because the empty and single-calendar paths call
        // onAccountSelected at once, and it reads this field.
        this.callback = callback;

        if (accounts.isEmpty()) {
            Log2.logWarning(TAG, "Couldn't find any calendars");
            // With no calendars, a new account with id 1 is still saved, so preferences hold an id
            // even then.
            CalendarAccount account = new CalendarAccount();
            account.setId(1);

            onAccountSelected(account);

        } else if (accounts.size() == 1) {
            CalendarAccount account = accounts.get(0);

            Log2.logWarning(TAG, "only one calendar", account);
            onAccountSelected(account);
        } else {
            // The list goes to the adapter along with the currently saved calendar id.
            adapter.setAccounts(accounts, AppPreferences.peekInstance().getCurrentCalendarId());

            if (dialog == null) {
                dialog = createDialog();
            }

            dialog.show();
        }
    }

    @Override
    public void onAccountSelected(CalendarAccount account) {
        Log2.logWarning(TAG, "selected calendar", account);
        AppPreferences.peekInstance().setCurrentCalendarId(account.getId());
        // A null display name is saved as "".
        String name = account.getDisplayName() != null ? account.getDisplayName() : "";
        AppPreferences.peekInstance().setCurrentCalendarName(name);

        // On the direct paths the dialog may never have been created, hence the null check.
        if (dialog != null) {
            dialog.dismiss();
        }

        if (callback != null) {
            callback.onResult(Boolean.TRUE);
        }
    }
}

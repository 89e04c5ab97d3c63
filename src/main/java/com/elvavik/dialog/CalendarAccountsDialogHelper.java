/*
 * Lets the user choose the current calendar account and saves the choice in Preferences.
 * buildAndShow loads the available calendars. With none, it selects a placeholder account with id
 * 1. With exactly one, it selects that account directly. Otherwise it fills the adapter, marking
 * the current id, and shows a cached dialog. Every path ends in onItemSelected, which saves the id
 * and name, dismisses the dialog if one was built, and reports success to the stored listener.
 */
package com.elvavik.dialog;

import android.app.AlertDialog;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvavik.R;
import com.elvavik.adapter.CalendarAccountsAdapter;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.interfaces.OnActionCompletedListener;
import com.elvavik.object.CalendarAccount;
import com.elvavik.preferences.Preferences;

import java.util.ArrayList;

public class CalendarAccountsDialogHelper implements CalendarAccountsAdapter.OnItemSelectedListener {

    /**
     * Built on first need in buildAndShow and reused on later calls.
     */
    private AlertDialog mAlertDialog;
    private CalendarAccountsAdapter mAdapter;
    private BaseActivity mActivity;
    private OnActionCompletedListener mOnActionCompletedListener;

    /**
     * This constructor does not register the helper with the caller's adapter.
     */
    public CalendarAccountsDialogHelper(BaseActivity activity, CalendarAccountsAdapter adapter) {
        mAdapter = adapter;
        mActivity = activity;
    }

    public CalendarAccountsDialogHelper(BaseActivity activity) {
        mAdapter = new CalendarAccountsAdapter(activity, this);
        mActivity = activity;
    }

    public AlertDialog build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.calendar);

        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.alert_recycler_view, null);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.arv_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

        builder.setView(dialogView);

        return builder.create();
    }

    /**
     * The listener is stored on every path.
     */
    public void buildAndShow(@Nullable OnActionCompletedListener listener) {
        ArrayList<CalendarAccount> calendarAccounts = DatabaseHelper.getInstance(mActivity).getAvailableCalendars();
        // Must be set before the branches below, because the empty and single-account branches
        // call onItemSelected synchronously and it reads this field.
        mOnActionCompletedListener = listener;

        // With no calendars, a bare account with id 1 and no display name is selected, so an empty
        // name gets saved.
        if (calendarAccounts.isEmpty()) {
            CalendarAccount account = new CalendarAccount();
            account.setId(1);
            onItemSelected(account);
        } else if (calendarAccounts.size() == 1) {
            //Only one calendar is available, so choose it.
            onItemSelected(calendarAccounts.get(0));
        } else {
            mAdapter.loadItems(calendarAccounts, Preferences.getInstance().getCurrentCalendarId());

            mOnActionCompletedListener = listener;
            // The dialog view and adapter binding are created once, and later calls only reload
            // the adapter items.
            if (mAlertDialog == null) {
                mAlertDialog = build();
            }
            mAlertDialog.show();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onItemSelected(CalendarAccount calendarAccount) {
        Preferences.getInstance().setCurrentCalendarId(calendarAccount.getId());

        // A null display name is saved as an empty string, so the stored name is never null from
        // this path.
        String accountName = calendarAccount.getDisplayName() != null ? calendarAccount.getDisplayName() : "";
        Preferences.getInstance().setCurrentCalendarName(accountName);

        // On the empty and single-account paths the dialog may never have been built, so this
        // check avoids a null dereference.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }

        if (mOnActionCompletedListener != null) {
            mOnActionCompletedListener.onActionCompleted(true);
        }
    }
}

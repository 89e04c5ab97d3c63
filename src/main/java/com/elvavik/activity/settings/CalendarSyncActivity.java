/*
 * Lets the user turn on calendar syncing and choose which device calendar receives events.
 * initLayout builds two adapters. The settings-list adapter reports toggles to onCalendarSelected.
 * The account adapter, used inside the chooser dialog, reports picks to onAccountSelected. The
 * chosen calendar's id and name are written to AppPreferences. When the screen is launched with an
 * education-popup bundle, every pause passes that bundle's status and event id to
 * CalendarEventHelper, which is created in prepareActivity.
 */
package com.elvavik.activity.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.CalendarAccount;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;

import unnamed.AnalyticsEvents;
import unnamed.CalendarAccountAdapter;
import unnamed.CalendarSyncSettingAdapter;
import unnamed.CalendarAccountDataSource;
import unnamed.CalendarEventHelper;
import unnamed.CalendarSelector;

public class CalendarSyncActivity extends BaseActivity implements CalendarAccountAdapter.OnAccountSelectedListener, CalendarSyncSettingAdapter.CalendarAccountAdapterListener {

	/**
	 * Backs the on-screen settings list; accountSelector below backs the chooser dialog, and
	 * accountDialog is built on first need and then reused.
	 */
	public CalendarSyncSettingAdapter accountAdapter;
	public CalendarAccountAdapter accountSelector;
	public AlertDialog accountDialog;
	public CalendarEventHelper educationPopup;

	public static Intent createIntent(Context context) {
		return new Intent(context, CalendarSyncActivity.class);
	}

	public static Intent createIntent(Context context, Bundle calendarEducationPopupBundle) {
		Intent intent = new Intent(context, CalendarSyncActivity.class);
		intent.putExtra("calendar_education_popup_bundle", calendarEducationPopupBundle);
		return intent;
	}

	public final void showAccountChooser() {
		final ArrayList<CalendarAccount> accounts = DatabaseHelper.getInstance(this).getAvailableCalendars(getContext());
		// With no calendars, a blank account with id 1 and no display name is selected, so id 1
		// and an empty name are stored. With exactly one, it is selected without a dialog.
		// Otherwise the dialog lists them, with the current id passed in.
		if (accounts.isEmpty()) {
			CalendarAccount account = new CalendarAccount();
			account.setId(1);
			onAccountSelected(account);
		} else if (accounts.size() == 1) {
			onAccountSelected(accounts.get(0));
		} else {
			accountSelector.setAccounts(accounts, AppPreferences.peekInstance().getCurrentCalendarId());
			CalendarSelector selectCalendar = new CalendarSelector(this, accountSelector);
			// The dialog is built only once; later calls refresh the shared adapter's accounts and
			// show the same dialog again.
			if (accountDialog == null) {
				accountDialog = selectCalendar.createDialog();
			}
			accountDialog.show();
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_calendar;
	}

	@Override
	public String getScreenName() {
		return "Calendar Sync Screen";
	}

	@Override
	public String getToolbarTitle() {
		return getString(R.string.calendar);
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		RecyclerView recyclerView = findViewById(R.id.ac_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		accountAdapter = new CalendarSyncSettingAdapter(new CalendarAccountDataSource(this, this));
		recyclerView.setAdapter(accountAdapter);
		accountAdapter.setListener(this);

		accountSelector = new CalendarAccountAdapter(this, this);
	}

	@Override
	public void onCalendarSelected(String name, boolean isChecked) {
		mAnalyticsHelper.logEvent(AnalyticsEvents.CalendarEvents.calendarToggle(name, isChecked));
		// The asked flag is set on the first toggle and is not reset here.
		if (!AppPreferences.peekInstance().hasAskedToAddRsvpsToCal()) {
			AppPreferences.peekInstance().setHaveAskedToAddRsvpsToCal(true);
		}
		// The chooser opens only while the going-RSVPs preference is off.
		if (!AppPreferences.peekInstance().shouldAddGoingRsvpsToCal()) {
			mAnalyticsHelper.trackAction("Button Click", "Calendar Sync");
			showAccountChooser();
		}
	}

	@Override
	public void onAccountSelected(CalendarAccount account) {
		AppPreferences.peekInstance().setCurrentCalendarId(account.getId());
		String name = "";
		// A null display name is stored as an empty string.
		if (account.getDisplayName() != null)
			name = account.getDisplayName();
		AppPreferences.peekInstance().setCurrentCalendarName(name);
		if (accountDialog != null) {
			// Dismissal waits 500 ms, and the field is checked again inside the runnable because
			// it is read at that later time.
			new Handler().postDelayed(() -> {
				if (accountDialog != null)
					accountDialog.dismiss();
			}, 500L);
		}
	}

	@Override
	public void prepareActivity(Bundle savedInstanceState) {
		educationPopup = new CalendarEventHelper(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs on every pause, not just the first; Bundle.getInt returns 0 for an absent status or
		// event id key.
		Bundle bundle = getIntent().getBundleExtra("calendar_education_popup_bundle");
		if (bundle != null) {
			int calendarSyncStatus = bundle.getInt("calendar_education_popup_status");
			int eventId = bundle.getInt("calendar_education_popup_event_id");
			educationPopup.syncCalendarEvent(calendarSyncStatus, eventId);
		}
	}

}

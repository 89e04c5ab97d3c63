/*
 * Shows two checkboxes, one for sharing RSVPs and one for sharing tracked artists, starting from
 * the saved preferences. Each change is saved locally right away and then sent to the server by
 * updateUser on a background AsyncTask. When the screen pauses with RSVP sharing off, it saves a
 * flag that asks for a sharing prompt.
 */
package com.elvavik;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.elvavik.appsettings.Preferences;
import com.elvavik.json.JsonHandler;
import com.elvavik.utils.BaseActivity;
import com.elvavik.utils.Print;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class SharingActivity extends BaseActivity {

	/**
	 * Activity reference handed to the background updateUser call.
	 */
	private Context mContext = null;
	
	private CheckBox mRsvpCheckBox = null;
	private CheckBox mTrackCheckBox = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.sharing_layout);
		GoogleAnalyticsTracker.getInstance().trackPageView("Sharing settings View");

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.settings_header);
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);	

		mRsvpCheckBox = (CheckBox)findViewById(R.id.checkbox_sharing_rsvps);
		// The checked state is set before the listener is attached, so loading the saved value
		// triggers neither a save nor a server update.
		mRsvpCheckBox.setChecked(Preferences.shared().getShareRsvps(this));
		mRsvpCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				Print.log("Sharing rsvp checkbox change");
				
				// The local save comes first, then the server update is started.
				Preferences.shared().saveShareRsvps(SharingActivity.this, isChecked);
				updateUser();
			}
		});

		mTrackCheckBox = (CheckBox)findViewById(R.id.checkbox_sharing_tracked_artists);
		mTrackCheckBox.setChecked(Preferences.shared().getShareTrackedArtists(this));
		mTrackCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				Print.log("Sharing tracked artists checkbox change");
				
				Preferences.shared().saveShareTrackedArtists(SharingActivity.this, isChecked);
				updateUser();
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Runs on every pause, not only after a change; with RSVP sharing off the flag is set to
		// true each time, and nothing here sets it back to false.
		if (!mRsvpCheckBox.isChecked()) { // RSVPs not shared: prompt for Facebook sharing
			Preferences.shared().savePromptShareFacebook(this, true);
		}			
	}	
	
	private void updateUser() {
		// Each checkbox change starts its own task, so quick toggles can send several updates; the
		// task returns nothing.
		new AsyncTask<Void, Void, Void>() { // After user has made changes on Shared data we need to update it (asynchronous):

			@Override
			protected Void doInBackground(Void... params) {
				JsonHandler jsonHandler = new JsonHandler();
				jsonHandler.updateUser(mContext);	
				return null;
			}
  
		}.execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		switch (item.getItemId())
		{
			// The action bar's up arrow simply closes this screen.
			case android.R.id.home:
				finish();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}		
}

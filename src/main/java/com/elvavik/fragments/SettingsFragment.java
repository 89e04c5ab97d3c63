/*
 * Shows a fixed sectioned settings list and opens the matching screen when a row is tapped.
 * getItems builds the rows in display order, with header rows introducing each group; onItemClick
 * looks up the tapped row and expandListItem dispatches on its type and then on its title,
 * comparing it with the same string resources used to build it. Logging out zeroes four cached
 * expiry dates, then starts the splash screen and finishes the host activity.
 */
package com.elvavik.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.elvavik.LastFmActivity;
import com.elvavik.LocationActivity;
import com.elvavik.MusicScanActivity;
import com.elvavik.NotificationsActivity;
import com.elvavik.PandoraActivity;
import com.elvavik.R;
import com.elvavik.SharingActivity;
import com.elvavik.SplashScreen;
import com.elvavik.TermsAndPrivacyActivity;
import com.elvavik.adapters.SettingsSectionedAdapter;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.ItemType;
import com.elvavik.beans.SettingsListItem;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;

public class SettingsFragment extends SherlockFragment implements AdapterView.OnItemClickListener {

	private LinearLayout rootLayout;
	private SherlockFragmentActivity activity;
	private SettingsSectionedAdapter adapter;
	private ArrayList<SettingsListItem> listItems;
	private ListView myList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = (SherlockFragmentActivity) super.getActivity();

		rootLayout = (LinearLayout) inflater.inflate(R.layout.settings_layout, container, false);

		GoogleAnalyticsTracker.getInstance().trackPageView("" + "Settings View");

		activity.getSupportActionBar().setTitle(R.string.settings_header);

		myList = (ListView) rootLayout.findViewById(R.id.settings_list);
		// Built once per view creation from string resources, so titles follow the device language
		// and stay equal to the ones expandListItem compares against.
		listItems = getItems();

		adapter = new SettingsSectionedAdapter(activity, listItems);
		myList.setAdapter(adapter);
		myList.setOnItemClickListener(this);

		return rootLayout;
	}

	/**
	 * Rows appear in this order; HEADER rows only label the group below them, and the two
	 * linked-account rows are ITEM_IMAGE, so expandListItem routes them through their own branch.
	 */
	private ArrayList<SettingsListItem> getItems() {

		ArrayList<SettingsListItem> items = new ArrayList<SettingsListItem>();

		items.add(new SettingsListItem(getString(R.string.location_label), ItemType.HEADER));
		items.add(new SettingsListItem(getString(R.string.change_location_label), ItemType.ITEM));
		items.add(new SettingsListItem(getString(R.string.music_label), ItemType.HEADER));
		items.add(new SettingsListItem(getString(R.string.rescan_music_label), ItemType.ITEM));
		items.add(new SettingsListItem(getString(R.string.related_accounts_label), ItemType.HEADER));
		items.add(new SettingsListItem(getString(R.string.lastfm_label), ItemType.ITEM_IMAGE));
		items.add(new SettingsListItem(getString(R.string.pandora_label), ItemType.ITEM_IMAGE));
		items.add(new SettingsListItem(getString(R.string.settings_account_label), ItemType.HEADER));
		items.add(new SettingsListItem(getString(R.string.settings_sharing_label), ItemType.ITEM));
		items.add(new SettingsListItem(getString(R.string.settings_notifs_label), ItemType.ITEM));
		items.add(new SettingsListItem(getString(R.string.settings_logout_label), ItemType.ITEM));
		items.add(new SettingsListItem(getString(R.string.settigns_terms_label), ItemType.ITEM));

		return items;
	}

	/**
	 * Matching is by title text, so a row whose title matches no check does nothing, and header
	 * rows fall to the default branch and are ignored. Every screen opened gets caller set to
	 * Settings.
	 */
	private void expandListItem(SettingsListItem item) {

		switch(item.getType()) {
			case ITEM:
				if(item.getTitle().equals(getString(R.string.change_location_label))) {
					Intent intent = new Intent(activity, LocationActivity.class);
					intent.putExtra("caller", "Settings");
					startActivity(intent);
				}
				if(item.getTitle().equals(getString(R.string.settings_logout_label))) {
					GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Logout", "", 0);

					// Zeroes the saved expiry dates; for RSVPs a zero expiry makes the next load
					// refetch from the network, just as pull-to-refresh does.
					Preferences prefs = Preferences.shared();
					prefs.saveCloudExpDate(activity, 0);
					prefs.saveTonightExpDate(activity, 0);
					prefs.saveTrackedArtistsExpDate(activity, 0);
					prefs.saveRsvpsExpDate(activity, 0);
					Intent intent = new Intent(activity, SplashScreen.class);
					intent.putExtra("caller", "Settings");
					startActivity(intent);
					// Finishing removes the host activity so it is not left behind the splash
					// screen.
					activity.finish();
				}
				if(item.getTitle().equals(getString(R.string.settigns_terms_label))) {
					Intent intent = new Intent(activity, TermsAndPrivacyActivity.class);
					intent.putExtra("caller", "Settings");
					startActivity(intent);
				}
				if(item.getTitle().equals(getString(R.string.settings_sharing_label))) {
					Intent intent = new Intent(activity, SharingActivity.class);
					intent.putExtra("caller", "Settings");
					startActivity(intent);
				}
				if(item.getTitle().equals(getString(R.string.settings_notifs_label))) {
					Intent intent = new Intent(activity, NotificationsActivity.class);
					intent.putExtra("caller", "Settings");
					startActivity(intent);
				}
				if(item.getTitle().equals(getString(R.string.rescan_music_label))) {
					Intent intent = new Intent(activity, MusicScanActivity.class);
					intent.putExtra("caller", "Settings");
					startActivity(intent);
				}
				break;
			case ITEM_IMAGE:
				if(item.getTitle().equals(getString(R.string.lastfm_label))) {
					Intent intent = new Intent(activity, LastFmActivity.class);
					intent.putExtra("caller", "Settings");
					startActivity(intent);
				}
				if(item.getTitle().equals(getString(R.string.pandora_label))) {
					Intent intent = new Intent(activity, PandoraActivity.class);
					intent.putExtra("caller", "Settings");
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as the adapter index, since no header views are added to
		// this list.
		SettingsListItem item = adapter.getItem(position);

		expandListItem(item);
	}
}

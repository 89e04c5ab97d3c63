/*
 * Lists the user's tracked artists in alphabetical sections and lets the user search for more
 * artists online and track them. Each load runs LoadDataAsync off the UI thread. prepareData
 * refreshes the local database from the server once a stored expiry time has passed, getItems then
 * builds the header and item list, and onPostExecute gives that list to the adapter. Search lives
 * in a collapsible action view made in onCreateOptionsMenu. Typing filters the list and, from
 * three characters on, starts an online lookup. A found artist is added to the list, and
 * trackArtist saves it locally and on the server and then reloads.
 */
package com.elvavik.fragments;

import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.elvavik.ArtistDetailsActivity;
import com.elvavik.R;
import com.elvavik.adapters.ArtistsSectionedAdapter;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.Artist;
import com.elvavik.beans.ArtistsListItem;
import com.elvavik.beans.ItemType;
import com.elvavik.content.DBComm;
import com.elvavik.json.JsonHandler;
import com.elvavik.listeners.OnNoArtistFragmentListener;
import com.elvavik.utils.Print;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ArtistsFragment extends SherlockFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, OnNoArtistFragmentListener {
	// Fields
	private SherlockFragmentActivity activity;

	private LinearLayout rootLayout;

	private PullToRefreshListView mArtistsList;
	private ArtistsSectionedAdapter adapter;
	/**
	 * Filled by getItems on the background thread and read by the adapter only in onPostExecute on
	 * the UI thread.
	 */
	private ArrayList<ArtistsListItem> listItems = new ArrayList<ArtistsListItem>();
	private JsonHandler mJsonHandler = null;
	private ArrayList<Artist> artistsArray = new ArrayList<Artist>();
	private MenuItem menuItem = null;
	private EditText search = null;
	private ProgressDialog waiting = null;
	/**
	 * Set from the search task's background thread and cleared in onPostExecute; searchOnline uses
	 * it to cancel a lookup that is still running.
	 */
	private boolean isSearching = false;

	private NoArtistFragment emptyFragment;

	private AsyncTask<Void, Void, Artist> mSearchTask = null;

	/**
	 * Every edit filters the adapter locally; afterTextChanged may also start an online lookup.
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			adapter.getFilter().filter(s);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(final Editable s) {
			// A length of three or more starts a lookup, so "abc" searches online while "ab" only
			// filters.
			if (s.length() > 2) {
				showLoadingHeader();
				searchOnline(s.toString());
			}
		}
	};

	TextView.OnEditorActionListener mKeyboardDoneListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Treats either the keyboard's Done action or a hardware Enter key press as a request
			// to close the search view.
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| (actionId == EditorInfo.IME_NULL && event != null && event
							.getAction() == KeyEvent.ACTION_DOWN)) {
				toggleSearch();
				handled = true;
			}
			return handled;
		}
	};

	public View.OnClickListener addArtistButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			GoogleAnalyticsTracker.getInstance().trackEvent("Button",
					"Add artist", "", 0);
			toggleSearch();
		}
	};

	// Methods
	// override methods
	/**
	 * Overridden method for fragment default construction
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (SherlockFragmentActivity) super.getActivity();

		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.artists_layout, container, false);

		GoogleAnalyticsTracker.getInstance().trackPageView(
				"All Artists View");

		activity.getSupportActionBar().setTitle(R.string.tracked_artists_label);
		mArtistsList = (PullToRefreshListView) rootLayout
				.findViewById(R.id.list);
		ListView listView = mArtistsList.getRefreshableView();
		mArtistsList.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		// The empty-state fragment calls back into onNoArtistFragmentReady, which makes its view
		// the list's empty view.
		emptyFragment = (NoArtistFragment) NoArtistFragment.instantiate(activity,
				NoArtistFragment.class.getName());
		emptyFragment.addToActivity(activity);
		emptyFragment.setNoArtistFragmentListener(this);

		adapter = new ArtistsSectionedAdapter(this);

		mSearchingHeader = inflater.inflate(R.layout.list_header_searching,
				null);
		listView.addHeaderView(mSearchingHeader);
		// A top padding of -100 hides the searching header; showLoadingHeader sets it to 0 to show
		// it, and replaceLoadingHeader sets it back.
		mSearchingHeader.setPadding(0, -100, 0, 0);
		listView.setAdapter(adapter);

		return rootLayout;

	}

	/**
	 * The search field and menu item are created only here, so toggleSearch and the keyboard
	 * helpers need this method to have run first.
	 */
	public Boolean onCreateOptionsMenu(Menu menu) {

		menuItem = menu.add("Search");
		menuItem.setIcon(R.drawable.ic_tab_artists_up);
		menuItem.setActionView(R.layout.artist_search_edittext);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// it is set to feed empty list
				adapter.getFilter().filter("*?-!+");
				adapter.notifyDataSetChanged();

				emptyFragment.showNotFoundText(true);
				// Posting the focus request puts it on the view's message queue, so it runs after
				// the expand has been handled.
				search.post(new Runnable() {
					public void run() {
						search.requestFocus();
						showKeyboard();
					}
				});

				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Clearing the text fires the watcher with an empty string, so no lookup starts;
				// filter(null) then restores the full tracked list.
				search.setText("");
				adapter.getFilter().filter(null);
				adapter.notifyDataSetChanged();

				emptyFragment.showNotFoundText(false);
				hideKeyboard();
				return true;
			}
		});

		search = (EditText) menuItem.getActionView();
		search.addTextChangedListener(watcher);
		search.setOnEditorActionListener(mKeyboardDoneListener);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			item.collapseActionView();
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	public void onNoArtistFragmentReady(NoArtistFragment fragment) {
		mArtistsList.setEmptyView(fragment.getView());
	}

	/**
	 * Opening the search view triggers onMenuItemActionExpand and closing it triggers
	 * onMenuItemActionCollapse.
	 */
	private void toggleSearch() {
		if (menuItem.isActionViewExpanded()) {
			menuItem.collapseActionView();
		} else {
			menuItem.expandActionView();

		}
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
	}

	private View mSearchingHeader;

	private void searchOnline(final String query) {
		// A newer query cancels the lookup still in flight, so only the latest one normally
		// reaches replaceLoadingHeader.
		if (isSearching == true) {
			mSearchTask.cancel(true);
		}

		mSearchTask = new AsyncTask<Void, Void, Artist>() {
			@Override
			protected Artist doInBackground(Void... paramseters) {
				isSearching = true;
				mJsonHandler = new JsonHandler();
				final String[] params = Preferences.shared()
						.getFbCredentials(activity);
				final Artist artist = mJsonHandler.searchArtistOnline(
						params[0], params[1], query);
				return artist;
			}

			@Override
			protected void onPostExecute(final Artist result) {
				isSearching = false;
				replaceLoadingHeader(result);
			}
		}.execute();
	}

	private void showLoadingHeader() {
		activity.setSupportProgressBarIndeterminateVisibility(true);
		mSearchingHeader.setPadding(0, 0, 0, 0);
	}

	/**
	 * A null result, meaning nothing was found, just hides the header; a found artist is added to
	 * the list marked as coming from online.
	 */
	private void replaceLoadingHeader(Artist artist) {
		if (artist != null) {
			ArtistsListItem artistItem = new ArtistsListItem(artist,
					ItemType.ITEM);
			artistItem.setFromOnline(true);
			adapter.addItem(artistItem);
		}
		activity.setSupportProgressBarIndeterminateVisibility(false);
		mSearchingHeader.setPadding(0, -100, 0, 0);
	}

	/**
	 * Builds the sectioned list from the tracked artists in the database. Letter sections are
	 * inserted at the front, and each item goes to index 1, just after the newest header; "#"
	 * entries are appended at the end. For example, Abba, Adele, Beck, 2Pac gives [H Beck, Beck, H
	 * Abba, Adele, Abba, H #, 2Pac]. Each header carries the first artist of its section.
	 */
	private ArrayList<ArtistsListItem> getItems() {
		artistsArray.clear();
		artistsArray = DBComm.getArtistsTracked(activity);
		ArrayList<ArtistsListItem> items = new ArrayList<ArtistsListItem>();
		String previous_name = "?";
		String new_name;
		boolean poundSection = false;
		for (int i = 0; i < artistsArray.size(); i++) {
			Artist holder = (Artist) artistsArray.get(i);

			new_name = holder.getName().substring(0, 1).toUpperCase();
			int x = (int) new_name.charAt(0);
			// check if is a letter.. else set to #
			if (!(65 <= x && x <= 90) && !(97 <= x && x <= 122)) {
				new_name = "#";
				x = (int) '#';
			}

			// check if start of a new section
			if (!new_name.equals(previous_name)) {
				previous_name = new_name;
				if ((65 <= x && x <= 90) || (97 <= x && x <= 122)) {
					items.add(0, new ArtistsListItem(holder, ItemType.HEADER));
				} else if (!poundSection) {
					items.add(new ArtistsListItem(holder, ItemType.HEADER));
					poundSection = true;
				}
			}

			if ((65 <= x && x <= 90) || (97 <= x && x <= 122)) {
				items.add(1, new ArtistsListItem(holder, ItemType.ITEM));
			} else {
				items.add(new ArtistsListItem(holder, ItemType.ITEM));
			}
		}

		return items;
	}

	/**
	 * Prepare data. If expired, request tracked artists online and store them
	 * in the db
	 */
	void prepareData() {
		// Runs on LoadDataAsync's background thread, which is why showWaitingDialog posts the
		// dialog to the UI thread and the network call below can block.
		if (DBComm.trackedArtistsExpDateIsExpired(activity)) {
			showWaitingDialog();
			Print.log("Tracked artists expiration date is expired");
			// Tracked artists are cleared before the fetch. If the fetch returns null, the list
			// stays empty and no new expiry is saved, so the next load tries again.
			DBComm.clearTrackedArtists(activity);
			final String[] values = Preferences.shared().getFbCredentials(
					activity);
			mJsonHandler = new JsonHandler();
			final ArrayList<Artist> result = mJsonHandler.trackedArtistsGet(
					values[0], values[1]);
			if (result == null) {
				Print.log(result);
			} else {
				extractToDb(result);
				Print.log("Extracted a total of " + result.size() + " artists");
				// save date + 24h
				Print.log("Setting new tracked artists expiration date ");
				// INTERVAL_DAY is 86,400,000 ms, so the server is asked again 24 hours after a
				// successful fetch.
				Preferences.shared().saveTrackedArtistsExpDate(
						activity,
						System.currentTimeMillis()
								+ AlarmManager.INTERVAL_DAY);
			}
		} else {
			Print.log("Tracked artists expiration date is NOT expired");
		}
	}

	/**
	 * Each fetched artist is marked tracked with flag 1. An existing artist whose data has expired
	 * is overwritten with the fetched data, one still fresh is only re-marked, and an unknown
	 * artist is inserted.
	 */
	private void extractToDb(final ArrayList<Artist> result) {
		for (int i = 0; i < result.size(); i++) {
			Artist artist = result.get(i);
			String artist_name = artist.getName();
			if (DBComm.determineIfArtistExists(activity, artist_name)) {
				Print.log("Artist exists in local db: " + artist_name);
				int position = DBComm.getArtistPosInDbFromName(activity,
						artist_name);

				if (DBComm.artistExpDateIsExpired(activity, artist_name)) {
					// if expired, refresh using information from
					// trackedArtistsGet
					Print.log("Artist exp date is expired: " + artist_name);
					DBComm.updateArtistInDb(activity, artist,
							position, 1);
				} else {
					Print.log("Artist exp date is NOT expired: " + artist_name);
					// if not, just mark as tracked
					DBComm.updateArtistInDbWithMark(activity, artist,
							1);
				}
			} else {
				Print.log("Artist does not exist in local db, using info from trackedArtistsGet");
				// add using information already from trackedArtistsGet
				Print.log("Adding artist to db: " + artist.getName()
						+ " info from trackedArtistsGet");
				DBComm.addArtistToDb(activity, artist, 1);
			}

		}
	}

	/**
	 * @override onItemClick - on item click
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Positions 0 and 1 are header rows, the searching header added in onCreateView being one
		// of them, so adapter rows start at 2 and section headers are skipped.
		if (position >= 2) {
			Print.log("Item clicked in Artists Activity");
			ArtistsListItem clicked = adapter.getItem(position - 2);
			if (clicked.getType() != ItemType.HEADER) {
				Intent intent = new Intent(activity, ArtistDetailsActivity.class);
				intent.putExtra("Artist", clicked.getArtist());
				startActivity(intent);
			}
		}
	}

	/**
	 * The artist is saved and marked tracked locally before the server call, so the reload started
	 * at the end already shows it. The server request runs on its own thread alongside that
	 * reload.
	 */
	public void trackArtist(final ArtistsListItem item) {
		GoogleAnalyticsTracker.getInstance().trackEvent("Button",
				"Track artist", item.getArtist().getName(), 0);

		saveClickedToDatabase(item);
		final String[] values = Preferences.shared().getFbCredentials(activity);
		DBComm.updateArtistInDbWithMark(activity, item.getArtist(),
				1);

		new Thread() {
			@Override
			public void run() {
				JsonHandler jsonHandler = new JsonHandler();
				final Artist result = jsonHandler.trackedArtistsAdd(
						values[0], values[1], item.getArtist().getName());
				item.getArtist().setIs_tracked(1);
				if (result == null) {
					Print.log("trackedArtistsAdd result should not be null");
				} else {
					Print.log(result.toString());
				}
			}
		}.start();

		// Setting the cloud expiry time to 0 makes it count as expired.
		Preferences.shared().saveCloudExpDate(activity, 0L);
		toggleSearch();
		LoadDataAsync loadDataAsync = new LoadDataAsync();
		loadDataAsync.execute(new Boolean[] { false });
	}

	private void saveClickedToDatabase(final ArtistsListItem item) {
		if (!DBComm.determineIfArtistExists(activity, item.getArtist()
				.getName())) {

			Artist artist = new Artist();
			artist = item.getArtist();
			if (item.isOnTour()) {
				artist.setOn_tour("true");
			} else {
				artist.setOn_tour("false");
			}
			DBComm.addArtistToDb(activity, artist);
		}
	}

	/**
	 * A pull-to-refresh passes true, which zeroes the tracked-artists expiry so prepareData
	 * fetches from the server; onResume passes false and fetches only if the data has expired.
	 */
	@Override
	public void onRefresh() {
		mArtistsList.setLastUpdatedLabel(DateUtils.formatDateTime(
				activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL));

		LoadDataAsync loadDataAsync = new LoadDataAsync();
		loadDataAsync.execute(new Boolean[] { true });
	}

	@Override
	public void onResume() {
		super.onResume();

		LoadDataAsync loadDataAsync = new LoadDataAsync();
		loadDataAsync.execute(new Boolean[] { false });
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
		dismissWaitingDialog();
	}

	private class LoadDataAsync extends AsyncTask<Boolean, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.setSupportProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected Boolean doInBackground(final Boolean... params) {
			// params[0] is true only for a pull-to-refresh.
			boolean startedFrom = params[0];
			if (startedFrom == true) {
				Print.log("AsyncTask started from pulltorefresh");
				Preferences.shared().saveTrackedArtistsExpDate(activity, 0L);
			}

			prepareData();
			listItems = getItems();

			return startedFrom;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			mArtistsList.onRefreshComplete();
			emptyFragment.showLoadingText(false);
			adapter.setItems(listItems);
			dismissWaitingDialog();
			activity.setSupportProgressBarIndeterminateVisibility(false);
		}

	}

	private void showWaitingDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				waiting = ProgressDialog.show(activity, "",
						getString(R.string.loading_artists));
			}
		});
	}

	/**
	 * Safe to call when no dialog was ever shown, as in onPause before any expired load.
	 */
	private void dismissWaitingDialog() {
		if (waiting != null) {
			if (waiting.isShowing()) {
				waiting.dismiss();
			}
		}
	}

}

/*
 * Shows the user's RSVP'd events as a pull-to-refresh list grouped under month headers, backed by
 * the local database. On resume or pull, LoadDataAsync calls prepareData on a background thread,
 * which fetches from the network and stores into the database only when the cached RSVP expiry has
 * passed; getItems then rebuilds the rows from the database and onPostExecute hands them to the
 * adapter. Scrolling to the end starts LoadMoreData for the stored next-page URL, which writes
 * that page to the database and appends rows built directly from the response. Both row builders
 * share last_header_date, so appended pages continue the month grouping where the previous rows
 * stopped.
 */
package com.elvavik.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.elvavik.EventDetailsActivity;
import com.elvavik.R;
import com.elvavik.adapters.RsvpsSectionedAdapter;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.Artist;
import com.elvavik.beans.Event;
import com.elvavik.beans.ItemType;
import com.elvavik.beans.Pages;
import com.elvavik.beans.RsvpsListItem;
import com.elvavik.beans.RsvpsResponse;
import com.elvavik.content.DBComm;
import com.elvavik.dialogs.RsvpShareDialog;
import com.elvavik.json.JsonHandler;
import com.elvavik.listeners.OnNoConcertFragmentListener;
import com.elvavik.utils.Print;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Registers itself as the pull-to-refresh listener, the row click listener and the listener told
 * when the empty-state fragment's view is ready.
 */
public class RsvpsFragment extends SherlockFragment implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener, OnNoConcertFragmentListener {

	private SherlockFragmentActivity activity;
	private LinearLayout rootLayout;
	private PullToRefreshListView mRsvpsList;
	private ArrayList<RsvpsListItem> mRsvpsListItems = new ArrayList<RsvpsListItem>();
	private RsvpsSectionedAdapter mRsvpsAdapter;
	private JsonHandler mJsonHandler;
	private NoConcertFragment emptyFragment;
	/**
	 * Month key of the most recent header row emitted; a header is added only for an event whose
	 * key is greater. It is reset to 0 before a full rebuild and kept as is between appended
	 * pages.
	 */
	private long last_header_date = 0;
	/**
	 * Blocking progress dialog shown only while prepareData runs a network fetch; null until it is
	 * first shown.
	 */
	private ProgressDialog waiting = null;

	/**
	 * Footer row shown during a next-page load; its visibility also acts as the flag that stops a
	 * second LoadMoreData from starting.
	 */
	private View loadMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = (SherlockFragmentActivity) super.getActivity();
		rootLayout = (LinearLayout) inflater.inflate(R.layout.rsvps_layout, container, false);

		GoogleAnalyticsTracker.getInstance().trackPageView("" + "RSVP View");
		activity.getSupportActionBar().setTitle(R.string.rsvps_label);

		mRsvpsList = (PullToRefreshListView) rootLayout.findViewById(R.id.listViewRsvps);
		ListView rsvpListView = mRsvpsList.getRefreshableView();
		mRsvpsList.setOnRefreshListener(this);
		rsvpListView.setOnItemClickListener(this);
		mRsvpsList.setOnScrollListener(onScrollListener);
		mRsvpsAdapter = new RsvpsSectionedAdapter(this);
		// The empty-state fragment is added to the activity here, but its view becomes the list's
		// empty view only later, in onNoConcertFragmentReady, once that view exists.
		emptyFragment = (NoConcertFragment) NoConcertFragment.instantiate(activity, NoConcertFragment.class.getName());
		emptyFragment.addToActivity(activity);
		emptyFragment.setNoConcertFragmentListener(this);
		// Inflated without a parent; it is attached as a footer only while a page load runs and
		// removed afterwards.
		loadMore = (View) inflater.inflate(R.layout.list_footer_loading, null);
		loadMore.setVisibility(View.GONE);
		rsvpListView.setAdapter(mRsvpsAdapter);

		return rootLayout;
	}

	@Override
	public void onResume() {

		super.onResume();
		LoadDataAsync loadDataAsync = new LoadDataAsync();
		// false means a normal load: the network is used only if the cached RSVPs have expired.
		loadDataAsync.execute(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the blocking dialog so it is not left showing when the fragment leaves the
		// screen.
		dismissWaitingDialog();
	}

	@Override
	public void onNoConcertFragmentReady(NoConcertFragment fragment) {

		mRsvpsList.getRefreshableView().setEmptyView(fragment.getView());

	}

	private class LoadDataAsync extends AsyncTask<Boolean, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.setSupportProgressBarIndeterminateVisibility(true);
		}

		@Override
		// Params, Progress, Result
		protected Boolean doInBackground(Boolean... params) {

			// true only when started from onRefresh; zeroing the saved expiry then makes
			// prepareData treat the cache as expired and refetch.
			boolean startedFrom = params[0];
			if(startedFrom) {
				Print.log("AsyncTask started from pull to refresh");
				Preferences.shared().saveRsvpsExpDate(activity, 0);
			}

			// Runs any network fetch on this background thread; the waiting dialog it opens is
			// posted to the UI thread.
			prepareData();

			// Reset so the rebuilt list starts with a header for the first event's month.
			last_header_date = 0;
			// The new list is only built here; it reaches the adapter in onPostExecute on the UI
			// thread.
			mRsvpsListItems = getItems();
			return startedFrom;
		}

		@Override
		// result type, update UI with results from doInBackground()
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Clears the pull spinner, the dialog and the action bar progress whether or not the
			// fetch returned data.
			emptyFragment.showLoadingText(false);
			mRsvpsAdapter.setItems(mRsvpsListItems);
			mRsvpsList.onRefreshComplete();
			dismissWaitingDialog();
			activity.setSupportProgressBarIndeterminateVisibility(false);
		}

	}

	/**
	 * Builds rows straight from a response page for appending. Events and statuses are paired by
	 * index, so the status list must be at least as long as the event list, and only each event's
	 * first artist is used.
	 */
	private ArrayList<RsvpsListItem> addRsvpsToList(RsvpsResponse result) {

		ArrayList<RsvpsListItem> items = new ArrayList<RsvpsListItem>();

		ArrayList<Event> events_array = result.getEvents();
		ArrayList<String> status_array = result.getStatus();

		for(int i = 0; i < events_array.size(); i++) {

			Event event_holder = events_array.get(i);
			Artist artist_holder = (Artist) event_holder.getArtist().get(0);

			String datetime = event_holder.getDatetime();
			Long newDate = convertStringToUnixTime(event_holder.getDatetime());

			// With events in ascending date order this gives one header per month: two June events
			// and one July event yield a June header, two rows, a July header and one row. An
			// event earlier than the last headed month gets no header of its own.
			if(newDate > last_header_date) {
				last_header_date = newDate;
				String header_text = prepareHeaderText(datetime);
				items.add(new RsvpsListItem(artist_holder, event_holder, header_text, null, null, null, ItemType.HEADER));
			}

			String day_name = prepareDayText(event_holder);
			String sub_text = day_name + " @ " + event_holder.getVenue().getName();
			items.add(new RsvpsListItem(artist_holder, event_holder, artist_holder.getName(), sub_text, artist_holder.getThumb_url(), status_array.get(i), ItemType.ITEM));
		}

		return items;
	}

	/**
	 * Rebuilds the whole row list from the database in the order DBComm returns events, taking
	 * each status from the stored event instead of a response's status list.
	 */
	private ArrayList<RsvpsListItem> getItems() {

		ArrayList<Event> mEvents_array = DBComm.getRsvpEventsFromDb(activity);
		ArrayList<RsvpsListItem> items = new ArrayList<RsvpsListItem>();

		for(int i = 0; i < mEvents_array.size(); i++) {

			Event event_holder = mEvents_array.get(i);
			Artist artist_holder = DBComm.getArtistDetails(activity, event_holder.getArtist_db_id());

			String datetime = event_holder.getDatetime();
			long new_date = convertStringToUnixTime(datetime);

			if(new_date > last_header_date) {
				last_header_date = new_date;
				String header_text = prepareHeaderText(datetime);
				items.add(new RsvpsListItem(artist_holder, event_holder, header_text, null, null, null, ItemType.HEADER));
			}

			String day_name = prepareDayText(event_holder);
			String sub_text = day_name + " @ " + event_holder.getVenue().getName();
			items.add(new RsvpsListItem(artist_holder, event_holder, artist_holder.getName(), sub_text, artist_holder.getThumb_url(), event_holder.getRsvp_status(), ItemType.ITEM));
		}

		return items;
	}

	/**
	 * Turns the stored datetime into a weekday abbreviation and two-digit day, shown before the
	 * venue name; an unparsable value yields "Unknown date".
	 */
	private String prepareDayText(Event event) {

		String datetime = event.getDatetime();

		SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat output = new SimpleDateFormat("EEE, dd");

		String s;

		try {
			s = output.format(input.parse(datetime));
		}
		catch(ParseException e) {
			Print.log("Date parse exception: " + e);
			s = "Unknown date";
		}
		return s;
	}

	/**
	 * Formats the month name and year for a header row; if parsing fails the calendar keeps the
	 * current time, so the header shows the current month.
	 */
	private String prepareHeaderText(String datetime) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(format.parse(datetime));
		}
		catch(ParseException e) {
			Print.log("Date parse exception: " + e);
		}

		SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMM yyyy");
		String final_text = month_date.format(cal.getTime());
		return final_text;
	}

	/**
	 * Produces a month key: year and month are copied from the parsed datetime and the smaller
	 * fields are fixed, so every datetime in the same year and month gives the same millisecond
	 * value and later months give larger values. On a parse failure the key is simply the current
	 * time.
	 */
	private Long convertStringToUnixTime(String datetime) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();

		try {
			cal.setTime(format.parse(datetime));
			cal2.set(Calendar.YEAR, cal.get(Calendar.YEAR));
			cal2.set(Calendar.MONTH, cal.get(Calendar.MONTH));
			cal2.set(Calendar.DAY_OF_MONTH, 0);
			cal2.set(Calendar.HOUR, 0);
			cal2.set(Calendar.MINUTE, 0);
			cal2.set(Calendar.SECOND, 0);
			cal2.set(Calendar.MILLISECOND, 0);
		}
		catch(ParseException e) {
			Print.log("Date parse exception: " + e);
		}
		return cal2.getTimeInMillis();
	}

	/**
	 * Runs on LoadDataAsync's background thread. Stored RSVPs are cleared before the request, so
	 * if it returns null the database stays empty and the expiry is not renewed, which makes the
	 * next load try again.
	 */
	void prepareData() {
		if(DBComm.rsvpsExpDateIsExpired(activity)) {
			showWaitingDialog();
			Print.log("Rsvps exp date is expired");
			DBComm.clearRsvps(activity);
			String[] values = Preferences.shared().getFbCredentials(activity);
			mJsonHandler = new JsonHandler();

			RsvpsResponse result = mJsonHandler.userRSVPsGet(values[0], values[1]);
			if(result != null) {
				extractDataToDb(result);
				Pages pages = result.getPages();
				// Stores the paging URLs; onLastListItemDisplayed reads the next-page entry back
				// from them.
				Preferences.shared().saveRsvpPages(activity, pages.getCurrent_page(), pages.getPrevious_page_url(), pages.getNext_page_url());
				// Cached RSVPs expire after one day
				Preferences.shared().saveRsvpsExpDate(activity, System.currentTimeMillis() + 86400000L);
			}
		}
		else {
			Print.log("Rsvps exp date is NOT expired");
		}
	}

	// ///////////////////////////////////////
	// -----LIST FOOTER METHODS START-------//
	// //////////////////////////////////////

	private class LoadMoreData extends AsyncTask<String, Void, RsvpsResponse> {

		@Override
		protected RsvpsResponse doInBackground(String... strings) {

			int count = strings.length;
			Print.log("doInBackground strings count " + count);

			// Only the first argument is used: the next-page URL passed by
			// onLastListItemDisplayed.
			String actual_url = strings[0];
			JsonHandler jsonHandler = new JsonHandler();
			RsvpsResponse response = jsonHandler.userRSVPsGet(actual_url);

			// Replacing the stored paging info makes the following scroll to the end request the
			// page after this one.
			if(response != null) {
				extractDataToDb(response);
				Pages pages = response.getPages();
				Print.log("Storing local event response pages info");
				Preferences.shared().saveRsvpPages(activity, pages.getCurrent_page(), pages.getPrevious_page_url(), pages.getNext_page_url());
			}
			else {
				Print.log("Something wrong LoadMoreData");
				response = null;
			}

			return response;
		}

		@Override
		protected void onPostExecute(RsvpsResponse result) {
			super.onPostExecute(result);
			Print.log("onPostExecute loadMoreData local list");

			// Rows are built from the response rather than reread from the database, and
			// last_header_date is not reset, so a month already headed in the list gets no second
			// header.
			if(result != null) {
				ArrayList<RsvpsListItem> items = addRsvpsToList(result);
				mRsvpsAdapter.appendNewItems(items);
			}

			// Hiding the footer reopens onLastListItemDisplayed for the next load, including after
			// a failed one.
			loadMore.setVisibility(View.GONE);
			((ListView) mRsvpsList.getRefreshableView()).removeFooterView(loadMore);
		}
	}

	/**
	 * Starts loading the next page unless no next-page URL is stored or a load is already showing
	 * its footer.
	 */
	private void onLastListItemDisplayed(int totalItemCount, int visibleItemCount) {

		Print.log("Rsvps onLastListItemDisplayed");

		String next_page = Preferences.shared().getRsvpPages(activity)[2];

		// A missing entry and the text "null" both mean there is no further page.
		if(next_page != null && !next_page.equals("null")) {

			if(loadMore.getVisibility() != View.VISIBLE) {
				loadMore.setVisibility(View.VISIBLE);
				mRsvpsList.getRefreshableView().addFooterView(loadMore);
				LoadMoreData loadMoreData = new LoadMoreData();
				loadMoreData.execute(next_page);
			}
		}
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		// First visible position at the last trigger, so resting at the bottom triggers one load
		// instead of one per onScroll call.
		private int priorFirstVisibleItem = -1;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Fires only when the list is longer than the screen and its last row is visible.
			if(visibleItemCount < totalItemCount) {
				if(firstVisibleItem + visibleItemCount == totalItemCount) {
					if(firstVisibleItem != priorFirstVisibleItem) {
						priorFirstVisibleItem = firstVisibleItem;
						onLastListItemDisplayed(totalItemCount, visibleItemCount);
					}
				}
			}
		}
	};

	// /////////////////////////////////////
	// -----LIST FOOTER METHODS END-------//
	// ////////////////////////////////////

	@Override
	public void onRefresh() {

		// Stamps the pull header with the current date and time before reloading.
		mRsvpsList.setLastUpdatedLabel(DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));

		LoadDataAsync loadDataAsync = new LoadDataAsync();
		// true forces a network refetch by zeroing the expiry in doInBackground.
		loadDataAsync.execute(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position counts one leading row ahead of the adapter's items, so it is shifted down
		// by one; the bounds check ignores clicks that map outside the adapter, such as the
		// loading footer.
		int i = position - 1;
		
		if(i >= 0 && i < mRsvpsAdapter.getCount()) {
		
			RsvpsListItem item = mRsvpsAdapter.getItem(i);
	
			// Month headers do nothing; event rows open the details screen with the row's artist
			// and event.
			if(item.getType() == ItemType.HEADER) {
				return;
			}
			else {
				Intent intent = new Intent(activity, EventDetailsActivity.class);
				intent.putExtra("caller", "Rsvps");
				intent.putExtra("Artist", item.getArtist());
				intent.putExtra("Event", item.getEvent());
				startActivity(intent);
			}
		}
	}

	DialogInterface.OnDismissListener onRsvpShareDismissListener = new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface dialog) {
		}
	};

	/**
	 * Opens the share dialog for one row's artist and event, logging an analytics event first;
	 * dismissal runs the empty listener above.
	 */
	public void doSharing(RsvpsListItem item) {

		GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Share rsvp", item.getArtist().getName(), 0);

		Print.log("Rsvp share button click");
		RsvpShareDialog dialog = new RsvpShareDialog(activity, item.getArtist(), item.getEvent());
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(onRsvpShareDismissListener);
		dialog.show();
	}

	/**
	 * Upserts each event in a response page: the artist is added when missing or updated when its
	 * cache has expired, then the event likewise, linked to the artist's database id, and finally
	 * the status at the same index is stored for the artist-event link. An event whose stored
	 * position is negative is skipped entirely, status included.
	 */
	private void extractDataToDb(RsvpsResponse result) {

		if(result != null && result.getEvents() != null) {
			for(int i = 0; i < result.getEvents().size(); i++) {

				Event holder_event = result.getEvents().get(i);
				Artist holder_artist = (Artist) holder_event.getArtist().get(0);
				String artist_name = holder_artist.getName();
				String rsvp_status = result.getStatus().get(i);

				int artist_db_id;
				int event_db_id;
				// The event id must be numeric text, otherwise parseInt throws
				// NumberFormatException.
				int event_id = Integer.parseInt(holder_event.getId());

				if(DBComm.determineIfArtistExists(activity, artist_name)) {
					Print.log("Artist exists in db: " + artist_name);
					artist_db_id = DBComm.getArtistPosInDbFromName(activity, artist_name);

					if(DBComm.artistExpDateIsExpired(activity, artist_name)) {
						Print.log("Artist exp date is expired: " + artist_name);
						DBComm.updateArtistInDb(activity, holder_artist, artist_db_id);
					}
					else {
						Print.log("Artist exp date is not expired: " + artist_name);
					}
				}
				else {
					Print.log("Artist does not exist in db: " + artist_name);
					DBComm.addArtistToDb(activity, holder_artist);
					// For a new artist the database id is read back from the bean after insertion.
					artist_db_id = holder_artist.getArtist_db_id();
				}

				if(DBComm.determineIfEventExists(activity, event_id)) {
					Print.log("Event exists in db: " + event_id);
					event_db_id = DBComm.getEventPosInDb(activity, event_id);

					if(event_db_id < 0) {
						continue;
					}

					if(DBComm.eventExpDateIsExpired(activity, event_id)) {
						Print.log("Event exp date is expired: " + event_id);
						DBComm.updateEventInDb(activity, holder_event, artist_db_id, 0, 0);
					}
					else {
						Print.log("Event exp date is NOT expired: " + event_id);
					}
				}
				else {
					Print.log("Event does NOT exist in db: " + event_id);
					DBComm.addEventToDb(activity, holder_event, artist_db_id, 0, 0);
				}
				DBComm.updateArtistEventRsvpStatus(activity, Integer.parseInt(holder_event.getArtist_Event_Id()), rsvp_status);
			}
		}
	}

	private void showWaitingDialog() {

		// prepareData calls this from a background thread, so the dialog is created on the UI
		// thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				waiting = ProgressDialog.show(activity, "", getString(R.string.loading_concerts));
			}
		});
	}

	private void dismissWaitingDialog() {

		// Does nothing when no dialog has been shown or it is already closed.
		if(waiting != null && waiting.isShowing()) {
			waiting.dismiss();
		}
	}
}

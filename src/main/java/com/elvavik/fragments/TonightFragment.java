/*
 * Shows two tabbed lists of tonight's concerts, recommended and all local, built from the local
 * database and refreshed from the network when a saved expiration date has passed. On resume or
 * tab switch, updateActiveTab checks the active tab's expiration date. If it has passed,
 * LoadDataAsync downloads through JsonHandler into the DB, clears the cached rows and chains
 * FillListAsync; otherwise FillListAsync alone rebuilds rows from the DB and hands them to that
 * tab's adapter. Pull-to-refresh zeroes the expiration date and starts LoadDataAsync at once.
 * Scrolling to the end of the local list runs LoadMoreData with the next-page URL saved in
 * Preferences, and its rows are appended to the adapter. The temporal lists and last_header_date
 * are shared by all row-building methods.
 */
package com.elvavik.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.elvavik.EventDetailsActivity;
import com.elvavik.LocationActivity;
import com.elvavik.R;
import com.elvavik.adapters.ConcertsTonightSectionedAdapter;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.Artist;
import com.elvavik.beans.CloudResponse;
import com.elvavik.beans.ConcertsTonightListItem;
import com.elvavik.beans.Event;
import com.elvavik.beans.ItemType;
import com.elvavik.beans.LocalEventResponse;
import com.elvavik.beans.Pages;
import com.elvavik.beans.User;
import com.elvavik.content.DBComm;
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
import java.util.Date;

public class TonightFragment extends SherlockFragment implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		ActionBar.TabListener,OnNoConcertFragmentListener {
	
	/**
	 * Menu item id for the change-location action, matched again in onOptionsItemSelected.
	 */
	private static final int ChangeLocationItemId = 1000;
	
	/**
	 * Set in onCreateView; almost every method uses it for Preferences, DB access and the UI
	 * thread, so none of them may run before onCreateView.
	 */
	public SherlockFragmentActivity activity;
	
	private LinearLayout rootLayout;

	private JsonHandler mJsonHandler = null;
	private LocalEventResponse mResult = null;
	private ProgressDialog	waiting = null;
	
	/**
	 * Day value from convertStringToUnixTime of the last header row emitted; a new header is added
	 * only when an event's day is greater. It is reset only by resetArrayLists, so
	 * addLocalEventsToList continues from whatever the last fill left here.
	 */
	private long last_header_date = 0;	
	/**
	 * Cloud expiration date the recommended rows were built for; a different stored value makes
	 * fillWithRecommended rebuild.
	 */
	private long recommended_list_date = 0;
	/**
	 * Makes onTabSelected do nothing until onResume has run; onResume does the first tab update
	 * itself.
	 */
	private boolean onResumeCalled = false;
	
	private PullToRefreshListView mLocalList = null;
	private PullToRefreshListView mRecommendedList = null;
	/**
	 * Loading footer of the local list; while it is visible a LoadMoreData is running, and that
	 * state also blocks starting a second one.
	 */
	private View loadMoreView;
	
	//   auxiliary lists
	private ArrayList<Artist> temporalArtists = new ArrayList<Artist> ();
	/**
	 * Kept index-aligned with temporalArtists: artist i belongs to event i.
	 */
	private ArrayList<Event> temporalEvents = new ArrayList<Event> ();
	
	/**
	 * One empty-view fragment per list; each is attached as its list's empty view when it reports
	 * ready in onNoConcertFragmentReady.
	 */
	private NoConcertFragment mRecommendedEmptyFragment = null;
	private NoConcertFragment mLocalEmptyFragment = null;
	
	//   adapters
	private ConcertsTonightSectionedAdapter	mRecommendedAdapter = null;
	private ConcertsTonightSectionedAdapter	mLocalAdapter = null;
	
	//   lists 
	private ArrayList <ConcertsTonightListItem> recomendedItems = new ArrayList <ConcertsTonightListItem> ();;
	/**
	 * Cached rows per tab; an empty list is what makes fillWithLocal rebuild, and LoadDataAsync
	 * empties these after each download.
	 */
	private ArrayList <ConcertsTonightListItem> localItems = new ArrayList <ConcertsTonightListItem> ();;
	
	/**
	 * Tab title strings in tab order, the same ones onCreateView sets on the two tabs.
	 */
	protected static final Integer[] TABS = new Integer[] 
			{ 
		        R.string.tonight_recommended_button,
		        R.string.tonight_all_shows_button        
	        };
	
	
	/**
	 * Tab indices in the order the tabs are added; getActiveTabId returns one of these by
	 * comparing the selected tab's tag.
	 */
	private static final int RECOMMENDED_TAB = 0;
	private static final int ALL_LOCAL_TAB   = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cast requires the hosting activity to be a SherlockFragmentActivity.
		this.activity = (SherlockFragmentActivity) super.getActivity();
		this.rootLayout = (LinearLayout) inflater.inflate(R.layout.concerts_tonight_layout, container, false);
		
		ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(Preferences.shared().getLocationFormatted(activity));
				
		mRecommendedAdapter = new ConcertsTonightSectionedAdapter(activity);
		mLocalAdapter = new ConcertsTonightSectionedAdapter(activity);
	
		// Each empty fragment gets this fragment as listener, so onNoConcertFragmentReady can
		// attach its view later.
		mRecommendedEmptyFragment = (NoConcertFragment) NoConcertFragment.instantiate(activity,  NoConcertFragment.class.getName());
		mRecommendedEmptyFragment.addToActivity(activity);
		mRecommendedEmptyFragment.setNoConcertFragmentListener(this);
		
		mLocalEmptyFragment = (NoConcertFragment) NoConcertFragment.instantiate(activity,  NoConcertFragment.class.getName());
		mLocalEmptyFragment.addToActivity(activity);
		mLocalEmptyFragment.setNoConcertFragmentListener(this);
		
		mRecommendedList = (PullToRefreshListView) this.rootLayout.findViewById(R.id.pull_refresh_list_tonight_recommended);
		mRecommendedList.getRefreshableView().setOnItemClickListener(this);
		mRecommendedList.setOnRefreshListener(this);
		mRecommendedList.getRefreshableView().setAdapter(mRecommendedAdapter);			
		
		mLocalList = (PullToRefreshListView) this.rootLayout.findViewById(R.id.pull_refresh_list_tonight_all_local);
		mLocalList.getRefreshableView().setOnItemClickListener(this);
		mLocalList.setOnRefreshListener(this);
		// Only the local list gets a scroll listener, so load-more paging happens only on the
		// all-shows tab.
		mLocalList.setOnScrollListener(this);

		this.loadMoreView = inflater.inflate(R.layout.list_footer_loading, null);
		this.loadMoreView.setVisibility(View.GONE);
		// The footer is added before setAdapter, which ListView on older platform versions
		// requires.
		mLocalList.getRefreshableView().addFooterView(loadMoreView);
		mLocalList.getRefreshableView().setAdapter(mLocalAdapter);		
        
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.Tab tab1 = actionBar.newTab();
        tab1.setText(R.string.tonight_recommended_button);
        // Each tab carries its list as tag; getActiveTabId identifies the tab by this tag, not by
        // position.
        tab1.setTag(mRecommendedList);
        tab1.setTabListener(this);
        actionBar.addTab(tab1);
        ActionBar.Tab tab2 = actionBar.newTab();
        tab2.setText(R.string.tonight_all_shows_button);
        tab2.setTag(mLocalList);
        tab2.setTabListener(this);
        actionBar.addTab(tab2);
		
		return this.rootLayout;
	}
	
	/**
	 * Adds the change-location action, shown in the action bar when there is room.
	 */
	public Boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, ChangeLocationItemId, Menu.NONE, "Change Location")
				.setIcon(R.drawable.actionitem_location)
				.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}	
	
	/**
	 * Change location opens LocationActivity with a "caller" extra and request code 1; home
	 * collapses the item; unknown ids return false so other handlers can take them.
	 */
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
        	case ChangeLocationItemId:
        	{
        		GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Change location", "", 0);
				Intent intent = new Intent(activity, LocationActivity.class);
				intent.putExtra("caller", "Tonight");
				startActivityForResult(intent, 1);				
        	}       		
			break;
			
			case android.R.id.home: 
				item.collapseActionView();
			break;
			
        	default:
        		result = false;
			break;
		}
		return result;
	}		
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Tabs live on the activity's action bar, not this view, so they are removed here;
		// otherwise the next onCreateView would add a second pair.
		activity.getSupportActionBar().removeAllTabs();
	}
	
	/**
	 * Pareses the result and ads new local events into lists
	 * 
	 * @param result - JSON response
	 */
	private ArrayList<ConcertsTonightListItem> addLocalEventsToList(LocalEventResponse result) {
		
		// Builds rows for a page loaded by LoadMoreData. Because last_header_date is not reset, a
		// page whose first event falls on the list's last day gets no repeated header; an event on
		// the next day does get one.
		ArrayList<ConcertsTonightListItem> items = new ArrayList<ConcertsTonightListItem>();
		Long newDate;
		ArrayList<Event> events_array = result.getEvents();
		
		for (int i=0;i<events_array.size();i++) {
			Event event_holder = events_array.get(i);
			// Only the first artist of an event is used; an event with no artists would throw
			// here.
			Artist artist_holder = (Artist) event_holder.getArtist().get(0);				
			newDate = convertStringToUnixTime (event_holder.getDatetime());
			// Assumes events arrive in date order: an event earlier than the last header day gets
			// no header of its own.
			if (newDate > last_header_date) {
				last_header_date = newDate;
				items.add(new ConcertsTonightListItem(artist_holder, event_holder, ItemType.HEADER));
			}
			items.add(new ConcertsTonightListItem(artist_holder, event_holder, ItemType.ITEM));
		}
		
		return items;
		
	}
	
	/**
	 * Clears all temporal arrays
	 */
	private void resetArrayLists() {
		temporalEvents.clear();
		temporalArtists.clear();
		last_header_date = 0;
	}	
	
	/**
	 * Fills array list with recommended concerts in Tonights view
	 */
	private synchronized void fillWithRecommended() {
		// Rebuilds when no rows are cached or the stored cloud expiration date changed since the
		// last build. Rows are appended, not replaced, so LoadDataAsync empties the list before a
		// rebuild after download.
		if (recomendedItems.size() == 0 || recommended_list_date!=Preferences.shared().getCloudExpDate(activity)) {		
			resetArrayLists();
			temporalEvents = DBComm.getRecommendedEventsFromDb(activity);			
			for(int i=0;i<temporalEvents.size();i++) {
				// One artist lookup per event by its DB id keeps both temporal lists index-aligned
				// for the loop below.
				temporalArtists.add(DBComm.getArtistDetails(activity, temporalEvents.get(i).getArtist_db_id()));
			}
			Long newDate;
			for (int i=0;i<temporalEvents.size();i++) {
				newDate = convertStringToUnixTime (temporalEvents.get(i).getDatetime());
				// Example: events at 20:00 and 22:00 on one day give the same day value, so the
				// rows are header, item, item; an event on the following day adds another header
				// before its item.
				if (newDate > last_header_date) {
					recomendedItems.add(new ConcertsTonightListItem(temporalArtists.get(i), temporalEvents.get(i), ItemType.HEADER));
					last_header_date = newDate;
				}
				recomendedItems.add(new ConcertsTonightListItem(temporalArtists.get(i), temporalEvents.get(i), ItemType.ITEM));
			}
			// Records which expiration date these rows match, so the next call skips the rebuild
			// until a download saves a new date.
			recommended_list_date = Preferences.shared().getCloudExpDate(activity);
		}
	}	

	/**
	 * Fills array list with local events in Tonights view
	 */
	private synchronized void fillWithLocal() {
		// Rebuilds only when the cache is empty; LoadDataAsync clears it after a download so fresh
		// DB rows replace the old ones.
		if (localItems.size() == 0) {
			resetArrayLists();
			temporalEvents = DBComm.getLocalEventsFromDb(activity);
			for(int i=0;i<temporalEvents.size();i++) {
				temporalArtists.add(DBComm.getArtistDetails(activity, temporalEvents.get(i).getArtist_db_id()));
				
			}
			Long newDate;
			for (int i=0;i<temporalEvents.size();i++) {
				newDate = convertStringToUnixTime (temporalEvents.get(i).getDatetime());
				if (newDate > last_header_date) {
					localItems.add(new ConcertsTonightListItem(temporalArtists.get(i), temporalEvents.get(i), ItemType.HEADER));
					last_header_date = newDate;
				}
				localItems.add(new ConcertsTonightListItem(temporalArtists.get(i), temporalEvents.get(i), ItemType.ITEM));
			}
		}
	}
	
	/**
	 * 	Converts date and time string from api to the unix time stamp
	 * 
	 * @param datetime - date+time string obtained from api
	 */
	private Long convertStringToUnixTime(String datetime) {
		// The pattern has no time zone, so the string is read in the device's default zone.
		SimpleDateFormat sparser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = null;
		Calendar date_calendar = Calendar.getInstance();
		// Starts at the current time; if parsing fails none of its fields are changed, so the
		// current time is returned instead of an event day.
		Calendar stripped_calendar = Calendar.getInstance();
		try {
			date = sparser.parse(datetime);
			date_calendar.setTime(date);
			// Copies only year, month and day from the parsed date into a second calendar, so all
			// events on one calendar day give the same value for header grouping.
			stripped_calendar.set(Calendar.YEAR   , date_calendar.get(Calendar.YEAR));
			stripped_calendar.set(Calendar.MONTH  , date_calendar.get(Calendar.MONTH));
			stripped_calendar.set(Calendar.DAY_OF_MONTH , date_calendar.get(Calendar.DAY_OF_MONTH));
			stripped_calendar.set(Calendar.HOUR   , 0);
			stripped_calendar.set(Calendar.MINUTE , 0);
			stripped_calendar.set(Calendar.SECOND , 0);
			stripped_calendar.set(Calendar.MILLISECOND , 0);
		} catch (ParseException e) {
			Print.log("Date parse exception: " + e);
		}
		return stripped_calendar.getTimeInMillis();
	}
	
	
	/*
	 * ----------------------------------- DATA PREPARING ------------------------------------
	 */	
	
	/**
	 * Prepares cloud data 
	 */
	private void prepareRecommendedData() {	
		
		// Runs on an AsyncTask background thread, so showWaitingDialog posts its work to the UI
		// thread.
		if (DBComm.cloudExpDateIsExpired(activity)) {
			Print.log("Cloud list in tonight activity expiration date is expired");
			showWaitingDialog();
			
			// starting prepare cloud list data.
			String[] values = Preferences.shared().getFbCredentials(activity);
			mJsonHandler = new JsonHandler();
			CloudResponse result = mJsonHandler.userCloudGet(values[0], values[1]);		// values[0] is Facebook Id, values[1] is Access token

			// On a null result neither the DB nor the expiration date changes, so the next
			// updateActiveTab finds the date still passed and tries again; FillListAsync still
			// shows what the DB already holds.
			if (result != null) {
				// refilling DB
				DBComm.addCloudEvents(activity,result);				
				
				// setting new expiration date
				Print.log("Saving new expiration date for cloud list in tonight activity");
				// 86400000 ms is 24 hours, so the recommended data counts as fresh for one day.
				Preferences.shared().saveCloudExpDate(activity, System.currentTimeMillis() + 86400000L);				
			}	
		} else {
			Print.log("Cloud list expiration date is not expired");
		}
		
		Print.log("All clear to start showing recommended list");
	}	
	
	/**
	 * Prepares local data 
	 */
	private void prepareLocalData() {
		if (DBComm.tonightExpDateIsExpired(activity)) {
			showWaitingDialog();
			Print.log("Tonight expiration date is expired");
				// getting local events from the JSON and storing it to DB
				String[] values = Preferences.shared().getFbCredentials(activity);
		        // Index 0 is used as latitude and index 1 as longitude.
		        double[] location = Preferences.shared().getLocationCoordinates(activity);
				User u = new User();
				u.setFacebookUid(values[0]);
				u.setAccessToken(values[1]);
				u.setLatitude(location[0]);
				u.setLongitude(location[1]);
				mJsonHandler = new JsonHandler();
				mResult = new LocalEventResponse();

				Print.log("Getting local events from BIT service");
				mResult = mJsonHandler.eventsGetLocal(u, 25);				
				if (mResult != null) {
					// store pages inform
					Pages pages = mResult.getPages();
					Print.log("Storing local event response pages info");
					Preferences.shared().saveLocalPages(activity, pages.getCurrent_page(), pages.getPrevious_page_url(), pages.getNext_page_url());					
					
					// refilling DB
					DBComm.addLocalEvents(activity,mResult);
					
					// setting new expiration date
					Print.log("Setting new tonight expiration date " );
					long now = System.currentTimeMillis();
					// 24*60*60*1000 = 86,400,000 ms, one day; this fits in int arithmetic before
					// being added to the long.
					now += 24*60*60*1000;
					Preferences.shared().saveTonightExpDate(activity, now);					
					
				}
		
			} else {
				Print.log("Tonight expiration date is NOT expired");
		}	
	}	
	
	/*
	 * ----------------------------------- LIST UPDATING SECTION ------------------------------------
	 */

	/**
	 *    Returns ID of active tab
	 */
	private int getActiveTabId() {
		ActionBar.Tab tab = activity.getSupportActionBar().getSelectedTab();
		// With no tab selected yet, the recommended tab is assumed.
		if (tab == null || tab.getTag() == mRecommendedList) {
			return RECOMMENDED_TAB;
		} else {
			return ALL_LOCAL_TAB;
		}
	}
	
	/**
	 *   Shows correct list in tabs fragment on resume or when tab switched 
	 */
	private void updateActiveTab() {
	
		// Shows only the active list; a passed expiration date downloads first (LoadDataAsync,
		// then FillListAsync), otherwise rows are built straight from the DB.
		if (getActiveTabId() == RECOMMENDED_TAB) {
			mLocalList.setVisibility(View.GONE);
			mRecommendedList.setVisibility(View.VISIBLE);
			GoogleAnalyticsTracker.getInstance().trackPageView("Tonight (recommended) View");
						
			// A saved date of 0, as written by onRefresh, is always before now, so this branch
			// downloads.
			if (Preferences.shared().getCloudExpDate(activity) < System.currentTimeMillis()) {
				LoadDataAsync loadDataTask = new LoadDataAsync();
				loadDataTask.execute(RECOMMENDED_TAB);				
			} else {
				FillListAsync fillListAsync = new FillListAsync();
				fillListAsync.execute(RECOMMENDED_TAB);
			}
		} else {
			mRecommendedList.setVisibility(View.GONE);
			mLocalList.setVisibility(View.VISIBLE);
			GoogleAnalyticsTracker.getInstance().trackPageView("Tonight (all local shows) View");
				
			if (Preferences.shared().getTonightExpDate(activity) < System.currentTimeMillis()) {
				LoadDataAsync prepareDataTask = new LoadDataAsync();
				prepareDataTask.execute(ALL_LOCAL_TAB);
			} else {
				FillListAsync fillListAsync = new FillListAsync();
				fillListAsync.execute(ALL_LOCAL_TAB);
			}
		}		
	}
	
	
	/**
	 * Updates list on pulling up to refresh 
	 */
	@Override
	public void onRefresh() {

		// Zeroes the active tab's saved expiration date, then starts LoadDataAsync directly, which
		// downloads when prepare*Data finds the date expired and then refills the list.
		int tab = getActiveTabId();

		if (tab == RECOMMENDED_TAB) {
			Preferences.shared().saveCloudExpDate(activity, 0L);
		} else {
			Preferences.shared().saveTonightExpDate(activity, 0L);
		}

		LoadDataAsync loadDataAsync = new LoadDataAsync();
		loadDataAsync.execute(tab);
	}	
	
	/**
	 * Opens event details page by concert click 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//	position - 1 because we have header view on list
		position -= 1;
		
		// Example: the first adapter row is at list position 1 and becomes index 0; position 0
		// becomes -1 and is rejected. Header rows are ignored; only ITEM rows open details.
		if (getActiveTabId() == RECOMMENDED_TAB) {
			if (position >= 0 && position < mRecommendedAdapter.getCount()) {
				ConcertsTonightListItem item = (ConcertsTonightListItem)mRecommendedAdapter.getItem(position);
				if (item.getType() == ItemType.ITEM) {
					callEventDetails(item);
				}
			} 
		} else {
			if (position >= 0 && position < mLocalAdapter.getCount()) {
				ConcertsTonightListItem item = (ConcertsTonightListItem)mLocalAdapter.getItem(position);
				if (item.getType() == ItemType.ITEM) {
					callEventDetails(item);
				}			
			} 
		}		
	}
	
	/**
	 * 	Opens event details page 
	 * 
	 * @param item - concert data
	 */
	private void callEventDetails(ConcertsTonightListItem item) {
		// Artist and event go as extras, so both must be Serializable or Parcelable for putExtra
		// to accept them.
		Intent intent = new Intent(activity, EventDetailsActivity.class);
		intent.putExtra("caller","Tonight");
		intent.putExtra("Artist", item.getArtist());
		intent.putExtra("Event", item.getEvent());
		startActivity(intent);		
	}

	/*
	 * ----------------------------------- LIFE CYCLE  ------------------------------------
	 */
	
	@Override
	public void onResume() {
		super.onResume();
		ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(Preferences.shared().getLocationFormatted(activity));   
		// Set before updateActiveTab so later tab selections also refresh their list.
		onResumeCalled = true;
		updateActiveTab();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismisses any loading dialog so it is not left attached to an activity that is no longer
		// in front.
		dismissWaitingDialog();
	}		
	
	/*
	 * ----------------------------------- LOAD MORE SECTION (ON SHOW LAST LIST ITEM)  ------------------------------------
	 */	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (getActiveTabId() == ALL_LOCAL_TAB) {	
			// Fires only when the list is longer than the screen and its last row is visible.
			// Example: total 30 rows including footer, first visible 22, 8 visible: 22+8 = 30, so
			// the next page loads.
			if(visibleItemCount < totalItemCount && (firstVisibleItem+visibleItemCount) == totalItemCount) {			
				onLastListItemDisplayed(totalItemCount,visibleItemCount);
			}
		}
	}
	
	/**
	 * Loads more data on last element reaching
	 * 
	 * @param totalItemCount
	 * @param visibleItemCount
	 */
	private void onLastListItemDisplayed(int totalItemCount, int visibleItemCount) {	
    	// Index 2 holds the next-page URL, the third value passed to saveLocalPages; the text
    	// "null" stops paging after the last page.
    	String[] pages = Preferences.shared().getLocalPages(activity);
		String next_page = pages[2];
		if (!next_page.equals("null")) {
			// onScroll keeps firing while the end is visible; the footer check lets only one
			// LoadMoreData run at a time.
			if (loadMoreView.getVisibility()!=View.VISIBLE) {
				loadMoreView.setVisibility(View.VISIBLE);
				LoadMoreData loadMoreData = new LoadMoreData(); 
				loadMoreData.execute(next_page);
			}
		}
	}
	
	/**
	 * Just hides load more footer from new local list
	 */
	private void hideLoadMore() {
		// Called after every LoadMoreData, failed or not, so the next scroll to the end can try
		// again.
		loadMoreView.setVisibility(View.GONE);
	}	
	
	/*
	 * ----------------------------------- TABS SUPPORT (TABS CHANGE LISTENER)  ------------------------------------
	 */		
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Skipped before onResume, which runs updateActiveTab itself.
		if (onResumeCalled) {
			updateActiveTab();			
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}	
	
	
	/*
	 * ----------------------------------- SETTING UP FRAGMENTS AS LIST EMPTY VIEWS  ------------------------------------
	 */		
	@Override
	public void onNoConcertFragmentReady(NoConcertFragment fragment) {
		// Matches by identity, so each empty fragment becomes the empty view of its own list only.
		if (fragment == mRecommendedEmptyFragment) {
			mRecommendedList.setEmptyView(fragment.getView());
		} else if (fragment == mLocalEmptyFragment) {
			mLocalList.setEmptyView(fragment.getView());
		}
	}	
	
	
	/*
	 * ----------------------------------- PREGRESS DIALOGS ------------------------------------
	 */
	
	private void showWaitingDialog() {
		// Posted to the UI thread because prepare*Data calls this from doInBackground; any older
		// dialog is dismissed first so only one is shown.
		activity.runOnUiThread (new Runnable() {
			public void run() {
				if (waiting != null) dismissWaitingDialog();
				waiting = ProgressDialog.show(activity, "", getString(R.string.loading_concerts));
			}			
		});
	}
	
	private void dismissWaitingDialog() {
		// Can be called when no dialog exists; the reference is cleared either way.
		if (this.waiting != null && this.waiting.isShowing()) {
			this.waiting.dismiss();
		}
		this.waiting = null;		
	}	
	
	
		
	/*
	 * ----------------------------------- ASYNC TASKS  ------------------------------------
	 */
	
	/**
	 * Fills list asynchronously
	 */
	private class FillListAsync extends AsyncTask<Integer, Void, Integer> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
			activity.setSupportProgressBarIndeterminateVisibility(true);				
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int tab = params[0];
			if (tab == RECOMMENDED_TAB) {
				Print.log("Preparing recommended list");
				fillWithRecommended();
			} else {
				Print.log("Preparing local list");
				fillWithLocal();				
			}
			return tab;
		}		
		
		@Override
		protected void onPostExecute(Integer tab) {
			super.onPostExecute(tab);
			if (tab == RECOMMENDED_TAB) {
				// Hands the cached rows to the adapter, hides the empty fragment's loading text
				// and ends the pull-to-refresh spinner.
				mRecommendedAdapter.setItems(recomendedItems);
				mRecommendedAdapter.notifyDataSetChanged();
				mRecommendedEmptyFragment.showLoadingText(false);
				mRecommendedList.onRefreshComplete();
			} else {
				mLocalAdapter.setItems(localItems);
				mLocalAdapter.notifyDataSetChanged();
				mLocalEmptyFragment.showLoadingText(false);
				mLocalList.onRefreshComplete();
			}
			dismissWaitingDialog();		
			activity.setSupportProgressBarIndeterminateVisibility(false);
		}
	}	
	
	/**
	 * Downloads data and additionally fills it to DB
	 */
	private class LoadDataAsync extends AsyncTask<Integer, Void, Integer> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int tab = params[0];			
			if (tab == RECOMMENDED_TAB) {
				Print.log("Preparing recommended list");
				prepareRecommendedData();
			} else {
				Print.log("Preparing local list");
				prepareLocalData();				
			}			
			return tab;
		}	
		
		@Override
		protected void onPostExecute(Integer tab) {
			super.onPostExecute(tab);
			if (tab == RECOMMENDED_TAB) {
				Print.log("onPostExecute recommended list");
				// Without this clear, fillWithLocal would keep its old rows and
				// fillWithRecommended would append to them.
				recomendedItems.clear();
			} else {
				localItems.clear();
			}
			
			dismissWaitingDialog();	
			
			FillListAsync fillListAsync = new FillListAsync();
			fillListAsync.execute(tab);
		}
	}	

	
	/**
	 * Loads more data to local list 
	 */
	private class LoadMoreData extends AsyncTask<String, Void, LocalEventResponse> {

		@Override
		protected LocalEventResponse doInBackground(String... strings) {
			int count = strings.length;
			Print.log("doInBackground strings count " + count);
			// Only the first URL is used; onLastListItemDisplayed passes exactly one.
			String actual_url = strings[0];
			JsonHandler jsonHandler = new JsonHandler();
			LocalEventResponse response = jsonHandler.eventsGetLocal(actual_url);
			// Saves the new page and its paging info so the next scroll to the end requests the
			// following page.
			if (response != null) {
				// refilling DB
				DBComm.addMoreLocalEvents(activity,response);	
				
				// store pages inform
				Pages pages = response.getPages();
				Print.log("Storing local event response pages info");
				Preferences.shared().saveLocalPages(activity, pages.getCurrent_page(), pages.getPrevious_page_url(), pages.getNext_page_url());				
			} else {
				// result is null
				Print.log("Something wrong LoadMoreData");
			}
			
			return response;
		}
		
		@Override
		protected void onPostExecute(LocalEventResponse result) {
			super.onPostExecute(result);
			Print.log("onPostExecute loadMoreData local list");

			if (result != null) {
				
				// Rows are built on the UI thread; headers continue from last_header_date left by
				// earlier fills.
				ArrayList <ConcertsTonightListItem> items = addLocalEventsToList(result);
				mLocalAdapter.addMoreItems(items);				
			}
			hideLoadMore();
		}
	}
}

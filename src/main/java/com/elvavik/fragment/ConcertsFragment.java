/*
 * Hosts five event-list tabs (all, recommended, friends, popular, new) in a pager tied to a tab
 * row, together with a date-filter bar and a location menu. The adapter records each page it hands
 * out. That list is used to refresh every page after a location switch, to turn swipe refresh on
 * or off from the app bar offset, and to tell pages when the date filter is removed, while a
 * position map lets a settled scroll reach the page at that position. On each start the date bar
 * is synced from AppSession, and a pending action left in the session is taken over, cleared there
 * and run once. The filter bar fades out on the new-events tab and back in on the others.
 */
package com.elvavik.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.b.ag;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.util.SparseArray;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.ConcertsActivity;
import com.elvavik.DateRangeActivity;
import com.elvavik.EventActivity;
import com.elvavik.LocationRadiusActivity;
import com.elvavik.R;
import com.elvavik.base.BaseEventListFragment;
import com.elvavik.base.BaseFragment3;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.listener.LocationSwitchListener;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.session.AppSession;
import com.elvavik.object.ConcertsTutorialManager;
import com.elvavik.object.EventStub;
import com.elvavik.object.Me;
import com.elvavik.util.Logger;
import com.elvavik.view.ControllableAppBarLayout;
import com.elvavik.view.DateFilterView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ConcertsFragment extends BaseFragment3
	implements AppBarLayout.OnOffsetChangedListener, LocationSwitchListener {

	/**
	 * Page positions. getItem and getPageTitle switch on these, so they must stay 0 to 4 to match
	 * getCount's 5.
	 */
	public static final int ALL = 0;
	public static final int RECOMMENDED = 1;
	public static final int FRIENDS = 2;
	public static final int POPULAR = 3;
	public static final int NEW = 4;

	/**
	 * Listed in the same order as the position constants, from ALL at index 0 to NEW at index 4.
	 */
	public static String[] WIDGET_TYPES_ARRAY = {
		"widget_all",
		"widget_recommended",
		"widget_friends",
		"widget_popular",
		"widget_new"
	};

	private ViewPager mViewPager;
	private ConcertsViewPagerAdapter mViewPagerAdapter;
	private ControllableAppBarLayout mControllableAppBarLayout;
	private DateFilterView mDateFilterView;
	private ConcertsActivity mConcertsActivity;
	/**
	 * Copied from AppSession in setUpPendingActions, and reset to null and -1 after
	 * performPendingAutomatedAction runs.
	 */
	private String mPendingAutomatedAction;
	private int mPendingAutomatedActionExtra;

	/**
	 * Every page the adapter shows, built or restored, is added here once and is told when the date
	 * filter is removed.
	 */
	private ArrayList<DateFilterRemovedListener> mDateFilterRemovedListeners = new ArrayList<DateFilterRemovedListener>();

	@Override
	protected int[] getFlags() {
		return getResources().getIntArray(R.array.concerts_flags);
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.concerts);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_concerts;
	}

	@Override
	protected int getMenuResId() {
		return R.menu.cloud;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		try {
			// Each of the three past-location items shows its stored name, or is hidden when the
			// name is empty. A null name, or a missing item on the title path, throws and is
			// logged, and the remaining items are then skipped.
			if (!AppSession.getInstance().getFirstPastLocationName().equals("")) {
				menu.findItem(R.id.mlad_first_past_location).setTitle(AppSession.getInstance().getFirstPastLocationName());
			} else {
				if (menu.findItem(R.id.mlad_first_past_location) != null) {
					menu.findItem(R.id.mlad_first_past_location).setVisible(false);
				}
			}
			if (!AppSession.getInstance().getSecondPastLocationName().equals("")) {
				menu.findItem(R.id.mlad_second_past_location).setTitle(AppSession.getInstance().getSecondPastLocationName());
			} else {
				if (menu.findItem(R.id.mlad_second_past_location) != null) {
					menu.findItem(R.id.mlad_second_past_location).setVisible(false);
				}
			}
			if (!AppSession.getInstance().getThirdPastLocationName().equals("")) {
				menu.findItem(R.id.mlad_third_past_location).setTitle(AppSession.getInstance().getThirdPastLocationName());
			} else {
				if (menu.findItem(R.id.mlad_third_past_location) != null) {
					menu.findItem(R.id.mlad_third_past_location).setVisible(false);
				}
			}
		} catch (NullPointerException npe) {
			Logger.log(npe);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.mlad_change_location: {
				Intent changeLocationRadiusIntent = new Intent(mActivity, LocationRadiusActivity.class);
				// Same activity as the adjust-distance item, and only this extra differs: 0 here,
				// 1 there.
				changeLocationRadiusIntent.putExtra("feature", 0);
				startActivity(changeLocationRadiusIntent);
				break;
			}
			case R.id.mlad_first_past_location: {
				switchLocations(
					AppSession.getInstance().getFirstPastLocationLatitude(),
					AppSession.getInstance().getFirstPastLocationLongitude()
				);
				break;
			}
			case R.id.mlad_second_past_location: {
				switchLocations(
					AppSession.getInstance().getSecondPastLocationLatitude(),
					AppSession.getInstance().getSecondPastLocationLongitude()
				);
				break;
			}
			case R.id.mlad_third_past_location: {
				switchLocations(
					AppSession.getInstance().getThirdPastLocationLatitude(),
					AppSession.getInstance().getThirdPastLocationLongitude()
				);
				break;
			}
			case R.id.mlad_adjust_distance: {
				mAnalyticsHelper.trackEvent("Menu Item Click", "Adjust Distance");
				Intent adjustDistanceIntent = new Intent(mActivity, LocationRadiusActivity.class);
				adjustDistanceIntent.putExtra("feature", 1);
				startActivity(adjustDistanceIntent);
				break;
			}
			case R.id.mlad_set_date_range: {
				mAnalyticsHelper.trackEvent("Menu Item Click", "Set Date Range");
				startActivity(new Intent(mActivity, DateRangeActivity.class));
				break;
			}
		}
		// Every case breaks out of the switch, so the superclass still sees each item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void switchLocations(double newLat, double newLong) {
		mAnalyticsHelper.trackEvent("Menu Item Click", "Change Location");
		mActivity.showProgressDialog(R.string.updating_location);
		// Captured before the request so the callback adds the location as it was when the switch
		// began.
		final String oldLocation = AppSession.getInstance().getCurrentLocationName();
		final double oldLat = AppSession.getInstance().getCurrentLatitude();
		final double oldLong = AppSession.getInstance().getCurrentLongitude();
		new ApiClient(mActivity).updateLocation(new LatLng(newLat, newLong), new ResponseListener<Me>() {
			@Override
			public void onResponse(Me user) {
				mActivity.hideProgressDialog();
				AppSession.getInstance().addPastLocation(oldLocation, oldLat, oldLong);

				refreshLists();
			}

			@Override
			public void onErrorResponse(s error) {
				mActivity.hideProgressDialog();
				Toast.makeText(mActivity,
					R.string.error_unable_to_update_location_pls_try_again_later,
					Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void refreshLists() {
		// Only pages the adapter has created so far are refreshed.
		for (BaseEventListFragment fragment : mViewPagerAdapter.getFragments()) {
			fragment.refreshData();
		}
	}

	@Override
	protected void prepareFragment(Bundle savedInstanceState) {
		// The cast requires a ConcertsActivity host, and any other host throws ClassCastException.
		mConcertsActivity = (ConcertsActivity) mActivity;
	}

	private void setUpPendingActions() {
		// Take over a pending action stored in the session
		if (AppSession.getInstance().getPendingAction() != null) {
			mPendingAutomatedAction = AppSession.getInstance().getPendingAction();
		}
		if (AppSession.getInstance().getPendingActionExtra() > 0) {
			mPendingAutomatedActionExtra = AppSession.getInstance().getPendingActionExtra();
		}

		// Clear the pending action in the session so it is only performed once
		AppSession.getInstance().setPendingAction(null);
		// -1 fails the > 0 check above, so the next start does not pick up a stale extra.
		AppSession.getInstance().setPendingActionExtra(-1);
	}

	@Override
	protected void initLayout(Bundle savedInstanceState) {

		mControllableAppBarLayout = (ControllableAppBarLayout) mRoot.findViewById(R.id.appbar);

		mViewPager = (ViewPager) mRoot.findViewById(R.id.ac_concerts_pager);
		mViewPagerAdapter = new ConcertsViewPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.a(mOnPageChangeListener);
		TabLayout tabLayout = (TabLayout) mRoot.findViewById(R.id.tabs);
		// When the layout has no tab row of its own, one is inflated and added to the activity's
		// tabs container if that exists. On Lollipop and later it also gets the toolbar elevation.
		if (tabLayout == null) {
			tabLayout = (TabLayout) View.inflate(mActivity, R.layout.widget_tabs, null);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				tabLayout.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
			}
			if (mConcertsActivity.getTabsContainer() != null) {
				mConcertsActivity.getTabsContainer().addView(tabLayout);
			}
		}
		tabLayout.setupWithViewPager(mViewPager);

		mActivity.getToolbarHelper().setTabLayout(tabLayout);

		// Fixed tabs in landscape, scrollable tabs otherwise.
		if (mActivity.getResources().getBoolean(R.bool.isLandscape)) {
			tabLayout.setTabMode(TabLayout.MODE_FIXED);
		} else {
			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		}

		mDateFilterView = (DateFilterView) mRoot.findViewById(R.id.date_filter);
		mDateFilterView.setBodyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent dateRangeActivityIntent = new Intent(mActivity.getBaseContext(), DateRangeActivity.class);
				startActivity(dateRangeActivityIntent);
			}
		});
		mDateFilterView.setCloseClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both ends are cleared before the bar is refreshed, then every registered page is
				// told.
				AppSession.getInstance().clearDateFilterStart();
				AppSession.getInstance().clearDateFilterEnd();
				handleDateFilterView();
				for (DateFilterRemovedListener dateFilterRemovedListener : mDateFilterRemovedListeners) {
					dateFilterRemovedListener.onDateFilterRemoved();
				}
			}
		});

		if (mActivity.getIntent() != null) {
			// Opens the tab given by the "page_index" extra, and RECOMMENDED (1) when the extra is
			// absent.
			mViewPager.setCurrentItem(mActivity.getIntent().getIntExtra("page_index", RECOMMENDED));
		}

		if (ConcertsTutorialManager.shouldShow()) {
			ConcertsTutorialManager concertsTutorialManager = new ConcertsTutorialManager(
				mActivity.getResources().getBoolean(R.bool.isTablet),
				mActivity.getResources().getBoolean(R.bool.isLandscape));
			concertsTutorialManager.show(
				mActivity,
				mActivity.getToolbarHelper().getToolbar(),
				(ViewGroup) mActivity.findViewById(android.R.id.content),
				mActivity.getToolbarHelper().getToolbar()
			);
		}
	}

	private void performPendingAutomatedAction() {
		// Only "pending_action_open_event" is handled. Any other action is still cleared, so it
		// cannot run again.
		if (mPendingAutomatedAction != null) {
			switch (mPendingAutomatedAction) {
				case "pending_action_open_event": {
					openEvent(mPendingAutomatedActionExtra);
					break;
				}
			}
			mPendingAutomatedActionExtra = -1;
			mPendingAutomatedAction = null;
		}
	}

	private void openEvent(int eventId) {

		// An id of 0 or less, including the -1 reset value, opens nothing. In landscape the event
		// is shown in the content pane, and otherwise EventActivity opens with the stored stub and
		// a slide-in animation.
		if (eventId > 0) {
			if (getResources().getBoolean(R.bool.isLandscape)) {
				Logger.log((Object) "Opening widget event in content pane");
				mConcertsActivity.showEventInContentPane(eventId);
			} else {
				Logger.log((Object) "Opening widget event on a new page");
				EventStub eventStub = DatabaseHelper.getInstance(mActivity).getEventStub(eventId);
				Intent eventActivityIntent = EventActivity.createIntent(mActivity, eventId, eventStub);
				eventActivityIntent.putExtra("custom_transition", true);

				Bundle options = ActivityOptionsCompat.makeCustomAnimation(mActivity,
					R.anim.slide_from_right,
					R.anim.shrink_into_background
				).toBundle();

				mActivity.startActivity(eventActivityIntent, options);
			}
		}
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Only acts while a filter is set: moving to NEW fades the bar out, and moving to any
			// other tab fades it back in. The visibility checks prevent a repeat fade when the bar
			// is already in that state.
			if (mDateFilterView.hasDateFilter()) {
				if (position == NEW) {
					if (mDateFilterView.getVisibility() == View.VISIBLE) {
						animateDateFilterViewOut();
					}
				} else {
					if (mDateFilterView.getVisibility() == View.GONE) {
						animateDateFilterViewIn();
					}
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// An offset of 0 means the page has settled. The fragment is looked up by its page
			// position, and a page not created yet is ignored.
			if (positionOffset == 0) {
				Logger.log("BIT should be scrolling up-------->", position);
				try {
					// SparseArray.get returns null for a position that has no page yet, and the
					// check below handles that.
					BaseEventListFragment pageFragment = mViewPagerAdapter.mFragmentsByPosition.get(position);
					if (pageFragment != null) {
						pageFragment.scrollDownIfNecessary();
					}
				} catch (IndexOutOfBoundsException iobe) {

				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int position) {

		}

	};

	private void animateDateFilterViewOut() {
		// The view becomes GONE only when the 200 ms fade ends, so it keeps its space while it
		// fades.
		ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(mDateFilterView, "alpha", 1f, 0f);
		fadeAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mDateFilterView.setVisibility(View.GONE);
			}
		});
		fadeAnim.setDuration(200);
		fadeAnim.start();
	}

	private void animateDateFilterViewIn() {
		// The view becomes VISIBLE as the fade starts, so it is shown while alpha rises from 0 to
		// 1.
		ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(mDateFilterView, "alpha", 0f, 1f);
		fadeAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationEnd(animation);
				mDateFilterView.setVisibility(View.VISIBLE);
			}
		});
		fadeAnim.setDuration(200);
		fadeAnim.start();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs on every start, so a range chosen in DateRangeActivity is shown when this screen
		// starts again.
		handleDateFilterView();
		// The session copy is cleared during the takeover, so a later start finds nothing and the
		// action runs once.
		setUpPendingActions();
		if (mPendingAutomatedAction != null) {
			performPendingAutomatedAction();
		}
	}

	@Override
	protected String getScreenName() {
		return "Concerts Screen";
	}

	private void handleDateFilterView() {
		mDateFilterView.setDateRange(
			AppSession.getInstance().getDateFilterStart(),
			AppSession.getInstance().getDateFilterEnd()
		);
	}

	@Override
	public boolean isTopLevel() {
		return true;
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
		// Swipe to refresh is only enabled while the app bar is fully expanded
		for (BaseEventListFragment fragment : mViewPagerAdapter.getFragments()) {
			if (fragment.getSwipeRefreshLayout() != null) {
				// An offset of 0 means fully expanded. Any collapse gives a negative offset and
				// disables swipe refresh.
				fragment.getSwipeRefreshLayout().setEnabled(i == 0);
			}
		}

	}

	/**
	 * Builds a new list fragment for each position and keeps every page it returns, both in
	 * creation order and by position.
	 */
	private class ConcertsViewPagerAdapter extends ag {
		ArrayList<BaseEventListFragment> mFragments = new ArrayList<BaseEventListFragment>();
		private SparseArray<BaseEventListFragment> mFragmentsByPosition = new SparseArray<BaseEventListFragment>();

		public ConcertsViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseEventListFragment baseEventListFragment;
			switch (position) {
				case ALL: {
					baseEventListFragment = new AllConcertsFragment();
					break;
				}
				case RECOMMENDED: {
					baseEventListFragment = new RecommendedEventsFragment();
					break;
				}
				case FRIENDS: {
					baseEventListFragment = new FriendsEventsFragment();
					break;
				}
				case POPULAR: {
					baseEventListFragment = new PopularEventsFragment();
					break;
				}
				case NEW: {
					baseEventListFragment = new NewEventsFragment();
					break;
				}
				default: {
					// Positions outside 0 to 4 throw, and getCount keeps the pager inside that
					// range.
					throw new IllegalArgumentException("position does not have a fragment");
				}
			}
			return baseEventListFragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page, built by getItem or restored by the fragment manager after the activity is
			// recreated, is registered once for date-filter removal and recorded for refresh,
			// scroll and swipe-enable updates.
			BaseEventListFragment baseEventListFragment = (BaseEventListFragment) super.instantiateItem(container, position);
			if (!mFragments.contains(baseEventListFragment)) {
				addDateFilterRemovedListener(baseEventListFragment);
				mFragments.add(baseEventListFragment);
				mFragmentsByPosition.put(position, baseEventListFragment);
			}
			return baseEventListFragment;
		}

		@Override
		public int getCount() {
			// Must equal the number of positions handled in getItem and getPageTitle.
			return 5;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			int titleResId;
			switch (position) {
				case ALL: {
					titleResId = R.string.all_concerts_tab;
					break;
				}
				case RECOMMENDED: {
					titleResId = R.string.recommended_concerts_tab;
					break;
				}
				case FRIENDS: {
					titleResId = R.string.friends_concerts_tab;
					break;
				}
				case POPULAR: {
					titleResId = R.string.popular_concerts_tab;
					break;
				}
				case NEW: {
					titleResId = R.string.new_concerts_tab;
					break;
				}
				default: {
					throw new IllegalArgumentException("no title for page");
				}
			}
			// Titles are read through mActivity, so the fragment must be attached here.
			return mActivity.getString(titleResId);
		}

		public ArrayList<BaseEventListFragment> getFragments() {
			return mFragments;
		}

	}

	public int getCurrentViewPagerPage() {
		return mViewPager.getCurrentItem();
	}

	public interface DateFilterRemovedListener {
		public void onDateFilterRemoved();
	}

	/**
	 * Does not check for duplicates. The adapter only calls it for pages not already in its own
	 * list.
	 */
	public void addDateFilterRemovedListener(DateFilterRemovedListener dateFilterRemovedListener) {
		mDateFilterRemovedListeners.add(dateFilterRemovedListener);
	}

	/**
	 * Also drops the pages the adapter registered. They are not added back, because
	 * instantiateItem only registers pages missing from its own list.
	 */
	public void clearDateFilterRemovedListeners() {
		mDateFilterRemovedListeners.clear();
	}

	public ControllableAppBarLayout getControllableAppBarLayout() {
		return mControllableAppBarLayout;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (getActivity().e_() != null) {
			getActivity().e_().a().c();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mViewPager.b(mOnPageChangeListener);
	}

}

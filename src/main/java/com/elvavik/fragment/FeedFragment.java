/*
 * Hosts the activity feed as a three-tab pager (all, friends, artists) and holds the feed groups
 * loaded from the local database, which other code reads through getItems. prepareFragment
 * registers one content observer on three URIs. It then uses the session's feed expiration and
 * new-activity count to decide whether to call the feed API, and starts buildItems. buildItems
 * reloads mItems on a background thread, then tells each created tab fragment to refresh. The API
 * response never fills mItems directly: only empty or null responses call buildItems here, and
 * other changes arrive through the observer. The fragment also runs the notification bell count,
 * the comment button, pull to refresh and location switching.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.CommentActivity;
import com.elvavik.FeedActivity;
import com.elvavik.NotificationsActivity;
import com.elvavik.R;
import com.elvavik.a.FragmentListPagerAdapter;
import com.elvavik.c.ActivityFeedListFragment;
import com.elvavik.c.BaseFragment3;
import com.elvavik.d.ContentUris2;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.j.LocationSwitchListener;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.AppSession;
import com.elvavik.object.ActivityFeedGroup;
import com.elvavik.object.FeedTutorialManager;
import com.elvavik.object.GetMyActivityFeedResponse;
import com.elvavik.object.Me;
import com.elvavik.r.NotificationCountHelper;
import com.elvavik.view.BitViewPager;
import com.elvavik.view.ControllableAppBarLayout;
import com.elvavik.view.FakeFabView;
import com.elvavik.view.SwipeRefreshViewPagerLayout;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class FeedFragment extends BaseFragment3 implements
        View.OnClickListener,
    LocationSwitchListener {
    /**
     * Tab positions shared by getItem and getPageTitle; getCount returns 3 to match.
     */
    private static final int ALL = 0;
    private static final int FRIENDS = 1;
    private static final int ARTISTS = 2;

    private FakeFabView mCommentButton;
    private ControllableAppBarLayout mControllableAppBarLayout;
    private SwipeRefreshViewPagerLayout mSwipeRefreshLayout;
    private FeedActivity mFeedActivity;
    /**
     * Replaced as a whole in buildItems' background step rather than edited in place.
     */
    private ArrayList<ActivityFeedGroup> mItems = new ArrayList<ActivityFeedGroup>();
    /**
     * Set while a database load or an API call is in progress; buildItems and makeApiRequest both
     * set and clear it.
     */
    private boolean mIsLoading;
    /**
     * Becomes true after the first buildItems finishes. Until then getItems returns null, so
     * callers can tell "not loaded yet" from an empty feed.
     */
    private boolean mItemsLoaded;
    private FeedViewPagerAdapter mViewPagerAdapter;
    private TextView mNotificationCount;
    private NotificationCountHelper mCountHelper;

    /**
     * One observer serves the groups table, feed and likes URIs. Only an exact match on the likes
     * URI takes the lighter path that refreshes likes in the tabs. Any other URI, including
     * children of the likes URI, reloads every group from the database. isAdded skips the work
     * once the fragment is detached.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if(isAdded()) {
                if(uri.equals(ContentUris2.LIKES_URI)) {
                    notifyFragmentsLikesChanged();
                } else {
                    buildItems(false, false);
                }

            }

        }
    };

    @Override
    protected int[] getFlags() {
        return getResources().getIntArray(R.array.feed_flags);
    }

    @Override
    protected String getScreenName() {
        return "Activity Feed Screen";
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        mFeedActivity = (FeedActivity) mActivity;


        mActivity.getContentResolver().registerContentObserver(
                Tables.ActivityFeedGroups.CONTENT_URI,
                true, mContentObserver);
        mActivity.getContentResolver().registerContentObserver(
                ContentUris2.FEED_URI, true, mContentObserver);
        mActivity.getContentResolver().registerContentObserver(
                ContentUris2.LIKES_URI,
                true, mContentObserver);


        // The bell view exists only after onCreateOptionsMenu, so count changes before then are
        // ignored here and shown when the menu is built.
        mCountHelper = new NotificationCountHelper(mActivity,
                new NotificationCountHelper.CountChangeListener() {
                    @Override
                    public void onNotificationCountChanged() {
                        if(mCountHelper != null && mNotificationCount != null) {
                            mCountHelper.updateCountView(false, mNotificationCount);
                        }
                    }
                });

        // Worked case: an expiration in the future and a new-activity count of 0 mean the stored
        // feed is fresh, so after the negation below no request is made. A past expiration or a
        // positive count triggers a request.
        boolean needsToUpdate = AppSession.getInstance().getFeedPreferences().getFeedExpiration()
                > System.currentTimeMillis() && AppSession.getInstance().getNewActivityCount() <= 0;
        needsToUpdate = !needsToUpdate;

        if(needsToUpdate) {
            // An expiration of 0 means the feed has never been fetched, so task 1 fetches with no
            // tokens. Otherwise task 2 sends the stored before token.
            if(AppSession.getInstance().getFeedPreferences().getFeedExpiration() == 0) {
                makeApiRequest(1);
            } else {
                makeApiRequest(2);
            }
        }

        // When a request is pending, needsUpdate keeps the loading state up after the database
        // load; the response callbacks clear it.
        buildItems(needsToUpdate, false);
    }

    /**
     * onPreExecute shows loading only when no items are held, so reloading a filled list does not
     * flash a spinner. The hide step runs unless an update is pending without error: (true, false)
     * keeps the spinner, while (false, any) and (true, true) hide it. Tabs are told to refresh
     * only once initLayout has created the pager adapter.
     */
    private void buildItems(final boolean needsUpdate, final boolean requestError) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if(mItems.size() == 0) {
                    mIsLoading = true;
                    showLoading();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                mItems = DatabaseHelper.getInstance(mActivity).getActivityFeedItems();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mIsLoading = false;
                mItemsLoaded = true;

                if(!needsUpdate || requestError) {
                    hideLoading();
                }

                if(mViewPagerAdapter != null) {
                    notifyFragments(needsUpdate);
                }
            }
        }.execute();

    }

    private void notifyFragments(boolean needsUpdate) {
        for(ActivityFeedListFragment fragment : mViewPagerAdapter.getFragments()) {
            // Null entries and fragments not yet created are skipped.
            if(fragment != null && fragment.isCreated()) {
                fragment.setItemsFromActivity(needsUpdate);
            }
        }
    }

    private void notifyFragmentsLikesChanged() {
        for(ActivityFeedListFragment fragment : mViewPagerAdapter.getFragments()) {
            if(fragment != null && fragment.isCreated()) {
                fragment.notifyLikesChanged();
            }
        }
    }

    private void notifyFragmentsToHideLoadMoreIndicator() {
        for(ActivityFeedListFragment fragment : mViewPagerAdapter.getFragments()) {
            if(fragment != null && fragment.isCreated()) {
                fragment.hideLoadMoreIndicator();
            }
        }
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.activity_feed);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_feed;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.activity_feed;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Swaps in a custom action view that shows the count. Custom action views do not send
        // clicks through the options item callback, so the click listener below is attached to the
        // view itself.
        MenuItemCompat.setActionView(menu.findItem(R.id.notifications),
                R.layout.menu_notification_bell_with_count);
        View view =
                MenuItemCompat.getActionView(menu.findItem(R.id.notifications));
        mNotificationCount = (TextView) view.findViewById(R.id.mnbwc_count);
        // mCountHelper is created in prepareFragment, so the menu must not be built before that
        // runs.
        mCountHelper.updateCountView(false, mNotificationCount);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNotificationsPage();
            }
        });
    }

    @Override
    public void onFakeOrRealMenuOptionItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.notifications:
                launchNotificationsPage();
                break;
            default:
                super.onFakeOrRealMenuOptionItemSelected(item);
                break;
        }
    }

    private void launchNotificationsPage() {
        mAnalyticsHelper.trackClick("Notifications");
        startActivity(new Intent(mActivity, NotificationsActivity.class));
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        mControllableAppBarLayout = (ControllableAppBarLayout) mRoot.findViewById(R.id.appbar);
        mSwipeRefreshLayout = (SwipeRefreshViewPagerLayout) mRoot.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bit_teal);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh always uses task 1, with no paging tokens.
                makeApiRequest(1);
            }
        });

        BitViewPager viewPager = (BitViewPager) mRoot.findViewById(R.id.af_pager);
        // With three pages, a limit of 3 keeps every tab alive, so all of them stay created and
        // receive notifications.
        viewPager.setOffscreenPageLimit(3);
        viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // An offset of 0 means the pager has settled on this position. The size check
                // avoids an index error when that page's fragment is not in the list yet; position
                // 2 needs a size of at least 3.
                if(offset == 0 &&
                        mViewPagerAdapter.getFragments().size() >= position + 1) {
                    com.elvavik.c.ActivityFeedListFragment feedListFragment =
                            mViewPagerAdapter.getFragments().get(position);
                    feedListFragment.scrollDownIfNecessary();
                }
            }
            @Override
            public void onPageSelected(int position) { }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        mSwipeRefreshLayout.setBitViewPager(viewPager);

        mViewPagerAdapter = new FeedViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mViewPagerAdapter);
        TabLayout tabs = (TabLayout) mRoot.findViewById(R.id.tabs);
        // When the layout has no tabs, they are inflated and added to the activity's tabs
        // container. If that container is null, the tabs are still set up but not attached to any
        // view.
        if(tabs == null) {
            tabs = (TabLayout) View.inflate(mActivity,
                    R.layout.widget_tabs, null);
            // setElevation exists only from API 21.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tabs.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
            }
            if(mFeedActivity.getTabsContainer() != null) {
                mFeedActivity.getTabsContainer().addView(tabs);
            }
        }

        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_FIXED);

        mCommentButton = (FakeFabView) mRoot.findViewById(R.id.am_comment_button);
        mCommentButton.setOnClickListener(this);

        // Only reaches fragments that already exist and are created at this point.
        notifyFragments(true);

        Toolbar toolbar;
        // Prefers the fragment's own toolbar and falls back to the activity's; the tutorial is
        // anchored to it.
        if(getToolbar() != null) {
            toolbar = getToolbar();
        } else {
            toolbar = mActivity.getToolbar();
        }

        if(FeedTutorialManager.shouldShow()) {
            new FeedTutorialManager(mActivity.getResources().getBoolean(R.bool.isTablet),
                    mActivity.getResources().getBoolean(R.bool.isLandscape))
                    .show(mActivity, toolbar, (ViewGroup) mRoot, toolbar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.am_comment_button:
                launchCommentActivity();
                break;
        }
    }

    public void launchCommentActivity() {
        Intent intent = new Intent(mActivity, CommentActivity.class);
        Bundle animationBundle = ActivityOptionsCompat.makeCustomAnimation(
                mActivity,
                R.anim.slide_from_bottom, R.anim.shrink_into_background).toBundle();
        mActivity.startActivity(intent, animationBundle);
    }

    public void makeApiRequest(int task) {
        // Task 0 sends the stored after token, task 1 sends no token, task 2 sends the stored
        // before token, and any other value throws before a request is made.
        mIsLoading = true;
        String afterToken = null;
        String beforeToken = null;

        switch (task) {
            case 0:
                afterToken = AppSession.getInstance().getFeedPreferences().getAfterToken();
                break;
            case 1:
                break;
            case 2:
                beforeToken = AppSession.getInstance().getFeedPreferences().getBeforeToken();
                break;
            default:
                throw new IllegalArgumentException("task is not recognized");
        }
        new ApiClient(mActivity).getActivityFeed(afterToken, beforeToken, task,
                new ResponseListener<GetMyActivityFeedResponse>() {
                    @Override
                    public void onResponse(GetMyActivityFeedResponse response) {
                        mIsLoading = false;

                        if(response != null) {
                            // A non-null response moves the expiration 3,600,000 ms (one hour)
                            // ahead. Within that hour prepareFragment makes no request unless the
                            // new-activity count is positive.
                            AppSession.getInstance().getFeedPreferences().setFeedExpiration(
                                    System.currentTimeMillis() + 3600000);
                            // Non-empty groups are not loaded here and reach mItems when the
                            // observer fires. An empty result reloads directly with requestError
                            // false, which hides loading.
                            if(response.getGroups().isEmpty()) {
                                buildItems(false, false);
                            }
                        } else {
                            // A null response is handled like an error, so loading is hidden and
                            // no expiration is set.
                            buildItems(false, true);
                        }

                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        mIsLoading = false;
                        // requestError true makes buildItems hide the loading state. The load-more
                        // indicator is hidden as well, because a paged task 0 request may have
                        // been what failed.
                        buildItems(false, true);
                        mSwipeRefreshLayout.setRefreshing(false);
                        notifyFragmentsToHideLoadMoreIndicator();
                    }
                });
    }

    private void showLoading() {
        if(mViewPagerAdapter != null) {
            for(ActivityFeedListFragment fragment : mViewPagerAdapter.getFragments()) {
                // Only fragments whose list already has an adapter are switched into the loading
                // state.
                if(fragment.getRecyclerView().getAdapter() != null) {
                    fragment.setLoading();
                }
            }
        }
    }

    private void hideLoading() {
        if(mViewPagerAdapter != null) {
            for(ActivityFeedListFragment fragment : mViewPagerAdapter.getFragments()) {
                if(fragment.getRecyclerView().getAdapter() != null) {
                    fragment.hideLoading();
                }
            }
        }
    }

    public void notifyGroupChanged(ActivityFeedGroup group) {
        if(mViewPagerAdapter != null) {
            for(ActivityFeedListFragment fragment : mViewPagerAdapter.getFragments()) {
                // Passed to every tracked fragment, with no check that it has been created.
                fragment.notifyGroupChanged(group);
            }
        }
    }

    public ArrayList<ActivityFeedGroup> getItems() {
        // Returns null until the first database load finishes.
        return mItemsLoaded ? mItems : null;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.getContentResolver().unregisterContentObserver(mContentObserver);
    }

    public ControllableAppBarLayout getControllableAppBarLayout() {
        return mControllableAppBarLayout;
    }

    public void showCommentButton() {
        if(!mCommentButton.isShowing()) {
            mCommentButton.show();
        }
    }

    public void hideCommentButton() {
        if(mCommentButton.isShowing()) {
            mCommentButton.hide();
        }
    }

    @Override
    public void switchLocations(double latitude, double longitude) {
        mAnalyticsHelper.trackEvent("Menu Item Click", "Change Location");
        mActivity.showProgressDialog(R.string.updating_location);
        // The old location is saved before the request so that, on success, it can be added to the
        // session's past locations.
        final String oldLocation = AppSession.getInstance().getLocationName();
        final double oldLat = AppSession.getInstance().getLatitude();
        final double oldLong = AppSession.getInstance().getLongitude();
        new ApiClient(mActivity).updateLocation(new LatLng(latitude, longitude),
                new ResponseListener<Me>() {
                    @Override
                    public void onResponse(Me response) {
                        mActivity.hideProgressDialog();
                        AppSession.getInstance().addPastLocation(oldLocation, oldLat, oldLong);
                        if(mActivity.getSupportActionBar() != null) {
                            mActivity.getSupportActionBar().setTitle(getToolbarTitle());
                        }
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        // On failure only the dialog and a toast are shown; no past location is
                        // added.
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity
                                , R.string.error_unable_to_update_location_pls_try_again_later
                                , Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each page fragment is registered through addFragment, which is how the notify and loading
     * loops above reach it.
     */
    private class FeedViewPagerAdapter extends FragmentListPagerAdapter {

        public FeedViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            com.elvavik.c.ActivityFeedListFragment fragment;

            switch (position) {
                case ALL:
                    fragment = new AllActivityFeedFragment();
                    break;
                case FRIENDS:
                    fragment = new FriendsActivityFeedFragment();
                    break;
                case ARTISTS:
                    fragment = new ArtistActivityFeedFragment();
                    break;
                default:
                    throw new IllegalArgumentException("position has no fragment");
            }

            addFragment(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay in step with the ALL, FRIENDS and ARTISTS positions handled in getItem.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int titleRes;
            switch (position) {
                case ALL:
                    titleRes = R.string.all_feeds_tab;
                    break;
                case FRIENDS:
                    titleRes = R.string.friends_feeds_tab;
                    break;
                case ARTISTS:
                    titleRes = R.string.artists_feeds_tab;
                    break;
                default:
                    // An unknown position throws NullPointerException.
                    throw new NullPointerException(
                            "title res id not found for position " + position);
            }
            return getString(titleRes);
        }
    }
}

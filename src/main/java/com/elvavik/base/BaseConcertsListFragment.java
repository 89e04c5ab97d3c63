/*
 * Backs one pager page of concert events, filling a ConcertsListAdapter from data the subclass
 * reads locally. Content observers registered in prepareFragment and removed in onDestroy call
 * loadList. loadList runs getItems on an AsyncTask and applies the result on the main thread.
 * onStart and removal of the date filter run checkExpiration, which starts a network refresh when
 * the data is stale and then clears or loads the list. Swipe-to-refresh and load-more also reach
 * the network through makeApiRequest. Subclasses supply the data, the expiry rules, the paging
 * state, the notify URI and the page index.
 */
package com.elvavik.base;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.elvavik.ConcertsActivity;
import com.elvavik.R;
import com.elvavik.adapter.ConcertsListAdapter;
import com.elvavik.constant.Constants;
import com.elvavik.fragment.ConcertsFragment;
import com.elvavik.fragment.EventFragment;
import com.elvavik.object.EventStub;
import com.elvavik.preferences.Preferences;
import com.elvavik.service.UpdateWidgetService;
import com.elvavik.util.ListAnimationHelper;
import com.elvavik.util.Print;
import com.elvavik.view.EmptyListView;
import com.elvavik.view.LoadMoreRecyclerView;

import java.util.ArrayList;

public abstract class BaseConcertsListFragment extends BaseFragment
        implements ConcertsListAdapter.OnConcertListItemClickListener, ConcertsFragment.DateFilterRemovedListener,
        LoadMoreRecyclerView.OnLoadMoreTriggeredListener {
    protected LoadMoreRecyclerView mRecyclerView;
    protected EmptyListView mEmptyListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressSpinner;

    /**
     * Assigned by casting in onCreate, so the host must be a ConcertsActivity.
     */
    private ConcertsActivity mConcertsActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConcertsActivity = (ConcertsActivity) mActivity;
    }

    @Override
    protected int[] getFlags() {
        return getResources().getIntArray(R.array.base_concerts_list_fragment_flags);
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public boolean fragmentHasOptionsMenu() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.basic_swipe_refresh_recyclerview;
    }

    @Override
    protected void prepareFragment(Bundle activityCreationBundle) {
        // Both URIs share one observer and are watched with notifyForDescendants true, so a change
        // to any child URI also triggers onChange.
        mActivity.getContentResolver().registerContentObserver(getNotifyUri(), true, mContentObserver);
        mActivity.getContentResolver().registerContentObserver(Constants.MY_RSVPS_NOTIFY_URI, true, mContentObserver);
    }

    @Override
    protected void initLayout(Bundle activityCreationBundle) {
        mProgressSpinner = (ProgressBar) mRoot.findViewById(R.id.progress);
        mEmptyListView = (EmptyListView) mRoot.findViewById(R.id.basic_empty_list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bit_teal);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        mRecyclerView = (LoadMoreRecyclerView) mRoot.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mConcertsActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnLoadMoreTriggeredListener(this);

        // The list stays hidden behind the spinner until loadList's first result is animated in.
        mRecyclerView.setVisibility(View.GONE);
        mProgressSpinner.setVisibility(View.VISIBLE);

        int height = mActivity.getScreenSize().y;
        float toolbarHeight = getResources().getDimension(R.dimen.toolbar_height);
        float statusBarHeight = getResources().getDimension(R.dimen.status_bar_height_guess);
        // For example, a 1280 px screen with a 112 px toolbar and a 48 px status bar gives 1280 -
        // 224 - 48 = 1008 px.
        int emptyListViewHeight = (int)(height - (toolbarHeight * 2) - statusBarHeight);
        mEmptyListView.setHeight(emptyListViewHeight);

        setUpEmptyListView();
    }

    protected abstract void setUpEmptyListView();

    @Override
    public void onStart() {
        super.onStart();
        checkExpiration();
    }

    /**
     * A stale list always starts a refresh. A hard-expired list is also cleared from an existing
     * adapter instead of showing old rows. When the list is not hard-expired and no adapter exists
     * yet, the local data is loaded. If the list is not expired and an adapter is present, nothing
     * happens.
     */
    private void checkExpiration() {
        boolean hardExpired = false;
        if (isListExpired()) {
            hardExpired = isListHardExpired();
            refreshData();
        }

        if (hardExpired) {
            if (mRecyclerView.getAdapter() != null) {
                ((ConcertsListAdapter)mRecyclerView.getAdapter()).clear();
            }
        } else if (mRecyclerView.getAdapter() == null) {
            loadList();
        }
    }

    protected abstract boolean isListExpired();
    protected abstract boolean isListHardExpired();

    /**
     * new Handler() binds to the looper of the thread that creates the fragment, and onChange is
     * delivered there.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Skips the reload when the views are absent or the fragment is not attached.
            if (mRecyclerView != null && isAdded()) {
                loadList();
                if (Preferences.getInstance().isWidgetEnabled()) {
                    notifyWidget();
                }
            }
        }
    };

    private void notifyWidget() {
        // The widget is updated only when its configured type matches this page's entry in
        // WIDGET_TYPES_ARRAY, indexed by getPagerIndex.
        if (Preferences.getInstance().getWidgetType().equals(ConcertsFragment.WIDGET_TYPES_ARRAY[getPagerIndex()])) {
            try {
                Intent widgetunpdateIntent = new Intent(mActivity, UpdateWidgetService.class);
                widgetunpdateIntent.putExtra("widget_update_type", 1);
                mActivity.startService(widgetunpdateIntent);
            } catch (Exception e) {
                Print.exception(e);
            }
        }
    }

    protected abstract ArrayList<EventStub> getItems();

    protected final void loadList() {
        AsyncTask<Void, Void, ArrayList<EventStub>> task = new AsyncTask<Void, Void, ArrayList<EventStub>>() {
            @Override
            protected ArrayList<EventStub> doInBackground(Void... params) {
                // getItems runs on a background thread here, so implementations must not touch
                // views.
                return getItems();
            }

            @Override
            protected void onPostExecute(ArrayList<EventStub> events) {
                boolean animateList = true;
                if (mRecyclerView != null) {
                    // Proceeds when new results exist or the adapter already has rows. An empty
                    // result therefore still replaces existing rows. When neither holds, an
                    // existing adapter only hides its loading spinner.
                    if (events.size() > 0 || (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0)) {
                        try {
                            mEmptyListView.setVisibility(View.GONE);
                        } catch (NullPointerException e) {
                            Print.exception(e, false);
                            Print.log("is not resumed");
                        }

                        if (mRecyclerView.getAdapter() != null) {
                            if (mRecyclerView.getAdapter().getItemCount() > 0) {
                                // The list is animated only on the first fill of an empty adapter.
                                // Later updates replace the rows without animation.
                                animateList = false;
                            }
                            ((ConcertsListAdapter) mRecyclerView.getAdapter()).setItems(events, hasMore(), getPagerIndex(), true);
                        } else {
                            ConcertsListAdapter concertsListAdapter = new ConcertsListAdapter(mConcertsActivity, getPagerIndex());
                            concertsListAdapter.setItems(events, hasMore(), getPagerIndex());
                            concertsListAdapter.setOnItemClickListener(BaseConcertsListFragment.this);
                            mRecyclerView.setAdapter(concertsListAdapter);
                        }

                        // Only for the page currently shown, in landscape, with no EventFragment
                        // present and at least one result, is the first event opened in the
                        // content pane.
                        if (mConcertsActivity.getCurrentFragmentIndex() == getPagerIndex()) {
                            Fragment eventPage = mConcertsActivity.getSupportFragmentManager()
                                    .findFragmentByTag(EventFragment.class.getSimpleName());
                            if (eventPage == null && events.size() > 0) {
                                if (mActivity.getResources().getBoolean(R.bool.isLandscape)) {
                                    try {
                                        mConcertsActivity.loadContentPane(events.get(0).getId());
                                    } catch (Exception e) {
                                        Print.exception(e);
                                    }
                                }
                            }
                        }
                    } else if (mRecyclerView.getAdapter() != null) {
                        ((ConcertsListAdapter)mRecyclerView.getAdapter()).hideLoadingSpinner();
                    }

                    // animateList stays true when the adapter was absent or empty, including for
                    // an empty result. ListAnimationHelper then receives that count together with
                    // the list, the empty view and the spinner.
                    if (animateList) {
                        ListAnimationHelper.animateList(events.size(), mRecyclerView, mEmptyListView, mProgressSpinner);
                    }
                }
            }
        };
        task.execute();
    }

    protected abstract int getPagerIndex();

    @Override
    public void onConcertItemClicked(EventStub event) {
        mConcertsActivity.onEventClick(event.getId());
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    public void refreshData() {
        // true marks a full refresh, while load-more passes false.
        makeApiRequest(true);
    }

    protected abstract void makeApiRequest(boolean refresh);

    @Override
    public void onLoadMoreTriggered() {
        loadMore();
    }

    private void loadMore() {
        // Load-more requests stop once the subclass reports there are no more pages.
        if (hasMore()) {
            makeApiRequest(false);
        }
    }

    protected abstract boolean hasMore();

    protected abstract Uri getNotifyUri();

    protected void endSwipeRefresh() {
        // Clears the pull-to-refresh indicator that onRefresh leaves showing.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDateFilterRemoved() {
        // Removing the date filter re-runs the same expiry check as onStart.
        checkExpiration();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single unregister call detaches the shared observer from both URIs registered in
        // prepareFragment.
        mActivity.getContentResolver()
                .unregisterContentObserver(mContentObserver);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public void scrollDownIfNecessary() {
        if (mEmptyListView != null) {
            if (mEmptyListView.getVisibility() == View.VISIBLE) {
                // Hides the list as well before asking the activity to expand the app bar.
                mRecyclerView.setVisibility(View.INVISIBLE);
                mConcertsActivity.performExpandAppBar();
            }
        }
    }
}

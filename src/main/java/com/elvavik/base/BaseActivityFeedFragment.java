/*
 * Shows an activity feed list whose items and loading state are owned by the hosting FeedActivity.
 * initLayout wires a LoadMoreRecyclerView, sizes the empty-state view from the screen height, and
 * copies the activity's items into a FeedAdapter through setItemsFromActivity. setLoading,
 * hideLoading and setItemsFromActivity switch between the progress bar, the list and the empty
 * view. Reaching the load-more point asks the activity for more items. Like and unlike taps go
 * through makeLikePostApiRequest, which changes the item and the database only after the server
 * answers. Subclasses supply the adapter filter and the empty-view setup.
 */
package com.elvavik.base;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.elvavik.FeedActivity;
import com.elvavik.R;
import com.elvavik.adapter.FeedAdapter;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.Print;
import com.elvavik.view.EmptyListView;
import com.elvavik.view.LoadMoreRecyclerView;
import com.elvavik.viewholder.AbsActivityFeedViewHolder;
import com.google.gson.JsonObject;

public abstract class BaseActivityFeedFragment extends BaseFragment
        implements LoadMoreRecyclerView.OnLoadMoreTriggeredListener {
    protected LoadMoreRecyclerView mRecyclerView;
    protected EmptyListView mEmptyListView;
    protected ProgressBar mProgressBar;
    /**
     * Set true at the end of initLayout and false in onDestroy, so isCreated reports whether the
     * views have been built and the fragment has not yet been destroyed.
     */
    private boolean mCreated;

    /**
     * initLayout and every listener here call into this activity, so it must be assigned before
     * them.
     */
    protected FeedActivity mFeedActivity;

    @Override
    protected int[] getFlags() {
        return getResources().getIntArray(R.array.base_activity_feed_fragment_flags);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_activity_feed_sub;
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
    protected void prepareFragment(Bundle activityCreationBundle) {
        // Throws ClassCastException if the host activity is not a FeedActivity.
        mFeedActivity = (FeedActivity) mActivity;
    }

    @Override
    protected void initLayout(Bundle activityCreationBundle) {
        mProgressBar = (ProgressBar) mRoot.findViewById(R.id.progress);
        mRecyclerView = (LoadMoreRecyclerView) mRoot.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setBeginRefreshAt(4);
        mRecyclerView.setOnLoadMoreTriggeredListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the pixel delta of a single scroll event, and getDimension also returns
                // pixels. Only one step larger than the threshold hides the comment button, and
                // one step larger upward shows it. Smaller moves leave the button as it is.
                if (dy > getResources().getDimension(R.dimen.distance_scrolled_before_hide_fab)) {
                    mFeedActivity.hideCommentButton();
                } else if (dy < -getResources().getDimension(R.dimen.distance_scrolled_before_hide_fab)) {
                    mFeedActivity.showCommentButton();
                }
            }
        });

        mEmptyListView = (EmptyListView) mRoot.findViewById(R.id.empty_list_view);

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        float toolbarHeight = getResources().getDimension(R.dimen.toolbar_height);
        float statusBarHeight = getResources().getDimension(R.dimen.status_bar_height_guess);
        // The empty view fills the screen minus two toolbar heights and the status bar estimate.
        // For example, 1920 - 2*168 - 72 = 1512 px, and the cast truncates any fraction.
        int emptyListViewHeight = (int)(height - (toolbarHeight * 2) - statusBarHeight);
        mEmptyListView.setHeight(emptyListViewHeight);

        // Passing true keeps an empty list from showing the empty state and leaves the progress
        // bar up. If the activity is still fetching, setLoading then hides the list entirely.
        setItemsFromActivity(true);
        if (mFeedActivity.isLoading()) {
            setLoading();
        }

        setUpEmptyListView();

        mCreated = true;
    }

    public void setLoading() {
        mRecyclerView.setVisibility(View.GONE);
        mEmptyListView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
        // Relies on setItemsFromActivity having already set a FeedAdapter on the list. INVISIBLE,
        // rather than GONE, keeps the list's layout space.
        if (((FeedAdapter)mRecyclerView.getAdapter()).isEmpty()) {
            mEmptyListView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCreated = false;
    }

    public void setItemsFromActivity(boolean isLoading) {
        // While the activity has no list (null), nothing changes, including the progress bar.
        if (mFeedActivity.getItems() != null) {
            // An existing adapter is given the fresh list and the load-more listener is attached
            // again. Otherwise a new adapter is built on the first call.
            if (mRecyclerView.getAdapter() != null) {
                ((FeedAdapter)mRecyclerView.getAdapter()).setItems(mFeedActivity.getItems(), true);
                mRecyclerView.setOnLoadMoreTriggeredListener(this);
            } else {
                FeedAdapter feedAdapter = new FeedAdapter(mFeedActivity, getFilter(), mRecyclerView);
                // Like and unlike taps from any row are routed to makeLikePostApiRequest with the
                // matching flag.
                feedAdapter.setOnLikeClickListener(new AbsActivityFeedViewHolder.OnLikeClickedListener() {
                    @Override
                    public void onLike(ActivityFeedItem item) {
                        makeLikePostApiRequest(item, true);
                    }

                    @Override
                    public void onUnlike(ActivityFeedItem item) {
                        makeLikePostApiRequest(item, false);
                    }
                });

                feedAdapter.setItems(mFeedActivity.getItems());

                mRecyclerView.setAdapter(feedAdapter);
            }

            // While isLoading is true, an empty adapter still shows the list rather than the empty
            // state, so the empty message does not appear before data arrives.
            if (((FeedAdapter)mRecyclerView.getAdapter()).isEmpty() && !isLoading) {
                mEmptyListView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.INVISIBLE);
            } else {
                mEmptyListView.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            // The spinner is left alone only while loading with zero items. For example, isLoading
            // true with 0 items keeps it, and isLoading true with 5 items hides it.
            if (isLoading && mFeedActivity.getItems().size() <= 0) {
                // do nothing
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    protected abstract void setUpEmptyListView();

    public void hideLoadMoreIndicator() {
        // The null checks allow this to be called before initLayout or before the adapter exists.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            ((FeedAdapter) mRecyclerView.getAdapter()).hideLoadingSpinner();
        }
    }

    public boolean isCreated() {
        return mCreated;
    }


    @Override
    public boolean isTopLevel() {
        return false;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected abstract FeedAdapter.Filter getFilter();

    @Override
    public void onLoadMoreTriggered() {
        // Asks the activity for another page only when the stored list data says more exist and no
        // load is already running. This keeps a second request from starting while one is in
        // flight.
        if (Preferences.getInstance().getListData().getActivityFeedHasMore() && !mFeedActivity.isLoading()) {
            mFeedActivity.loadMore();
        } else {
            Print.log("Activity Feed Has More", Boolean.valueOf(false));
        }
    }

    public void scrollDownIfNecessary() {
        if (mEmptyListView != null) {
            // Only when the empty state is showing is the app bar expanded through the activity.
            if (mEmptyListView.getVisibility() == View.VISIBLE) {
                mFeedActivity.performExpandAppBar();
            }
        }
    }

    /**
     * The item, its like count and the database row change only on a successful response. For
     * example, liking a post with 10 likes makes it 11. An error is only logged, so the item keeps
     * its old state.
     */
    public void makeLikePostApiRequest(final ActivityFeedItem item, final boolean isLiked) {
        ApiHelper apiHelper = new ApiHelper(mActivity);
        apiHelper.updateLikeStatus(item.getId(), isLiked, new VolleyRequestListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                item.setIsLikedByUser(isLiked);
                item.incrementLikeCountByAmount(isLiked ? 1 : -1);
                DatabaseHelper.getInstance(mActivity)
                        .updateActivityFeedLikeStatus(item);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Print.log("Make like request error ---------->", error.getMessage());
            }
        });
    }
}

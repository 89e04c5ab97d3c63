/*
 * Shows another user's profile header and activity feed, backed by a local database that is
 * refreshed from the API. prepareFragment validates the user id, redirects the signed-in user to
 * ManageActivity, and registers content observers. initLayout then builds the header, list, like
 * listeners and refresh controls before calling checkExpiration. API responses only write to the
 * database. The feed observer then re-reads the user and reloads the list through loadList, which
 * also decides whether the progress bar or the empty view is shown. Observers are unregistered in
 * onDestroy, and the app bar listener is paired across onStart and onStop.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v8.renderscript.RenderScript;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.ManageActivity;
import com.elvavik.R;
import com.elvavik.adapter.UserActivityFeedAdapter;
import com.elvavik.activityfeed.listener.FeedLikeListener;
import com.elvavik.activityfeed.model.FeedGroupInterface;
import com.elvavik.activityfeed.model.FeedItemInterface;
import com.elvavik.base.BaseFragment2;
import com.elvavik.base.FakeToolbarActivity;
import com.elvavik.provider.ContentUris2;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.session.AppSession;
import com.elvavik.object.ActivityFeedGroup;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.object.GetUsersActivityResponse;
import com.elvavik.object.User;
import com.elvavik.util.Logger;
import com.elvavik.view.EmptyListView;
import com.elvavik.view.LoadMoreRecyclerView;
import com.google.b.o;

import java.util.ArrayList;

public class UserFragment extends BaseFragment2 implements AppBarLayout.OnOffsetChangedListener {

    private EmptyListView mEmptyListView;
    private UserActivityFeedAdapter mAdapter;
    /**
     * Read from the "user_id" argument; a missing argument yields -1, which prepareFragment
     * rejects.
     */
    private int mUserId;
    /**
     * Cached copy of the database row; both content observers re-read it so that paging flags and
     * stream ids stay current for the next request.
     */
    private User mUser;
    /**
     * Stays null when RenderScript.create throws; the null is still passed on to the blurred image
     * loader.
     */
    private RenderScript mRenderScript;
    private AppBarLayout mAppBarLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;

    /**
     * Registered for both the feed group URI and the feed item URI, so onChange has to tell the
     * two apart by the URI it receives.
     */
    private ContentObserver mFeedItemsContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            Logger.log("User Fragment, onChange", uri);

            // An item change, such as a like status update, only needs the adapter to rebind its
            // current data; any other URI means groups changed and the list is re-read from the
            // database.
            if (uri.equals(ContentUris2.ACTIVITY_FEED_ITEMS)) {
                mAdapter.refresh();
            } else {
                mUser = DatabaseHelper.getInstance(mActivity).getUser(mUserId);

                // The list is reloaded only while the fragment is visible; isApiRequest is false,
                // so the progress bar may be hidden once the new rows arrive.
                if (UserFragment.this.isVisible())
                    loadList(false);
            }
        }
    };

    /**
     * Keeps mUser in step with the users table, for example after an API response stores a new
     * expiration, hasMore flag or latest stream id.
     */
    private ContentObserver mUsersContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            mUser = DatabaseHelper.getInstance(mActivity).getUser(mUserId);
        }
    };

    @Override
    protected String getToolbarTitle() {
        return mUser != null ? mUser.getFullName() : "";
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Null before initLayout has run; onStop removes the same listener, so the two calls stay
        // paired.
        if (mAppBarLayout != null)
            mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected String getScreenName() {
        return "User Screen";
    }

    @Override
    public boolean hasFakeToolbar() {
        // A fake toolbar is used only when the landscape resource flag is set and the host
        // activity is a FakeToolbarActivity.
        return getResources().getBoolean(R.bool.isLandscape)
                && mActivity instanceof FakeToolbarActivity;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {

        try {
            // Failure is logged rather than thrown, so the screen still opens without
            // RenderScript.
            mRenderScript = RenderScript.create(mActivity.getApplicationContext());
        } catch (Exception e) {
            Logger.log((Object) "Renderscript Exception");
            Logger.log(e);
        }

        mUserId = getArguments().getInt("user_id", -1);

        // A missing or negative id aborts creation immediately.
        if (mUserId < 0)
            throw new NullPointerException("must have an user id");

        mUser = DatabaseHelper.getInstance(mActivity).getUser(mUserId);

        // Opening one's own profile hands off to ManageActivity and finishes this activity instead
        // of showing this screen.
        if (mUserId == AppSession.getInstance().getUserId()) {
            startActivity(new Intent(mActivity, ManageActivity.class));

            mActivity.finish();
        } else {
            // An unknown user is logged and reported with an error toast, and the screen is
            // closed.
            if (mUser == null) {
                Logger.log(new Exception("user not found"));

                if (mActivity instanceof FakeToolbarActivity) {
                    mActivity.f()
                            .a()
                            .a(this)
                            .b();
                } else {
                    mActivity.finish();
                }

                Toast.makeText(mActivity, R.string.toast_error, Toast.LENGTH_SHORT).show();
            }

            // Descendant notifications are enabled, so changes to rows under these URIs also reach
            // the observers.
            mActivity.getContentResolver()
                    .registerContentObserver(Tables.ActivityFeedGroups.CONTENT_URI,
                            true,
                            mFeedItemsContentObserver);

            mActivity.getContentResolver()
                    .registerContentObserver(ContentUris2.ACTIVITY_FEED_ITEMS, true, mFeedItemsContentObserver);

            mActivity.getContentResolver()
                    .registerContentObserver(Tables.Users.CONTENT_URI, true, mUsersContentObserver);
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)mRoot.findViewById(
                R.id.collapsing_toolbar);

        if (collapsingToolbarLayout != null)
            collapsingToolbarLayout.setTitle(getToolbarTitle());

        mAppBarLayout = (AppBarLayout)mRoot.findViewById(R.id.appbar);

        ImageView bigImage = (ImageView)mRoot.findViewById(R.id.wup_big_image);
        final ImageView profileInsetImage = (ImageView)mRoot.findViewById(R.id.wup_inset_image);
        TextView title = (TextView)mRoot.findViewById(R.id.toolbar_anchored_title);
        TextView subtitle = (TextView)mRoot.findViewById(R.id.wup_location);
        final View gradientBackground = mRoot.findViewById(R.id.wup_background_gradient);

        // Assumes mUser was found; the header text and image choice below all read from it.
        title.setText(mUser.getFullName());

        if (mUser.getLocation() != null)
            subtitle.setText(mUser.getLocation());
        else
            subtitle.setVisibility(View.GONE);

        // The gradient height depends on the inset image's laid-out position, which is only known
        // after a layout pass.
        profileInsetImage.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                /**
                                 * We stretch the background view down to the bottom of the
                                 * profile image
                                 */
                                gradientBackground.getLayoutParams().height =
                                        profileInsetImage.getBottom();

                                gradientBackground.requestLayout();

                                // Removed after the first pass, so the height is set once and the
                                // later requestLayout does not start another resize cycle.
                                profileInsetImage.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        });

        final float userProfileImageSize = mActivity.getResources()
                .getDimension(R.dimen.user_profile_inset_image_size);

        String imageUrl = null;

        // A positive media id takes precedence over the Facebook id; with neither present, the
        // placeholder drawable is shown instead.
        if (mUser.getMediaId() > 0)
            imageUrl = String.format("http://photos.concerts.example/large/%s.jpeg",
                    mUser.getMediaId());
        else if (mUser.getFacebookId() != null)
            imageUrl = String.format("https://graph.facebook.com/%s/picture?type=large",
                    mUser.getFacebookId());

        if (imageUrl != null) {
            // The blurred copy fills the big header image, sized to the screen; the third argument
            // is true only outside a FakeToolbarActivity.
            mActivity.getImageLoader()
                    .loadBlurredImage(imageUrl,
                            bigImage,
                            !(mActivity instanceof FakeToolbarActivity),
                            mRenderScript,
                            mActivity.getScreenWidth(),
                            mActivity.getScreenHeight());

            mActivity.getImageLoader().loadImage(imageUrl, profileInsetImage, userProfileImageSize, userProfileImageSize);
        } else {
            mActivity.getImageLoader().loadDrawable(R.drawable.user_placeholder, profileInsetImage);
        }

        LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView)mRoot.findViewById(R.id.recycler_view);
        recyclerView.setOnLoadMoreTriggeredListener(new LoadMoreRecyclerView.OnLoadMoreTriggeredListener() {
            @Override
            public void onLoadMoreTriggered() {
                // Task 0 asks for the page older than the oldest stored stream id, and only while
                // the stored user says more activities exist.
                if (mUser.getHasMoreActivities())
                    makeApiRequest(0);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout)mRoot.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bit_teal);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Task 1 sends no cursor, so a pull-to-refresh fetches the newest page
                        // from scratch.
                        makeApiRequest(1);
                    }
                });

        mEmptyListView = (EmptyListView)mRoot.findViewById(R.id.basic_empty_list_view);
        mEmptyListView.setEmptyListText(getString(R.string.no_recent_activity));

        mProgressBar = (ProgressBar)mRoot.findViewById(R.id.progress);
        // Starts visible; loadList and the API callbacks decide when it is hidden.
        mProgressBar.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mAdapter = new UserActivityFeedAdapter(mActivity, mUser, recyclerView);

        // The first listener handles single items and the second handles groups; both record
        // analytics before sending any request.
        mAdapter.setFeedLikeListeners(
                new FeedLikeListener<FeedItemInterface>() {
                    @Override
                    public void onLike(FeedItemInterface feedItem, boolean isLiked) {
                        mActivity.getAnalyticsHelper()
                                .trackLike(mActivity, feedItem, "user:" + mUserId);

                        mActivity.getAnalyticsHelper()
                                .trackEvent("Activity Feed Item Click", "Like");

                        // Any other FeedItemInterface implementation is logged and no request is
                        // made.
                        if (feedItem instanceof ActivityFeedItem) {
                            makeLikePostApiRequest((ActivityFeedItem)feedItem, isLiked);
                        } else {
                            Logger.log(new IllegalArgumentException(
                                    "feedItemInterface must be instance of ActivityFeedItem"));
                        }
                    }
                },
                new FeedLikeListener<FeedGroupInterface>() {
                    @Override
                    public void onLike(FeedGroupInterface feedGroup, boolean isLiked) {
                        mActivity.getAnalyticsHelper()
                                .trackLike(mActivity, feedGroup, "user:" + mUserId);

                        mActivity.getAnalyticsHelper()
                                .trackEvent("Activity Feed Item Click", "Like");

                        if (feedGroup instanceof ActivityFeedGroup) {
                            makeGroupLikeApiRequest((ActivityFeedGroup)feedGroup, isLiked);
                        } else {
                            Logger.log(new IllegalArgumentException(
                                    "feedGroupInterface must be instance of ActivityFeedGroup"));
                        }
                    }
                });

        recyclerView.setAdapter(mAdapter);

        checkExpiration();
    }

    /**
     * Sends an API request for expired data, then always loads whatever is already in the
     * database. For example, an expiration of 0 triggers task 1 and loadList(true), which keeps
     * the spinner showing while the cache is still empty.
     */
    private void checkExpiration() {
        // expired activities are requested again, all of them if the expiration is zero
        if (mUser.getExpiration() <= System.currentTimeMillis()) {
            makeApiRequest(mUser.getExpiration() == 0 ? 1 : 2);
        }

        // when the activities have expired the list waits for the api request
        loadList(mUser.getExpiration() <= System.currentTimeMillis());
    }

    /**
     * task picks the paging cursor: 0 sends "until" with the oldest stream id (older page), 1
     * sends neither cursor (first page), 2 sends "refresh" with the latest item stream id (newer
     * items). Any other value throws IllegalArgumentException.
     */
    private void makeApiRequest(int task) {
        ApiClient client = new ApiClient(mActivity);

        String until = null;
        String refresh = null;

        switch (task) {
            case 0:
                until = mUser.getOldestActivityStreamId();
                break;
            case 1:
                break;
            case 2:
                refresh = mUser.getLatestActivityItemStreamId();
                break;
            default:
                throw new IllegalArgumentException("task is not recognized");
        }

        client.getUserActivity(mUserId,
                until,
                refresh,
                new ResponseListener<GetUsersActivityResponse>() {
                    @Override
                    public void onResponse(GetUsersActivityResponse response) {

                        // The refresh indicator is cleared whichever way the request was started.
                        mSwipeRefreshLayout.setRefreshing(false);

                        //the loaded activities expire a day from now
                        DatabaseHelper.getInstance(mActivity)
                                .updateUserHasMoreActivitiesAndExpiration(mUserId,
                                        response.getPagination()
                                                .hasMore(),
                                        System.currentTimeMillis() + 24 * 60 * 60 * 1000);

                        // Only a non-empty response advances the stored latest stream id; the list
                        // itself is refreshed by the feed observer through loadList.
                        if (response.getGroups()
                                .size() > 0) {

                            DatabaseHelper.getInstance(mActivity)
                                    .updateUsersLatestActivityItemStreamId(mUser.getId(),
                                            response.getPagination());

                        } else {
                            // With no new groups, no observer reload is relied on, so the spinner
                            // is swapped for the empty view here if it is still showing.
                            if (mProgressBar.getVisibility() == View.VISIBLE) {
                                mProgressBar.setVisibility(View.GONE);
                                mEmptyListView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(s volleyError) {

                        mSwipeRefreshLayout.setRefreshing(false);

                        //Keep current expiration
                        DatabaseHelper.getInstance(mActivity)
                                .updateUserHasMoreActivitiesAndExpiration(mUserId,
                                        false,
                                        mUser.getExpiration());

                        if (mProgressBar.getVisibility() == View.VISIBLE) {
                            mProgressBar.setVisibility(View.GONE);
                            mEmptyListView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Reads the user's activity groups off the main thread and applies them on the main thread.
     * isApiRequest is true while an API request is pending, so an empty cache then keeps the
     * progress bar instead of showing the empty view.
     */
    private void loadList(final boolean isApiRequest) {

        new AsyncTask<Void, Void, ArrayList<ActivityFeedGroup>>() {

            @Override
            protected ArrayList<ActivityFeedGroup> doInBackground(Void... params) {
                return DatabaseHelper.getInstance(mActivity)
                        .getUserActivities(mUserId);
            }

            @Override
            protected void onPostExecute(ArrayList<ActivityFeedGroup> activityFeedItems) {
                // A null result leaves the views and the adapter unchanged.
                if (mProgressBar != null && activityFeedItems != null) {
                    // The spinner hides when no request is pending or when rows exist. For
                    // example, an empty cache with a pending request keeps it, and an empty cache
                    // with no pending request hides it.
                    if (mProgressBar.getVisibility() == View.VISIBLE && (!isApiRequest
                            || !activityFeedItems.isEmpty())) {

                        mProgressBar.setVisibility(View.GONE);
                    }

                    // The empty view appears only for an empty list once the spinner is gone;
                    // every other case hides it.
                    if (activityFeedItems.isEmpty() && mEmptyListView.getVisibility() == View.GONE
                            && mProgressBar.getVisibility() == View.GONE) {

                        mEmptyListView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyListView.setVisibility(View.GONE);
                    }

                    mAdapter.setActivityFeedGroups(activityFeedItems);
                }
            }
        }.execute();
    }

    /**
     * Local state changes only after the server accepts the like. The flag is set, and the count
     * moves by +1 for a like or -1 for an unlike, before the item is written to the database.
     */
    public void makeLikePostApiRequest(final ActivityFeedItem activityFeedItem,
            final boolean isLiked) {
        new ApiClient(mActivity).likeActivityFeedItem(activityFeedItem.getId(),
                isLiked,
                new ResponseListener<o>() {
                    @Override
                    public void onResponse(o response) {
                        Logger.log("Acme Make like request response ---------->", response.toString());

                        activityFeedItem.setIsLikedByUser(isLiked);
                        activityFeedItem.incrementLikeCountByAmount(isLiked ? 1 : -1);

                        DatabaseHelper.getInstance(mActivity)
                                .updateActivityFeedLikeStatus(activityFeedItem, true);
                    }

                    @Override
                    public void onErrorResponse(s volleyError) {
                        Logger.log("Make like request error ---------->", volleyError.getMessage());
                    }
                });
    }

    /**
     * Sends one request for all activities in the group; on success, each item is brought to the
     * requested state and the group is saved.
     */
    public void makeGroupLikeApiRequest(final ActivityFeedGroup activityFeedGroup,
            final boolean isLiked) {
        new ApiClient(mActivity).likeActivityFeedItems(activityFeedGroup.getActivities(),
                isLiked,
                new ResponseListener<o>() {
                    @Override
                    public void onResponse(o response) {
                        for (ActivityFeedItem activityFeedItem : activityFeedGroup.getActivities()) {
                            // Only items whose state differs are changed. For example, liking a
                            // group of three in which one is already liked adds 1 to the other two
                            // and leaves the first count alone.
                            if (activityFeedItem.isLikedByUser() != isLiked) {
                                activityFeedItem.setIsLikedByUser(isLiked);
                                activityFeedItem.incrementLikeCountByAmount(isLiked ? 1 : -1);
                            }
                        }

                        DatabaseHelper.getInstance(mActivity)
                                .updateActivityGroupLikeStatus(activityFeedGroup, true);
                    }

                    @Override
                    public void onErrorResponse(s volleyError) {
                        Logger.log("Make like request error ---------->", volleyError.getMessage());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registrations made in prepareFragment.
        mActivity.getContentResolver()
                .unregisterContentObserver(mFeedItemsContentObserver);
        mActivity.getContentResolver()
                .unregisterContentObserver(mUsersContentObserver);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of 0 means the app bar is fully expanded, so pull-to-refresh works only then
        // and does not compete with collapsing the header.
        mSwipeRefreshLayout.setEnabled(i == 0);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAppBarLayout != null)
            mAppBarLayout.removeOnOffsetChangedListener(this);
    }
}

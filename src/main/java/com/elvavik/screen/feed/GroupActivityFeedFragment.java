/*
 * Shows the activities of one feed group on their own screen. create packs the group, a scroll
 * index and an aggregation type into the arguments. prepareFragment unpacks and checks them and,
 * for like groups, attaches the linked item from the database to every activity. initLayout then
 * binds the group to an adapter and scrolls to the index once. Likes made here go to the API
 * through makeLikePostApiRequest, which updates the item, the group list and the database on
 * success.
 */
package com.elvavik.screen.feed;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.view.SimpleList;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.FeedActionPresenter;
import unnamed.FeedTextFormatter;
import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.Log2;
import unnamed.SpacingDecoration;
import unnamed.ToastUtils;

public class GroupActivityFeedFragment extends BaseChildFragment{

    private static final String TAG = FeedFragment.class.getSimpleName();

    public static final String INDEX = "index";
    public static final String AGGREGATION = "aggregation";
    public static final String INDEX_OF_GROUP = "index_of_group";

    /**
     * Aggregation codes read by getToolbarTitle; any other value falls back to the generic feed
     * title.
     */
    public static final int AGGREGATED_ON_OBJECT = 976;
    public static final int AGGREGATED_ON_ACTOR = 984;

    public static final String ACTIVITY_FEED_GROUP = "activity_feed_group";

    private ActivityFeedGroup mActivityFeedGroup;

    /**
     * Arguments are the only way these values reach the fragment; prepareFragment reads them back
     * under the same keys.
     */
    public static GroupActivityFeedFragment create(ActivityFeedGroup item, int index, int aggregationType){
        final GroupActivityFeedFragment f = new GroupActivityFeedFragment();

        Bundle b = new Bundle();
        b.putParcelable(ACTIVITY_FEED_GROUP, item);
        b.putInt(INDEX, index);
        b.putInt(AGGREGATION, aggregationType);

        f.setArguments(b);
        return f;
    }
    SimpleList mSimpleList;

    private FeedAdapter mAdapter;

    /**
     * Position to scroll to after the first layout; 0 means no scroll.
     */
    int mIndex;

    private int mAggregation;


    @Nullable
    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getToolbarTitle() {
        // A null from either formatter, or an unknown aggregation, yields the activity feed
        // string.
        String title = null;
        switch (mAggregation){
            case AGGREGATED_ON_OBJECT:
                title = FeedTextFormatter.getGroupTitleForCount(mActivity, mActivityFeedGroup);
                break;
            case AGGREGATED_ON_ACTOR:
                title = FeedTextFormatter.getGroupTitleForActor(mActivity, mActivityFeedGroup);
                break;
        }

        return title == null ? getString(R.string.activity_feed) : title;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        mSimpleList = (SimpleList) findViewById(R.id.fsfg_list);

        // The adapter is built once per fragment instance, so the group and the like listener are
        // set only the first time the view is laid out.
        if(mAdapter == null){
            mAdapter = new FeedAdapter(
                    mActivity,
                    this,
                    new FeedActionPresenter(
                            mActivity,
                            this,
                            this,
                            "single_group_feed",
                            generateBitBundle()
                    )
            );
            mAdapter.setItem(mActivityFeedGroup);
            // Only ActivityFeedItem entries are handled: the listener records analytics, sends the
            // like request and returns true. It returns false for any other item type.
            mAdapter.setOnLikeClickListener((item, isLiked) -> {
                FeedItemInterface feedItem = (FeedItemInterface) item;
                if (feedItem instanceof ActivityFeedItem) {
                    mActivity.getAnalyticsHelper().trackFeedItemLike(mActivity, (ActivityFeedItem) feedItem);
                    makeLikePostApiRequest((ActivityFeedItem) feedItem, isLiked);
                    return true;
                }
                return false;
            });
        }

        mSimpleList.setUp(SimpleList.newBuilder()
                .setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .build()
        );
        mSimpleList.getEmptyListView().setText(getString(R.string.no_recent_activity));

        mSimpleList.getRecyclerView().addItemDecoration(new SpacingDecoration(requireContext()));

        // Created without a looper argument, so the delayed scroll runs on the looper of the
        // thread that runs initLayout.
        final Handler handler = new Handler();

        // Index 0 needs no scroll, since the list starts at the top.
        if(mIndex > 0) {
            mSimpleList.getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The scroll waits 250 ms after the first layout pass. The listener then
                    // removes itself, so later layouts do not scroll again.
                    handler.postDelayed(() ->
                            mSimpleList.getRecyclerView().smoothScrollToPosition(mIndex), 250);
                    mSimpleList.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public int getLayoutResId() { return R.layout.fragment_single_feed_group; }

    @Override
    public boolean isBackButtonVisible() { return true; }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {
        mActivityFeedGroup = getArguments().getParcelable(ACTIVITY_FEED_GROUP);

        // A missing index defaults to 0, which turns off the scroll in initLayout.
        mIndex = getArguments().getInt(INDEX, 0);

        // No default is given, so a missing aggregation reads as 0 and the title falls back to the
        // generic string.
        mAggregation = getArguments().getInt(AGGREGATION);

        // A missing group or activity list, or a "like" group with no activities, shows an error
        // and leaves the screen, skipping the setup below.
        if(mActivityFeedGroup == null || mActivityFeedGroup.getActivities() == null
                || (mActivityFeedGroup.getVerb().equals("like") && mActivityFeedGroup.getActivities().isEmpty())){
            ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred);
            goBack();
            return;
        }

        if(mActivityFeedGroup.getVerb().equals("like")){
            ElvavikDao dbh = DatabaseHelper.getInstance(mActivity);
            // The linked item is looked up from the first activity's object only, then shared by
            // every activity in the group. The non-empty check above makes get(0) valid here.
            ActivityFeedItem linked = dbh.getLinkedActivityFeedItem(mActivityFeedGroup.getActivities().get(0).getObject().getLinkedItemId());

            for(ActivityFeedItem item : mActivityFeedGroup.getActivities()){
                item.getObject().setLinked(linked);
            }
        }
    }

    @Override
    public boolean tryToAddFragmentOnTop(BaseChildFragment f, FragmentTransactionOptions options) {
        return FragmentNavigation.tryToAddFragmentOnTop(this, f, options);
    }

    @Override
    public boolean tryToReplaceSelfWithFragment(BaseChildFragment f, FragmentTransactionOptions options) {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, f, options);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Make a like or unlike request to the API
     * @param feedItem post that was liked or unliked
     * @param wasLike  true if post was liked, false if post was unliked
     */
    private void makeLikePostApiRequest(ActivityFeedItem feedItem, boolean wasLike) {

        BitApiClient.fromContext(mActivity).updateLikeStatus(feedItem.getId(), wasLike, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                feedItem.setIsLikedByUser(wasLike);
                // The like count moves by one per call: +1 for a like, -1 for an unlike.
                feedItem.incrementLikeCountByAmount(wasLike ? 1 : -1);

                int index = -1;

                // Finds the group entry with the same id. If none matches, index stays -1 and the
                // list is left alone.
                for(int i = 0; i < mActivityFeedGroup.getActivities().size(); i++){
                    if(mActivityFeedGroup.getActivities().get(i).getId() == feedItem.getId()){
                        index = i;
                        break;
                    }
                }

                if(index >= 0) {
                    mActivityFeedGroup.getActivities().remove(index);
                    // Removing and then adding at the same index puts feedItem into the matching
                    // entry's slot and keeps the order of the rest.
                    mActivityFeedGroup.getActivities().add(index, feedItem);
                }

                // The database copy is updated after the in-memory group, always with true as the
                // second argument.
                DatabaseHelper.getInstance(mActivity).updateActivityFeedLikeStatus(feedItem, true);
            }

            @Override
            public void onError(Call<JsonObject> call, ApiError error) {
                Log2.logTrace("Make like request error ---------->", error.getThrowable().getMessage());

                // A failed request changes no item state here. The adapter is only asked to redraw
                // likes, and only while both the list and the adapter exist.
                if(mSimpleList != null && mAdapter != null){
                    mAdapter.notifyLikesChanged();
                }
            }
        });
    }
}

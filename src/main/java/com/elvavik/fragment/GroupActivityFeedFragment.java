/*
 * Shows the posts of one aggregated activity-feed group as a list and lets the user like a single
 * post or the whole group. createInstance packs the group, its position, a scroll index and the
 * aggregation mode into arguments. prepareFragment reads them back, closes the screen for an
 * unusable group and fills "like" posts from the database. initLayout wires the adapter and passes
 * the group to loadAdapter. A successful like request changes the posts' like state and count,
 * stores it in the database and sets the host activity's result to OK with the group, so the
 * caller can take the changed data.
 */
package com.elvavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.a.ActivityFeedAdapter;
import com.elvavik.activityfeed.e.FeedLikeListener;
import com.elvavik.activityfeed.f.FeedGroupInterface;
import com.elvavik.activityfeed.f.FeedItemInterface;
import com.elvavik.c.BaseFragment2;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.AppSession;
import com.elvavik.object.ActivityFeedGroup;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.r.Logger;
import com.google.b.o;

/**
 * Activity feed fragment holder class to show activity feed posts in grouped form
 */

public class GroupActivityFeedFragment extends BaseFragment2 {

    /**
     * The group and group-index keys serve twice: as argument keys from createInstance and as
     * extras in the result intent built by setResult.
     */
    public static final String ACTIVITY_FEED_GROUP = "activity_feed_group";
    public static final String INDEX_OF_GROUP = "index_of_group";
    public static final String INDEX = "index";
    public static final String AGGREGATION = "aggregation";
    /**
     * Only these two values are checked against mAggregation. Any other value, including the 0
     * that getInt returns when the argument is missing, takes the fallback title.
     */
    public static final int AGGREGATED_ON_ACTOR = 984; // group posts per actor
    public static final int AGGREGATED_ON_OBJECT = 976; // group posts per object

    private RecyclerView mRecyclerView;

    private ActivityFeedAdapter mFeedAdapter;

    private ActivityFeedGroup mActivityFeedGroup;
    /**
     * Position of this group in the caller's feed. It is only read back in setResult, so the
     * caller knows which group to replace.
     */
    private int mIndexOfGroup;
    /**
     * Post to scroll to after loading. A value of 0 or below means no scroll.
     */
    private int mIndex;
    private int mAggregation;

    /**
     * The aggregation must be one of the two constants above, or the title falls back to the
     * generic activity-feed string.
     */
    public static GroupActivityFeedFragment createInstance(ActivityFeedGroup activityFeedGroup, int indexOfGroup, int index, int aggregation) {
        GroupActivityFeedFragment groupActivityFeedFragment = new GroupActivityFeedFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ACTIVITY_FEED_GROUP, activityFeedGroup);
        bundle.putInt(INDEX_OF_GROUP, indexOfGroup);
        bundle.putInt(INDEX, index);
        bundle.putInt(AGGREGATION, aggregation);

        groupActivityFeedFragment.setArguments(bundle);

        return groupActivityFeedFragment;
    }


    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        // For actor grouping the first post's actor name gets "'s" and is joined with the verb
        // phrase, giving "<actor>'s <verb>". For object grouping the people_count string is filled
        // with the number of posts, so a group of 3 gives that string for 3 followed by the verb
        // phrase.
        String toolbarTitle;
        if (mActivityFeedGroup != null) {
            if (mAggregation == AGGREGATED_ON_ACTOR) {
                String verb = getFormattedVerb(mActivityFeedGroup.getVerb());
                toolbarTitle = String.format("%s %s", mActivityFeedGroup.getActivities().get(0).getActor().getActorName() + "'s", verb);
            } else if (mAggregation == AGGREGATED_ON_OBJECT) {
                String verb = getFormattedVerb(mActivityFeedGroup.getVerb());
                toolbarTitle = String.format("%s %s", mActivity.getResources().getString(R.string.people_count, mActivityFeedGroup.getActivities().size()), verb);
            } else {
                Logger.logException(new Exception("aggregation parameter not set"));
                toolbarTitle = getString(R.string.activity_feed);
            }
        } else {
            Logger.logException(new Exception("unhandled group feed fragment activity title"));
            toolbarTitle = getString(R.string.activity_feed);
        }
        return toolbarTitle;
    }

    // Without a matching aggregation a case falls through to the next one
    private String getFormattedVerb(String verb) {
        // Starts as null, so a verb matched by no case, or "message_rsvps" with neither
        // aggregation, returns null. String.format in getToolbarTitle then prints the text "null".
        String formattedVerb = null;
        // getToolbarTitle only calls this inside the actor or object branch, so from there each
        // case breaks at its own phrase. Otherwise, "rsvp" with aggregation 0 passes every failed
        // check down to "event_announcement" and returns the announcements string.
        switch(verb) {
            case "rsvp":
                if (mAggregation == AGGREGATED_ON_ACTOR) {
                    formattedVerb = getString(R.string.activity_plural_rsvps);
                    break;
                } else if (mAggregation == AGGREGATED_ON_OBJECT) {
                    formattedVerb = getString(R.string.rsvped_to);
                    break;
                }
            case "artist_post":
            case "user_post":
                if (mAggregation == AGGREGATED_ON_ACTOR) {
                    formattedVerb = getString(R.string.activity_plural_post);
                    break;
                } else if (mAggregation == AGGREGATED_ON_OBJECT) {
                    formattedVerb = getString(R.string.posted);
                    break;
                }
            case "listen":
                if (mAggregation == AGGREGATED_ON_ACTOR) {
                    formattedVerb = getString(R.string.activity_plural_listen);
                    break;
                } else if (mAggregation == AGGREGATED_ON_OBJECT) {
                    formattedVerb = getString(R.string.listened_to);
                    break;
                }
            case "artist_tracking":
            case "user_tracking":
                if (mAggregation == AGGREGATED_ON_ACTOR) {
                    formattedVerb = getString(R.string.activity_plural_track);
                    break;
                } else if (mAggregation == AGGREGATED_ON_OBJECT) {
                    formattedVerb = getString(R.string.tracked);
                    break;
                }
            case "request":
                if (mAggregation == AGGREGATED_ON_ACTOR) {
                    formattedVerb = getString(R.string.activity_plural_request);
                    break;
                } else if (mAggregation == AGGREGATED_ON_OBJECT) {
                    formattedVerb = getString(R.string.requested);
                    break;
                }
            case "rate":
                if (mAggregation == AGGREGATED_ON_ACTOR) {
                    formattedVerb = getString(R.string.activity_plural_rate);
                    break;
                } else if (mAggregation == AGGREGATED_ON_OBJECT) {
                    formattedVerb = getString(R.string.rated);
                    break;
                }
            // This case and the "post_trailer" and "like" cases ignore the aggregation mode and
            // always return the same phrase.
            case "event_announcement":
                formattedVerb = getString(R.string.activity_plural_announcements);
                break;
            case "watch_trailer":
                if (mAggregation == AGGREGATED_ON_ACTOR) {
                    formattedVerb = getString(R.string.activity_plural_watched_tour_trailer);
                    break;
                } else if (mAggregation == AGGREGATED_ON_OBJECT) {
                    formattedVerb = getString(R.string.watched);
                    break;
                }
            case "post_trailer":
                formattedVerb = getString(R.string.activity_plural_posted_trailers);
                break;
            case "like":
                formattedVerb = getString(R.string.liked);
                break;
            case "message_rsvps":
                if (mAggregation == AGGREGATED_ON_ACTOR) {
                    formattedVerb = getString(R.string.activity_plural_messages);
                    break;
                } else if (mAggregation == AGGREGATED_ON_OBJECT) {
                    formattedVerb = getString(R.string.posted);
                    break;
                }
            }
        // Plural phrases such as activity_plural_post suit actor grouping, where one actor did
        // many things; past-tense phrases such as posted suit object grouping, where many people
        // acted on one thing.
        return formattedVerb;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_group_activity_feed;
    }

    @Override
    public boolean fragmentHasOptionsMenu() {
        return false;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceBundle) {
        mActivityFeedGroup = getArguments().getParcelable(ACTIVITY_FEED_GROUP);
        mIndex = getArguments().getInt(INDEX, 0);
        mIndexOfGroup = getArguments().getInt(INDEX_OF_GROUP, 0);
        // Stored as the activity result first, so leaving without a successful like reports
        // RESULT_CANCELED. Only the like callbacks switch it to OK.
        mAggregation = getArguments().getInt(AGGREGATION);
        setResult(false);
        // A group without posts, or a "like" group with none, cannot be shown, so the user is told
        // and the screen is closed before any layout work.
        if (mActivityFeedGroup == null || mActivityFeedGroup.getActivities() == null
                || (mActivityFeedGroup.getVerb().equals("like") && mActivityFeedGroup.getActivities().isEmpty())) {
            Toast.makeText(mActivity, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
            return;
        }

        // Copy the liked item stored in the database into each post of the group
        if (mActivityFeedGroup.getVerb().equals("like")) {
            // The lookup uses the liked item id of the first post only. The same database object
            // is then set on every post, which assumes all posts in a like group refer to one
            // liked item.
            ActivityFeedItem activityFeedItem = DatabaseHelper.getInstance(mActivity).getLikedActivityFeedItem(mActivityFeedGroup.getActivities().get(0).getObject().getLikedItem().getId());
            for (ActivityFeedItem feedItem : mActivityFeedGroup.getActivities()) {
                feedItem.getObject().setLikedItem(activityFeedItem);
            }
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceBundle) {
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mFeedAdapter = new ActivityFeedAdapter(mActivity, ActivityFeedAdapter.FeedFilter.ALL, mRecyclerView);
        // Analytics are recorded before the type check, so a like is tracked even when the item is
        // not an ActivityFeedItem and no request is sent.
        mFeedAdapter.setLikeListeners(new FeedLikeListener<FeedItemInterface>() {
            @Override
            public void onLike(FeedItemInterface feedItemInterface, boolean like) {
                // The tracking label joins "news:" with the current session's user id.
                mActivity.getAnalyticsHelper().trackLike(mActivity, feedItemInterface, "news:" + AppSession.getInstance().getUserId());
                mActivity.getAnalyticsHelper().trackEvent("Activity Feed Item Click", "Like");
                if (feedItemInterface instanceof ActivityFeedItem) {
                    ActivityFeedItem activityFeedItem = (ActivityFeedItem) feedItemInterface;
                    makeLikePostApiRequest(activityFeedItem, like);
                } else {
                    Logger.logException(new ClassCastException("feedItemInterface must be instance of ActivityFeedItem"));
                }
            }
        }, new FeedLikeListener<FeedGroupInterface>() {
            @Override
            public void onLike(FeedGroupInterface feedGroupInterface, boolean like) {
                mActivity.getAnalyticsHelper().trackLike(mActivity, feedGroupInterface, "news:" + AppSession.getInstance().getUserId());
                mActivity.getAnalyticsHelper().trackEvent("Activity Feed Item Click", "Like");
                if (feedGroupInterface instanceof ActivityFeedGroup) {
                    ActivityFeedGroup activityFeedGroup = (ActivityFeedGroup) feedGroupInterface;
                    makeGroupLikeApiRequest(activityFeedGroup, like);
                } else {
                    Logger.logException(new ClassCastException("feedGroupInterface must be instance of ActivityFeedGroup"));
                }
            }
        });
        mRecyclerView.setAdapter(mFeedAdapter);

        loadAdapter(mActivityFeedGroup, mIndex);
    }

    /**
     * Public, and it returns without effect until initLayout has created the list and adapter. A
     * null, missing or empty post list is logged instead of shown, so a non-"like" group with no
     * posts ends with an empty screen rather than a closed one.
     */
    public void loadAdapter(ActivityFeedGroup activityFeedGroup, final int index) {
        if (activityFeedGroup == null || activityFeedGroup.getActivities() == null || activityFeedGroup.getActivities().size() <= 0
                || mRecyclerView == null || mFeedAdapter == null) {
            Logger.log("Activity feed group was null or empty", activityFeedGroup);
            return;
        }

        mFeedAdapter.setFeedGroup(activityFeedGroup);
        mFeedAdapter.displayFeed();
        // Created on the calling thread, so the delayed runnable runs on that thread's looper,
        // which here is the UI thread that handles layout.
        final Handler handler = new Handler();
        if (index > 0) {
            // Scroll to the requested post once the list has been laid out
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.c(index);
                        }
                    }, 250);
                    // Removing the listener after the first layout pass makes the delayed call
                    // fire once instead of on every relayout.
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    /**
     * With true, RESULT_OK carries the group and its index so the caller can swap in the updated
     * copy. With false, RESULT_CANCELED carries no data.
     */
    public void setResult(boolean getLatestActivityFeed) {
        if (getLatestActivityFeed) {
            Intent intent = new Intent();
            intent.putExtra(INDEX_OF_GROUP, mIndexOfGroup);
            intent.putExtra(ACTIVITY_FEED_GROUP, mActivityFeedGroup);
            mActivity.setResult(Activity.RESULT_OK, intent);
        } else {
            mActivity.setResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * Runs asynchronously. The post itself is changed only in onResponse, so on failure the item
     * keeps its old like state and count.
     */
    public void makeLikePostApiRequest(final ActivityFeedItem feedItem, final boolean likeState) {
        ApiClient apiClient = new ApiClient(mActivity);
        apiClient.likeActivityFeedItem(feedItem.getId(), likeState, new ResponseListener<o>() {
            @Override
            public void onResponse(o response) {
                feedItem.setIsLikedByUser(likeState);
                // Adds 1 on like and subtracts 1 on unlike. Unlike the group path, there is no
                // check that the state actually changed.
                feedItem.incrementLikeCountByAmount(likeState ? 1 : -1);

                // Looks up the post with the same id in the group. If none is found the list stays
                // as it is, but the result is still set to OK below.
                int replaceIndex = -1;
                for (int i = 0; i < mActivityFeedGroup.getActivities().size(); i++) {
                    if (mActivityFeedGroup.getActivities().get(i).getId() == feedItem.getId()) {
                        replaceIndex = i;
                        break;
                    }
                }
                // Removing and re-adding at the same index keeps the order. The group returned to
                // the caller then holds this updated object.
                if (replaceIndex >= 0) { // replace the liked item
                    mActivityFeedGroup.getActivities().remove(replaceIndex);
                    mActivityFeedGroup.getActivities().add(replaceIndex, feedItem);
                }
                setResult(true);

                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mActivity);
                // The like state is stored in the database only after the server accepted the
                // request.
                databaseHelper.updateActivityFeedLikeStatus(feedItem, true);
            }

            @Override
            public void onErrorResponse(s error) {
                Logger.log("Make like request error ---------->", error.getMessage());
                if(mRecyclerView != null && mFeedAdapter != null){
                    // Redraws the adapter's rows from the unchanged model, so the list shows the
                    // state before the tap again.
                    mFeedAdapter.refreshItems();
                }
            }
        });
    }

    public void makeGroupLikeApiRequest(final ActivityFeedGroup group, final boolean likeState) {
        ApiClient apiClient = new ApiClient(mActivity);
        // The whole post list is sent in one request, including posts already in the requested
        // state.
        apiClient.likeActivityFeedItems(group.getActivities(), likeState, new ResponseListener<o>() {
            @Override
            public void onResponse(o response) {
                for (ActivityFeedItem activityFeedItem : group.getActivities()) {
                    // Posts already in the requested state are skipped so their counts are not
                    // changed twice. For example, liking a group of 3 where 1 is already liked
                    // adds 1 to each of the other two.
                    if (activityFeedItem.isLikedByUser() == likeState) {
                        continue;
                    }
                    activityFeedItem.setIsLikedByUser(likeState);
                    activityFeedItem.incrementLikeCountByAmount(likeState ? 1 : -1);
                }

                // The result always carries mActivityFeedGroup, not the group parameter, so the
                // caller sees these changes only when the two are the same object.
                setResult(true);
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mActivity);
                databaseHelper.updateActivityGroupLikeStatus(group, true);
            }

            @Override
            public void onErrorResponse(s error) {
                Logger.log("Make like request error ---------->", error.getMessage());
                if(mRecyclerView != null && mFeedAdapter != null){
                    mFeedAdapter.refreshItems();
                }
            }
        });
    }
}

/*
 * Connects one event's feed of posts to a RecyclerView and handles likes on those posts. init
 * builds an EventPostsCacheFetcher for the event id and subscribes onUpdate to its updates. Each
 * successful update replaces the groups held here, stores the pagination and passes the groups to
 * the CompoundFeedAdapter, which wrapAdapter places behind another adapter. tryLoadingMore and
 * reload start further fetches on the same fetcher, so they do nothing until init has run. Like
 * clicks from the adapter go through setLikesListener, which sends registered users' likes to the
 * API and asks the ScreenDelegate to prompt everyone else to log in.
 */
package com.elvavik.screen.event.comments;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.EventFeedPagination;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.feed.FeedGroupInterface;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.util.BitBundle;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ActionConfig;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BaseFragment;
import unnamed.BitApiClient;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ErrorConsumer;
import com.trello.navi2.Event;
import com.trello.navi2.Listener;
import com.trello.navi2.NaviComponent;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.SingleSubject;
import unnamed.FeedPageRequest;
import unnamed.Log2;
import unnamed.ScreenDelegate;
import unnamed.UserRoutes;
import unnamed.WrappableAdapter;

public class CommentWrapper {
    private static final String TAG = CommentWrapper.class.getSimpleName();

    private BaseActivity mActivity;
    private BaseFragment mBaseFragment;
    private CompoundFeedAdapter mAdapter;
    private EventPostsCacheFetcher mCommentFetcher;

    private Disposable mCommentsFetcherDisposable;

    private int mEventId;
    private List<ActivityFeedGroup> mActivityFeedGroups;

    /**
     * Emits true once, on the first successful update that contains at least one group; a
     * SingleSubject replays that value to subscribers that arrive later.
     */
    private SingleSubject<Boolean> mFirstPostsLoadedSingleSubject = SingleSubject.create();
    private BitBundle mBitBundle;

    /**
     * Set by onFirstLoad. tryLoadingMore does nothing until it is true, and by then a fetcher is
     * sure to exist.
     */
    private boolean mCommentsHaveLoaded = false;
    private EventFeedPagination mPagination;
    private NaviComponent mNaviComponent;
    private ScreenDelegate mActionRequiresLoginListener;
    private RecyclerView.Adapter mWrappedAdapter;

    public CommentWrapper(BaseActivity activity, BaseFragment fragment, CompoundFeedAdapter adapter, BitBundle bitBundle, ScreenDelegate onActionRequiresLoginListener) {
        mAdapter = adapter;
        mActivity = activity;
        mBaseFragment = fragment;
        // Lifecycle events come from the fragment when one is given; otherwise the activity must
        // itself be a NaviComponent, or this cast throws.
        mNaviComponent = fragment == null ? (NaviComponent) activity : fragment;
        mBitBundle = bitBundle;
        mActionRequiresLoginListener = onActionRequiresLoginListener;

        mNaviComponent.addListener(Event.DESTROY, new Listener<Object>() {
            @Override
            public void call(Object o) {
                // The listener removes itself before cleaning up, so the cleanup runs only once
                // for this component.
                mNaviComponent.removeListener(this);
                onDestroy();
            }
        });
    }

    public Single<Boolean> getFirstPostsLoadededObservable() {
        return mFirstPostsLoadedSingleSubject;
    }


    /**
     * Adapter position of the first feed post, or -1 if there is none.
     */
    public int getPositionOfFirstPost() {
        return mAdapter.getPositionOfFirstPost();
    }

    public void init(int eventId) {
        // A fetcher is built only on the first call or when the event id changes. Calling init
        // again for the same event reuses the fetcher and only refreshes.
        if (mCommentFetcher == null || mEventId != eventId) {
            mEventId = eventId;
            mCommentFetcher = new EventPostsCacheFetcher(mEventId, () -> mActivity, mNaviComponent);
            mCommentsFetcherDisposable =
                    mCommentFetcher.getUpdateObservable()
                            .subscribe(
                                    response -> {
                                        onUpdate(response);
                                    },
                                    new ErrorConsumer(TAG));
        }

        // Every init starts a refresh, for which EventPostsCacheFetcher sends neither an
        // older-than nor a newer-than id.
        mCommentFetcher.fetch(FeedPageRequest.refresh(), true);

        // The handlers read mEventId when a click happens, so they follow the most recent init.
        setLikesListener();

    }

    public boolean isLoading() {
        // Returns false before init, because no fetcher exists yet.
        return mCommentFetcher != null && mCommentFetcher.isFetching();
    }


    public void makeGroupLikeApiRequest(ActivityFeedGroup feedGroup, boolean isLiked) {

        BitApiClient.fromContext(mActivity)
                    .updateGroupLikes(
                            feedGroup.getActivities(),
                            isLiked,
                            new ApiCallback<JsonObject>() {
                                @Override
                                public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                                    // Only items whose liked state differs from the new one are
                                    // flipped and counted, so no item's count moves twice.
                                    // Example: liking a group of three items where one is already
                                    // liked raises each of the other two by 1 and leaves the third
                                    // alone.
                                    for (ActivityFeedItem feedItem : feedGroup.getActivities()) {
                                        if (feedItem.isLikedByUser() != isLiked) {
                                            feedItem.setIsLikedByUser(isLiked);
                                            feedItem.incrementLikeCountByAmount(isLiked ? 1 : -1);
                                        }
                                    }
                                    DatabaseHelper.getInstance(mActivity).updateActivityGroupLikeStatus(feedGroup, true);
                                }

                                @Override
                                public void onError(Call<JsonObject> call, ApiError apiError) {
                                    // On failure nothing local changes, so the items keep their
                                    // previous like state and counts.
                                    Log2.logTrace("Make like request error ---------->", apiError.getThrowable());
                                }
                            });
    }


    public void onDestroy() {
        if (!mCommentsFetcherDisposable.isDisposed()) {
            mCommentsFetcherDisposable.dispose();
        }
    }

    public void reload() {
        Log2.logWarning(TAG, "reload");
        if (mCommentFetcher != null) {
            mCommentFetcher.fetch(FeedPageRequest.refresh());
        }
    }


    public void setAdapter(RecyclerView.Adapter ticketViewFlipAdapter) {
        mWrappedAdapter = ticketViewFlipAdapter;
    }

    public void tryLoadingMore() {
        Log2.logWarning(TAG, "tryLoadingMore");
        // Loads older posts only after the first update, while no fetch is running, and when the
        // stored pagination says more exist. The oldest group id becomes the before-id, which
        // EventPostsCacheFetcher sends as the older-than bound.
        if (mCommentsHaveLoaded && !mCommentFetcher.isFetching() && mPagination != null && mPagination.getHasMore()) {
            mCommentFetcher.fetch(FeedPageRequest.loadMore(mPagination.getOldestGroupId()));
        }
    }

    public RecyclerView.Adapter wrapAdapter(WrappableAdapter adapter) {
        // The given adapter's items go in front of the feed items. The compound adapter is
        // returned because it is the one the RecyclerView must display.
        mAdapter.setAdapter(adapter);

        return mAdapter;
    }

    private void likeActivityFeedItem(ActivityFeedItem feedItem, boolean isLiked) {
        BitApiClient.fromContext(mActivity)
                    .updateLikeStatus(
                            feedItem.getId(),
                            isLiked,
                            new ApiCallback<JsonObject>() {
                                @Override
                                public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                                    // Unlike the group path, the item is flipped and counted
                                    // without comparing its current state, so each successful
                                    // request moves the count by exactly one.
                                    feedItem.setIsLikedByUser(isLiked);
                                    feedItem.incrementLikeCountByAmount(isLiked ? 1 : -1);
                                    DatabaseHelper.getInstance(mActivity).updateActivityFeedLikeStatus(feedItem, true);
                                }

                                @Override
                                public void onError(Call<JsonObject> call, ApiError apiError) {
                                    // Errors are only logged; the item keeps its previous state
                                    // and count.
                                    Log2.logObject("backend sucks balls");
                                }
                            });

    }

    private void onActionRequiresLogin() {
        if (mActionRequiresLoginListener != null) {
            // The prompt points back to this event's screen and marks login as required; the same
            // string is used as both name and message.
            ActionConfig config =
                    new ActionConfig(UserRoutes.eventUri(mEventId))
                            .setName(mActivity.getString(R.string.login_to_like_and_comment_on_posts))
                            .setMessage(mActivity.getString(R.string.login_to_like_and_comment_on_posts))
                            .setRequirement(ActionConfig.Requirement.REQUIRED);

            mActionRequiresLoginListener.onActionRequiresLogin(mActivity, mBaseFragment, null, config);
        }
    }

    private void onFirstLoad() {
        mCommentsHaveLoaded = true;
    }

    private void onUpdate(Fetcher.Update<EventPostsCacheFetcher.Data> response) {
        Log2.logWarning(TAG, "got update, successful?", response.isSuccessful());
        // Failed updates are ignored, so the adapter keeps showing what it had before.
        if (response.isSuccessful()) {
            // mActivityFeedGroups stays null until the first successful update, so this is true
            // exactly once.
            boolean isSingleLoad = mActivityFeedGroups == null;

            // Never null here, because Data.getGroups substitutes an empty list for null.
            mActivityFeedGroups = response.requireResponse().getGroups();
            mPagination = response.requireResponse().getPagination();

            if (isSingleLoad) {
                onFirstLoad();
            }

            Log2.logWarning(TAG, "updatedAt:", response.time());

            // The adapter receives the full list each time and works out the changed, inserted and
            // removed ranges from the old and new counts.
            mAdapter.setItems(mActivityFeedGroups);

            // An update with zero groups does not complete the subject, so subscribers keep
            // waiting until posts exist.
            if (response.requireResponse().getGroups().size() > 0 && !mFirstPostsLoadedSingleSubject.hasValue()) {
                mFirstPostsLoadedSingleSubject.onSuccess(true);

            }

        }
    }


    private void setLikesListener() {
        // The first handler serves single items and the second serves whole groups. Both record
        // analytics before the login check, so clicks by unregistered users are tracked too.
        // Returning true means a like request was sent; false covers unexpected item types and
        // users who are not registered.
        mAdapter.setOnLikeClickListener((givenItem, isLiked) -> {
            FeedItemInterface feedItemInterface = (FeedItemInterface) givenItem;

            mActivity.getAnalyticsHelper().trackFeedInteraction(mActivity, feedItemInterface, "event:" + mEventId);
            mActivity.getAnalyticsHelper().trackEvent("Item Click", "Like");

            if (Credentials.getCurrent().isRegistered()) {
                // Only an ActivityFeedItem can be liked through the API; other FeedItemInterface
                // types are reported and refused.
                if (feedItemInterface instanceof ActivityFeedItem) {
                    mActivity.getAnalyticsHelper().trackFeedItemLike(mActivity, (ActivityFeedItem) feedItemInterface);
                    likeActivityFeedItem(((ActivityFeedItem) feedItemInterface), isLiked);
                    return true;
                }

                Log2.reportException(new IllegalArgumentException("feedItemInterface must be instance of ActivityFeedItem"));
                return false;

            }

            // Unregistered users get the login prompt here instead of a request.
            onActionRequiresLogin();
            return false;
        }, (givenGroup, isLiked) -> {
            FeedGroupInterface feedGroupInterface = (FeedGroupInterface) givenGroup;

            mActivity.getAnalyticsHelper().trackFeedInteraction(mActivity, feedGroupInterface, "event:" + mEventId);
            mActivity.getAnalyticsHelper().trackEvent("Item Click", "Like");

            if (Credentials.getCurrent().isRegistered()) {
                if (feedGroupInterface instanceof ActivityFeedGroup) {
                    makeGroupLikeApiRequest(((ActivityFeedGroup) feedGroupInterface), isLiked);
                    return true;
                }

                Log2.reportException(new IllegalArgumentException("feedGroupInterface must be instance of ActivityFeedGroup"));
                return false;

            }

            onActionRequiresLogin();
            return false;
        });

    }

}

/*
 * Shows a user's activity feed in a RecyclerView, with a track/untrack button row at position 0
 * and a suggested-friends card that can be inserted at position 1 after the viewer starts
 * tracking. setItems rebuilds the whole list and notifies diff listeners. The track button holder
 * flips tracking optimistically, sends the change to the API, then shows the card (fetching
 * friends once and caching them) or hides it. Card visibility is kept in step between mItems and
 * mSuggestedArtistsCardVisible. The latest card holder is kept so the adapter can ask whether any
 * suggestions remain. All other rows fall through to BaseFeedAdapter.
 */
package com.elvavik.screen.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.feed.ActivityFeedEntry;
import com.elvavik.library.core.model.feed.FeedGroupInterface;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.view.CheckButton;
import com.elvavik.library.core.viewholder.AlwaysWrapLinearLayoutManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.DiffAdapter;
import com.trello.navi2.NaviComponent;
import unnamed.BaseFeedAdapter;
import unnamed.FeedEventListener;
import unnamed.FeedImageLoader;
import unnamed.FeedItemOptions;
import unnamed.FeedListItem;
import unnamed.FeedTextFormatter;
import unnamed.FriendsCallback;
import unnamed.FriendsRequest;
import unnamed.ImageLoader;
import unnamed.FixedImageSizeEstimate;
import unnamed.ImageSizeEstimate;
import unnamed.ListUtils;
import unnamed.Log2;
import unnamed.PreviewListAdapter;
import unnamed.PreviewViewHolder;
import unnamed.ResultCallback2;
import unnamed.SimpleAction;

public class UserFeedAdapter extends BaseFeedAdapter implements DiffAdapter {
    // CONSTANTS
    private static final String TAG = "UserFeedAdapter";

    /**
     * Position of the suggested-friends card, directly below the track button row, which setItems
     * always places at index 0.
     */
    private static final int SUGGESTED_ARTISTS_SECTION_INDEX = 1;

    private User mUser;

    /**
     * A set, so registering the same listener twice is rejected; notification order is not
     * defined.
     */
    private HashSet<DiffAppliedListener> mOnDiffedListeners = new HashSet<>();

    private ResultCallback2 mUserOnItemClickListener;
    /**
     * These two marker items are created once and reused, so indexOf and remove can find the same
     * instance that was added.
     */
    private UserFeedItem mTrackButtonItem;
    private UserFeedItem mInviteFriendsItem;
    BaseActivity mActivity;
    private BitApiClient mApiHelper;
    /**
     * The most recently created card holder, kept so showInviteFriendsSection can ask it whether
     * any suggestions are still left.
     */
    private SuggestedFriendsCardViewHolder mSuggestedFriendsCardViewHolder;
    /**
     * Cached result of the friends request; null means not fetched yet or the last fetch failed,
     * which makes the next show attempt fetch again.
     */
    private List<User> mSuggestedFriends;
    /**
     * True exactly while mInviteFriendsItem is meant to be in mItems at
     * SUGGESTED_ARTISTS_SECTION_INDEX; setItems reads it to re-insert the card after a rebuild.
     */
    private boolean mSuggestedArtistsCardVisible = false;
    /**
     * While true, showInviteFriendsSection returns early so the card is not inserted from stale
     * data before the request answers.
     */
    private boolean mSuggestedFriendsLoading = false;

    /**
     * Receives the friends request result and also stored-list replays from
     * loadFriendsThenShowSuggestedFriendsSection; the loading flag is cleared before showing or
     * hiding so showInviteFriendsSection does not bail out.
     */
    private FriendsCallback<List<User>> mNewFriendListener = new FriendsCallback<List<User>>() {
        @Override
        public void onError(Throwable e) {
            // On failure the cache is dropped so a later tracking click retries the fetch, and any
            // visible card is removed.
            mSuggestedFriendsLoading = false;
            mSuggestedFriends = null;
            hideInviteFriendsSection();
        }

        @Override
        public void onSuccess(List<User> users) {
            mSuggestedFriendsLoading = false;
            mSuggestedFriends = users;
            showInviteFriendsSection();
        }
    };

    /**
     * The image loader and text formatter are built from the same activity and handed to the base
     * feed adapter; the API client is looked up from that activity too.
     */
    public UserFeedAdapter(final User user, final BaseActivity baseActivity, NaviComponent eventBus,
                           FeedEventListener feedEventListener) {
        super(baseActivity, eventBus, new FeedImageLoader(baseActivity), new FeedTextFormatter(baseActivity),
                feedEventListener);

        mActivity = baseActivity;
        mUser = user;

        mApiHelper = BitApiClient.fromContext(baseActivity);

        mTrackButtonItem = new UserFeedItem(UserFeedItem.TRACK_FRIEND_BUTTON);
        mInviteFriendsItem = new UserFeedItem(UserFeedItem.INVITE_FRIENDS);
    }

    private List<User> getSuggestedFriends() {
        return mSuggestedFriends;
    }

    /**
     * Does nothing unless the card is marked visible. The flag is cleared even if the item is not
     * found, and a removal is announced only when remove actually took the item out. This assumes
     * the card still sits at index 1.
     */
    private void hideInviteFriendsSection() {
        if (mSuggestedArtistsCardVisible) {
            mSuggestedArtistsCardVisible = false;
            if (mItems.remove(mInviteFriendsItem)) {
                notifyItemRemoved(SUGGESTED_ARTISTS_SECTION_INDEX);
            }
        }
    }

    /**
     * With no cached list, the request is sent and the loading flag blocks showing until
     * mNewFriendListener answers; with a cached list, the success path is replayed synchronously.
     */
    private void loadFriendsThenShowSuggestedFriendsSection() {
        if (getSuggestedFriends() == null) {
            mSuggestedFriendsLoading = true;
            new FriendsRequest().fetch(mActivity, mNewFriendListener);
        } else {
            mNewFriendListener.onSuccess(mSuggestedFriends);
        }
    }

    /**
     * Full refresh, after which every diff listener gets zeros for the first three arguments and
     * the current item count for the last two, e.g. 0,0,0,6,6 for six items.
     */
    private void notifyDataChangedAndDiffListeners() {
        notifyDataSetChanged();
        for (DiffAdapter.DiffAppliedListener listener : mOnDiffedListeners) {
            listener.onDiffApplied(0, 0, 0, mItems.size(), mItems.size());
        }
    }

    /**
     * Inserts the card only when all of these hold: no request in flight, at least one row besides
     * the track button exists, the card is not already shown, and the friends list is non-empty.
     */
    private void showInviteFriendsSection() {
        if (mSuggestedFriendsLoading) {
            return;
        }
        List<User> friends = getSuggestedFriends();
        if (mItems.size() > SUGGESTED_ARTISTS_SECTION_INDEX && !mSuggestedArtistsCardVisible && !ListUtils.isNullOrEmpty(friends)) {
            // Do not show the card if there are no suggested friends left to show
            boolean shouldShow = mSuggestedFriendsCardViewHolder == null || mSuggestedFriendsCardViewHolder.shouldLoadView(getSuggestedFriends());
            if (shouldShow) {
                if (mInviteFriendsItem == null) {
                    mInviteFriendsItem = new UserFeedItem(UserFeedItem.INVITE_FRIENDS);
                }
                // Placed at index 1, which shifts the first feed row down; the insert notification
                // must use the same index.
                mItems.add(SUGGESTED_ARTISTS_SECTION_INDEX, mInviteFriendsItem);
                mSuggestedArtistsCardVisible = true;
                notifyItemInserted(SUGGESTED_ARTISTS_SECTION_INDEX);
            }
        }
    }

    @Override
    public boolean addOnDiffAppliedListener(DiffAppliedListener onDiffListener) {
        return mOnDiffedListeners.add(onDiffListener);
    }

    /**
     * Wraps a feed group as the entry of a new list item with no type set, so the base adapter
     * renders it.
     */
    @Override
    public FeedListItem convertGroupToFeedListItem(FeedGroupInterface group) {
        FeedListItem item = new FeedListItem();
        item.setEntry(group);
        return item;
    }

    /**
     * The per-entry header is turned off for entries in this feed.
     */
    @Override
    public FeedItemOptions createFeedViewOptions() {
        return FeedItemOptions.builder()
                .setShowHeader(false)
                .build();
    }

    @Override
    public ImageSizeEstimate getAverageFeedItemImageSizeEstimate() {
        return new FixedImageSizeEstimate(mActivity, 0.0F);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Stores the new user and rebinds the track button row, whose bind() re-reads the friend
     * status from mUser.
     */
    public void notifyUserChanged(User user) {
        mUser = user;
        int position = mItems.indexOf(mTrackButtonItem);
        notifyItemChanged(position);
    }

    /**
     * The card and track button rows are bound here from adapter state (cached friends, current
     * mUser); every other row is bound by the base adapter.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SuggestedFriendsCardViewHolder) {
            ((SuggestedFriendsCardViewHolder) holder).loadView(getSuggestedFriends());
        } else if (holder instanceof TrackButtonViewHolder) {
            ((TrackButtonViewHolder) holder).bind();
        }else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types 301 and 302 come from the UserFeedItem markers; any other type is created by
        // the base adapter.
        switch (viewType) {
            case UserFeedItem.TRACK_FRIEND_BUTTON: {
                return new TrackButtonViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.header_sub_track_button,
                    parent, false));
            }
            case UserFeedItem.INVITE_FRIENDS: {
                // The new holder replaces the stored one, so later visibility checks use the card
                // created most recently.
                mSuggestedFriendsCardViewHolder = new SuggestedFriendsCardViewHolder(
                    LayoutInflater.from(mActivity).inflate(R.layout.card_invite_friends_recycler_view, parent, false))
                    .setOnUserClick((Object clicked)-> {
                            // The preview list only holds User objects, so the cast holds; clicks
                            // are ignored when no listener is set.
                            User user = (User) clicked;
                            if (mUserOnItemClickListener !=null){
                                mUserOnItemClickListener.onResult(user);
                            }
                    })
                    .setOnTrackClick((Object clicked)-> {
                        User user = (User) clicked;
                        // Sends the track request for this single suggested user; on error only a
                        // toast is shown, and the preview list has already dropped the user.
                        mApiHelper.trackFriend(user.getId(), new ApiCallback<JsonObject>() {
                            @Override
                            public void onError(Call<JsonObject> call, ApiError error) {
                                if (mActivity != null) {
                                    Toast.makeText(mActivity, mActivity.getString(R.string.unfortunately_an_error_has_occurred), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                                if (mActivity != null) {
                                    // Status 1 is the same value TrackButtonViewHolder treats as
                                    // tracking; it is set locally before the database update so
                                    // both agree.
                                    user.setFriendStatus(1);
                                    DatabaseHelper.getInstance(mActivity).updateFriendTrackingStatus(user, true);
                                    Toast.makeText(mActivity, mActivity.getString(R.string.tracking_artistname, user.getFullName()),
                                        Toast.LENGTH_SHORT).show();
                                    mActivity.getAnalyticsHelper().trackFollow(mActivity, user);
                                }
                            }
                        });
                    })
                    .setOnEmpty(() -> hideInviteFriendsSection());
                return mSuggestedFriendsCardViewHolder;
            }
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    public boolean removeOnDiffAppliedListener(DiffAppliedListener onDiffListener) {
        return mOnDiffedListeners.remove(onDiffListener);
    }

    public void setItemClickListener(ResultCallback2 listener){
        mUserOnItemClickListener = listener;
    }

    /**
     * @param items   - new list
     * @param hasMore - show progressbar?
     */
    public void setItems(List<ActivityFeedGroup> items, boolean hasMore) {
        // Dereferences items, so a null list throws here before the current list is cleared.
        Log2.logWarning(TAG, "setItems", items.size(), "hasMore", hasMore);
        mItems.clear();
        if (!mItems.contains(mTrackButtonItem)) {
            mItems.add(mTrackButtonItem);
        }
        for (FeedGroupInterface item : items) {
            mItems.add(convertGroupToFeedListItem(item));
        }
        if (hasMore) {
            mItems.add(mLoading);
        }
        // Inserted after the loading row is appended so it lands at index 1 rather than being
        // pushed to the end.
        if (mSuggestedArtistsCardVisible) {
            mItems.add(SUGGESTED_ARTISTS_SECTION_INDEX, mInviteFriendsItem);
        }
        notifyDataChangedAndDiffListeners();
    }

    /**
     * Row at position 0 that shows whether the viewer tracks mUser and toggles tracking when
     * pressed.
     */
    public class TrackButtonViewHolder extends RecyclerView.ViewHolder {
        /**
         * Local view of the tracking state; it can run ahead of mUser's status until the API
         * answers, and is reset from mUser on error.
         */
        private boolean mTrackingFriend;
        private CheckButton mTrackButton;

        public TrackButtonViewHolder(View view) {
            super(view);
            mTrackButton = view.findViewById(R.id.hstb_track_button);
            // Bound once here because the click listener below reads mTrackingFriend;
            // onBindViewHolder rebinds later from mUser.
            bind();
            // Optimistic update: the button flips at once, then the request is sent with status 1
            // for tracking or 3 for untracking, and the card is shown or hidden to match.
            mTrackButton.setOnClickListener(v -> {
                mTrackingFriend = !mTrackingFriend;
                updateTrackingButton();
                mActivity.getAnalyticsHelper().trackEvent("Button Click", "Track User");
                int trackingStatus = mTrackingFriend ? 1 : 3;
                makeApiRequest(trackingStatus);
                if (mTrackingFriend) {
                    loadFriendsThenShowSuggestedFriendsSection();
                } else {
                    hideInviteFriendsSection();
                }
            });
        }

        private void bind() {
            mTrackingFriend = mUser.getFriendStatus() == 1;
            updateTrackingButton();
        }

        /**
         * Exactly one of the two id lists holds the user's id: the tracked list for status 1, the
         * untracked list for any other status.
         */
        private void makeApiRequest(int trackingStatus) {
            BitApiClient instance = BitApiClient.fromContext(mActivity);
            ArrayList<Integer> trackedIds = new ArrayList<>();
            ArrayList<Integer> untrackedIds = new ArrayList<>();
            if (trackingStatus == 1) {
                trackedIds.add(mUser.getId());
            } else {
                untrackedIds.add(mUser.getId());
            }
            instance.updateFriendTracking(trackedIds, untrackedIds, new ApiCallback<JsonObject>() {
                @Override
                public void onError(Call<JsonObject> call, ApiError error) {
                    Log2.logTrace("Tracking/Untracking error --------> ", error.getThrowable());
                    // mUser's status is only changed on success, so reading it back here reverts
                    // the button to the last confirmed state.
                    mTrackingFriend = mUser.getFriendStatus() == 1;
                    updateTrackingButton();
                }

                @Override
                public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                    Log2.logTrace("Tracking/Untracking response --------> ", response);
                    ArrayList<User> trackedArtists = new ArrayList<>();

                    // Persists the new status on the shared User and in the database; only status
                    // 1 counts as a follow for analytics.
                    mUser.setFriendStatus(trackingStatus);
                    trackedArtists.add(mUser);
                    DatabaseHelper.getInstance(mActivity).updateFriendsTrackingStatus(trackedArtists);
                    if (trackingStatus == 1) {
                        mActivity.getAnalyticsHelper().trackFollow(mActivity, mUser);
                    }
                    // Resets the stored activity feed cursor to 0 after a tracking change.
                    AppPreferences.peekInstance().getMediaStore().setActivityFeedCursor(0L);
                }
            });
        }

        /**
         * Both the checked state and the label come from mTrackingFriend, so the two always agree.
         */
        private void updateTrackingButton() {
            Log2.logWarning(TAG, "updating tracking button", mTrackingFriend, mUser);
            mTrackButton.setChecked(mTrackingFriend);
            mTrackButton.setCheckedButtonText(mActivity.getString(mTrackingFriend ? R.string.tracking : R.string.track));
        }
    }

    /**
     * List item that either wraps a feed entry or carries only a view type, used for the button
     * row and the card.
     */
    public class UserFeedItem extends FeedListItem {
        /**
         * These values are returned as view types and matched in onCreateViewHolder, so they must
         * not overlap the base adapter's types.
         */
        public static final int TRACK_FRIEND_BUTTON = 301;
        public static final int INVITE_FRIENDS = 302;

        public UserFeedItem(ActivityFeedEntry entry) {
            this.setEntry(entry);
        }

        public UserFeedItem(int type) {
            this.setType(type);
        }
    }

    /**
     * Card row holding a nested vertical list of suggested users, each with a track button.
     */
    public class SuggestedFriendsCardViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRecyclerView;

        private PreviewListAdapter mFriendsToInviteAdapter;
        private ResultCallback2 mUserClickListener;
        private ResultCallback2 mButtonClickListener;
        /**
         * Supplies title, subtitle, image and button behaviour for each preview row; every row is
         * clickable and its button is always enabled with the track label.
         */
        private PreviewViewHolder.Listener mUserViewModel = new PreviewViewHolder.Listener<User>() {
            
            @Override
            public String getButtonTitle(User data) {
                return mActivity.getString(R.string.track);
            }

            @Override
            public boolean isButtonEnabled(User data) {
                return true;
            }

            // Forwards to the adapter's track handler, then removes the user from the preview list
            // so the same user is not offered again.
            @Override
            public void onButtonClicked(User data) {
                if (mButtonClickListener != null){
                    mButtonClickListener.onResult(data);
                }
                mFriendsToInviteAdapter.removeObject(data);
            }

            @Override
            public boolean isClickable(User data) {
                return true;
            }

            @Override
            public void onListItemClick(User data) {
                if (mUserClickListener != null){
                    mUserClickListener.onResult(data);
                }
            }

            @Override
            public void shouldLoadImage(ImageView image, User data) {
                ImageLoader.with(image.getContext())
                        .load(data.getMediaImageUrl())
                        .into(image);
            }

            @Nullable
            @Override
            public String getSubtitle(User data) {
                return data.getLocation();
            }

            @Nullable
            @Override
            public String getTitle(User data) {
                return data.getFullName();
            }
        };

        public SuggestedFriendsCardViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = itemView.findViewById(R.id.csa_recycler_view);
            // Nested scrolling is off and the layout manager wraps its content so the inner list
            // lays out fully inside the outer feed.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setHasFixedSize(false);
            mFriendsToInviteAdapter = new PreviewListAdapter(mActivity, mUserViewModel);
            mRecyclerView.setLayoutManager(new AlwaysWrapLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
            mRecyclerView.setAdapter(mFriendsToInviteAdapter);
            TextView title = itemView.findViewById(R.id.csa_title);
            title.setText(R.string.suggested_friends);
        }

        /**
         * Called on every bind; it attaches the preview adapter to the list and replaces its items
         * with the given friends.
         */
        public void loadView(List<User> friends) {
            mFriendsToInviteAdapter.attachToRecyclerView(mRecyclerView);
            mFriendsToInviteAdapter.setItems(friends);
        }

        /**
         * Setters return this so onCreateViewHolder can chain them.
         */
        public SuggestedFriendsCardViewHolder setOnEmpty(SimpleAction listener) {
            mFriendsToInviteAdapter.withEmptyListener(listener);
            return this;
        }

        public SuggestedFriendsCardViewHolder setOnTrackClick(ResultCallback2 listener) {
            mButtonClickListener = listener;
            return this;
        }
        
        public SuggestedFriendsCardViewHolder setOnUserClick(ResultCallback2 listener) {
            mUserClickListener = listener;
            return this;
        }

        /**
         * @param friends the suggested friends
         * @return if the view should still be loaded
         */
        public boolean shouldLoadView(List<User> friends) {
            // True only for a non-empty list whose size differs from the preview adapter's removed
            // count. For example, 5 friends with 2 removed gives true, while 5 removed gives
            // false. A null or empty list gives false.
            if (friends != null && !friends.isEmpty()) {
                Log2.logTrace(TAG, friends, mFriendsToInviteAdapter.getRemovedCount());
                return mFriendsToInviteAdapter == null || friends.size() != mFriendsToInviteAdapter.getRemovedCount();
            }
            return false;
        }
    }
}

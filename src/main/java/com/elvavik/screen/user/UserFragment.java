/*
 * Shows one user's profile header and activity feed. Arguments supply the user id and a known
 * User. initLayout builds the list and creates a UserFetcher, whose updates refresh the header and
 * adapter when the user differs, and a UserFeedFetcher, whose updates flow through onUpdate into
 * the adapter. Fetchers and adapter are created once and reused when the layout is rebuilt, and
 * their subscriptions are disposed on destroy. Pull-to-refresh refetches the feed without cursors,
 * and load-more pages older groups using the stored pagination.
 */
package com.elvavik.screen.user;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.view.SimpleList;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import unnamed.ActivityNavigator;
import unnamed.FeedActionPresenter;
import unnamed.ErrorConsumer;
import unnamed.FeedSource;
import unnamed.FragmentFactory;
import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.FeedPageRequest;
import unnamed.ImageLoader;
import unnamed.Log2;
import unnamed.SpacingDecoration;
import unnamed.UserRoutes;

public class UserFragment extends BaseChildFragment implements AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = "UserFragment";
    private static final String USER_ID_EXTRA = "user_id";
    private static final String USER_EXTRA = "user";
    private AppBarLayout mAppBarLayout;
    private int mUserId;
    private User mUser;
    private UserFeedAdapter mAdapter;
    private SimpleList mSimpleList;

    private UserFeedFetcher.Data mData;
    private UserFeedFetcher mUserFeedFetcher;
    private UserFetcher mUserFetcher;


    public static UserFragment create(int userId, User user, BitBundle extras) {
        return (UserFragment) factory(user, extras).create();
    }

    /**
     * Returns a deferred builder; user must be non-null because its id is read when the factory
     * runs, and extras, when given, are written into the same argument bundle after the id and
     * user.
     */
    public static FragmentFactory factory(User user, BitBundle extras) {
        return () -> {
            Bundle args = new Bundle();
            args.putInt(USER_ID_EXTRA, user.getId());
            args.putParcelable(USER_EXTRA, user);

            if (extras != null) {
                extras.writeToBundle(args);
            }

            UserFragment userFragment = new UserFragment();
            userFragment.setArguments(args);
            return userFragment;
        };
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {
        // Restores id and user from the arguments set by factory; mUser can later be replaced by
        // UserFetcher updates.
        mUserId = getArguments().getInt(USER_ID_EXTRA);
        mUser = getArguments().getParcelable(USER_EXTRA);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user;
    }

    @Override
    public String getScreenName() {
        return "User Screen";
    }

    @Override
    public String getToolbarTitle() {
        // Falls back to the generic users label until a user is known.
        if (mUser != null) {
            return mUser.getFullName();
        }
        return getString(R.string.users);
    }

    private void onUpdate(Fetcher.Update<UserFeedFetcher.Data> update) {
        // Computed before mData is assigned, so it is true only for a successful update that
        // arrives while mData is still null.
        boolean firstUpdate = update.isSuccessful() && mData == null;
        // The refresh indicator stops on any update that is not still loading, whether it
        // succeeded or failed.
        if (!update.isLoading()) {
            mSimpleList.setRefreshing(false);
        }

        if (update.isSuccessful()) {
            mData = update.response();
            mAdapter.setItems(mData.getGroups(), mData.getPagination().getHasMore());
        } else if (mAdapter != null) {
            mAdapter.hideLoadingSpinner();
        }

        if (firstUpdate) {
            onFirstLoad();
        }
    }

    private void onFirstLoad() {
        mSimpleList.getLoadingSpinner().setVisibility(View.GONE);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) mRoot.findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(getToolbarTitle());
        }
        mAppBarLayout = (AppBarLayout) mRoot.findViewById(R.id.appbar);

        mSimpleList = (SimpleList) findViewById(R.id.fu_list);

        // The adapter outlives view recreation; building it only when null keeps its items and
        // presenter across initLayout calls.
        if (mAdapter == null) {
            ActivityNavigator activityNavigator = new ActivityNavigator(mActivity, generateBitBundle(), this) {
                @Override
                public void openUser(BaseActivity activity, FeedSource feedSource, int userId, User knownUser) {
                    // Opening the user already shown here is ignored, so a link to this same user
                    // does not open another copy of this screen.
                    if (userId != UserFragment.this.mUserId) {
                        super.openUser(activity, feedSource, userId, knownUser);
                    }
                }
            };
            mAdapter = new UserFeedAdapter(mUser, mActivity, this, new FeedActionPresenter(mActivity, this, this, "user_feed", generateBitBundle(), activityNavigator));
        }

        mSimpleList.setUp(SimpleList.newBuilder()
                .setRefreshCheck(() -> {
                    mActivity.getAnalyticsHelper().trackEvent("Refresh Pull", "User List");
                    // Pull-to-refresh records an analytics event, then asks for a refresh request,
                    // which sends no cursors.
                    mUserFeedFetcher.fetch(FeedPageRequest.refresh());
                    return true;
                })
                .setTitle(getString(R.string.no_recent_activity))
                .setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setRefreshDelay(300)
                .setLoadMoreCheck(() -> {
                    // Each load-more check also asks for the user with request 1, which
                    // UserFetcher answers with TRUE from shouldCallGetNewData.
                    mUserFetcher.fetch(1);
                    // Pages only when a page is loaded, more exist and no feed fetch is running,
                    // using the oldest group id as the before cursor; otherwise it returns false
                    // and fetches nothing.
                    if (mData != null && mData.getPagination().getHasMore() && !mUserFeedFetcher.isFetching()) {
                        mUserFeedFetcher.fetch(FeedPageRequest.loadMore(mData.getPagination().getOldestGroupId()));
                        return true;
                    }
                    return false;
                })
                .build());
        mSimpleList.getRecyclerView().addItemDecoration(new SpacingDecoration(requireContext()));

        // UserFetcher is created and subscribed only once; the subscription is disposed on
        // destroy.
        if (mUserFetcher == null) {
            mUserFetcher = new UserFetcher(mUserId, () -> mActivity, UserFragment.this);
            getDisposablesForOnDestroy().add(mUserFetcher.getUpdateObservable().subscribe(update -> {
                if (update.isSuccessful()) {
                    // Only a user that differs from the current one by equals triggers the header
                    // reload and adapter notification, so repeated identical updates change
                    // nothing.
                    if (!mUser.equals(update.response())) {
                        Log2.logWarning(TAG, "user update", update.response());
                        mUser = update.response();
                        loadUserView();
                        mAdapter.notifyUserChanged(mUser);
                    }
                }
            }, new ErrorConsumer(TAG)));

            mUserFetcher.fetch(1);
        } else {
            // On a rebuilt layout the existing fetcher is asked again only when no user is known
            // yet.
            if (mUser == null) {
                mUserFetcher.fetch(1);
            }
        }

        // The header is filled from the argument user right away, before any fetch result.
        if (mUser != null) {
            loadUserView();
        }

        if (mUserFeedFetcher == null) {
            mUserFeedFetcher = new UserFeedFetcher(mUserId, () -> mActivity, UserFragment.this);
            // Created once like UserFetcher; its updates go through onUpdate.
            getDisposablesForOnDestroy().add(mUserFeedFetcher.getUpdateObservable().subscribe(update -> onUpdate(update)));
            mUserFeedFetcher.fetch(FeedPageRequest.refresh(), true);
        }

        // When the layout is rebuilt while the fetcher is idle, the last good update is replayed
        // so the new list shows the loaded feed without another request.
        if (!mUserFeedFetcher.isFetching() && mUserFeedFetcher.getLastGoodUpdate() != null) {
            onUpdate(mUserFeedFetcher.getLastGoodUpdate());
        }

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Receives the app bar offset only between onStart and onStop, since the listener is added
        // and removed there.
        mSimpleList.setSwipeEnabled(offset);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mAppBarLayout != null) {
            mAppBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    public Uri getNavigatorRoute() {
        return UserRoutes.userUri(mUserId);
    }

    private void loadUserView() {
        // Runs for the argument user and again whenever UserFetcher delivers a different user,
        // recording it with analytics and refreshing the toolbar title.
        mAnalyticsHelper.trackUser(mActivity, mUser);
        if (getToolbar() != null) {
            getToolbar().setTitle(getToolbarTitle());
        }

        ImageView bigImageView = (ImageView) mRoot.findViewById(R.id.wup_big_image);
        ImageView insetImageView = (ImageView) mRoot.findViewById(R.id.wup_inset_image);
        TextView bigToolbarTitleView = (TextView) mRoot.findViewById(R.id.toolbar_anchored_title);
        TextView locationView = (TextView) mRoot.findViewById(R.id.wup_location);

        bigToolbarTitleView.setText(mUser.getFullName());


        if (mUser.getLocation() != null) {
            locationView.setText(mUser.getLocation());
        } else {
            locationView.setVisibility(View.GONE);
        }

        // The int casts below truncate this dimension to whole pixels for the inset resize.
        float lilAnchoredImageSize = mActivity.getResources().getDimension(R.dimen.user_profile_inset_image_size);

        String imageUrl = null;
        // Photo source priority: a positive image id wins, then a Facebook id; for example, image
        // id 0 with a Facebook id uses the Graph picture URL, and neither leaves imageUrl null.
        if (mUser.getImageId() > 0) {
            imageUrl = String.format("https://photos.media.example/large/%s.jpeg", mUser.getImageId());
        } else if (mUser.getFacebookId() != null) {
            imageUrl = String.format("https://graph.facebook.com/%s/picture?type=large", mUser.getFacebookId());
        }

        if (imageUrl != null) {
            // The same URL feeds both images, with the inset resized to a square of the inset
            // dimension.
            ImageLoader.with(mActivity).setTag(imageUrl).into(bigImageView);
            ImageLoader.with(mActivity).resize((int) lilAnchoredImageSize, (int) lilAnchoredImageSize).setTag(imageUrl).into(insetImageView);
        } else {
            // Without any photo only the inset gets a placeholder; the big image is left
            // unchanged.
            insetImageView.setImageResource(R.drawable.user_placeholder_round);
        }


    }

    @Override
    public boolean tryToReplaceSelfWithFragment(BaseChildFragment fragment, FragmentTransactionOptions options) {
        // Both navigation methods delegate to FragmentNavigation with this fragment as the host.
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, fragment, options);
    }

    @Override
    public boolean tryToAddFragmentOnTop(BaseChildFragment fragment, FragmentTransactionOptions options) {
        return FragmentNavigation.tryToAddFragmentOnTop(this, fragment, options);
    }
}

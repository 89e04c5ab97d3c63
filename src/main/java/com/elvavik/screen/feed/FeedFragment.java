/*
 * Shows the signed-in user's activity feed in a pull-to-refresh list, with a post composer at the
 * top. initLayout builds the adapter and fetcher once, wires the refresh and load-more gestures to
 * fetch requests, and subscribes onUpdate to the fetcher's updates for the life of the view. It
 * then starts with an update request. onUpdate keeps the latest Data in mData, which the load-more
 * check and the empty-view logic both read.
 */
package com.elvavik.screen.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.view.SimpleList;
import com.elvavik.library.core.view.UserPostView;

import unnamed.ErrorConsumer;
import unnamed.FeedActionPresenter;
import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.Log2;
import unnamed.SpacingDecoration;
import io.reactivex.rxjava3.disposables.Disposable;

public class FeedFragment extends BaseChildFragment {

    public static final int MAKE_POST = 56;
    private static final String TAG = "FeedFragment";

    /**
     * Kept across view recreation: initLayout creates it only while it is null and nothing here
     * clears it, so a rebuilt view reuses the same fetcher.
     */
    private FeedFetcher mFetcher;

    public static FeedFragment create() { return new FeedFragment(); }

    private FeedAdapter mAdapter;

    private SimpleList mSimpleList;

    /**
     * Last successful snapshot. It stays null until the first success, which is how onUpdate
     * detects the initial load.
     */
    private FeedFetcher.Data mData;

    @Override
    public boolean isBackButtonVisible() { return false; }

    @Override
    public boolean requiresUserCredentials() { return true; }

    @Override
    public int getStatusBarColor() { return R.color.status_bar_flat_color; }

    @Override
    public void prepareFragment(Bundle savedInstanceState) { }

    @Override
    public int getLayoutResId() { return R.layout.fragment_feed; }

    @Override
    public String getToolbarTitle() { return getString(R.string.activity_feed); }

    @Override
    public String getScreenName() { return "Activity Feed Tab"; }

    @Override
    public boolean tryToAddFragmentOnTop(BaseChildFragment f, FragmentTransactionOptions options) { return FragmentNavigation.tryToAddFragmentOnTop(this, f, options); }

    @Override
    public boolean tryToReplaceSelfWithFragment(BaseChildFragment f, FragmentTransactionOptions options) { return FragmentNavigation.tryToReplaceSelfWithFragment(this, f, options); }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        mSimpleList = (SimpleList) findViewById(R.id.ff_list);

        if(mAdapter == null) {
            mAdapter = new FeedAdapter(
                    mActivity,
                    this,
                    new FeedActionPresenter(
                            mActivity,
                            this,
                            this,
                            "main_feed",
                            generateBitBundle()
                    )
            );
        }

        UserPostView userPostView = (UserPostView) requireViewById(R.id.ff_post_view);

        userPostView.bindPostView();
        userPostView.setPostView(R.string.post_something);

        // fetch request types: 0 = load more, 1 = refresh, 2 = update
        mSimpleList.setUp(SimpleList.newBuilder()
                .setRefreshCheck(() -> {
                    // Refresh always fetches and always reports the gesture as handled. mFetcher
                    // is assigned later in this same method, before any gesture can fire.
                    mFetcher.fetch(1);
                    return true;
                })
                .setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setLoadMoreCheck(() -> {
                    // Paging runs only after data exists, the server has reported more, and no
                    // fetch is running, so scrolling near the end cannot stack load-more requests.
                    if(mData != null && mData.getHasMore() && !mFetcher.isFetching()){
                        mFetcher.fetch(0);
                        return true;
                    } else {
                        return false;
                    }
                })
                .build()
        );
        mSimpleList.getEmptyListView().setText(getString(R.string.loading_recent_activity));


        RecyclerView.ItemAnimator animator = mSimpleList.getRecyclerView().getItemAnimator();

        // Change animations are turned off, so items rebound in place run no change animation;
        // animators of other types are left as they are.
        if(animator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        mSimpleList.getRecyclerView().addItemDecoration(new SpacingDecoration(requireContext()));

        if(mFetcher == null) {
            mFetcher = new FeedFetcher(
                    () -> mActivity,
                    this
            );
        }

        // The error handler stops the refresh and loading indicators and shows the no-activity
        // text, so a failed stream leaves no spinner on screen.
        final Disposable np = mFetcher.getUpdateObservable().subscribe(this::onUpdate, new ErrorConsumer(TAG, false, () -> {
            mSimpleList.setRefreshing(false);
            mSimpleList.getLoadingSpinner().setVisibility(View.GONE);
            mSimpleList.getEmptyListView().setText(R.string.no_recent_activity);
        }));

        // Disposed with the view, so each later initLayout subscribes afresh without keeping the
        // old subscription.
        getDisposablesForOnDestroyView().add(np);

        // The first request is an update, which shouldCallGetNewData sends to the network only
        // once the next-update time has passed, and otherwise only when the cache is empty.
        mFetcher.fetch(2);
    }

    private void onFirstLoad() {
        mSimpleList.getLoadingSpinner().setVisibility(View.GONE);
    }

    private void onUpdate(Fetcher.Update<FeedFetcher.Data> update) {
        // Computed before mData is replaced, so it is true only for the first successful update
        // since this fragment instance was created.
        boolean initialLoad = update.isSuccessful() && mData == null;

        // Every finished update, success or failure, stops both indicators and swaps the loading
        // text for the no-activity text.
        if(!update.isLoading()) {
            mSimpleList.getRefreshLayout().setRefreshing(false);
            mSimpleList.getLoadingSpinner().setVisibility(View.GONE);
            mSimpleList.getEmptyListView().setText(R.string.no_recent_activity);
        }

        if(update.isSuccessful()){
            mData = update.requireResponse();

            mAdapter.setItems(mData.getGroups(), mData.getHasMore());
        } else {
            // On failure mData keeps its previous snapshot, so the list keeps its last good groups
            // and only the error is logged.
            Log2.reportErrorIf(false, TAG, update.error());
        }

        // The empty view shows when nothing has loaded yet or the latest group list is empty.
        if(mData != null){
            mSimpleList.setEmptyListViewVisible(mData.getGroups().isEmpty());
        } else {
            mSimpleList.setEmptyListViewVisible(true);
        }

        if(initialLoad){
            onFirstLoad();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case MAKE_POST:
                Log2.logObject("make post result");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the adapter when the fragment is destroyed makes the next initLayout build a
        // fresh one.
        if(mAdapter != null) { mAdapter = null; }
    }
}

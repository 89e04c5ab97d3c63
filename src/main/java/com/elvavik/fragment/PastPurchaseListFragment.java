/*
 * Lists the user's past purchases in a load-more list with swipe-to-refresh. The rows are always
 * read from DatabaseHelper. initLayout shows the spinner and calls getPurchases, which starts an
 * API refresh once the stored expiry has passed and fills the adapter from the database straight
 * away. The ContentObserver registered on PURCHASES_URI in prepareFragment reloads the adapter
 * when that URI reports a change, and onDestroyView unregisters it. The API callbacks change only
 * flags, the expiry and view visibility. mMakingApiRequest connects those callbacks to
 * setViewVisibility when choosing between the spinner, the list and the empty view. A click goes
 * to PastPurchasesListActivity when that is the host; otherwise it opens PurchaseActivity.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.a.a.s;
import com.elvavik.PastPurchasesListActivity;
import com.elvavik.PurchaseActivity;
import com.elvavik.R;
import com.elvavik.adapter.PurchasesAdapter;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseFragment2;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.listener.ItemClickListener2;
import com.elvavik.object.GetPastPurchasesResponse;
import com.elvavik.object.Purchase;
import com.elvavik.provider.ContentUris2;
import com.elvavik.session.AppSession;
import com.elvavik.util.Logger;
import com.elvavik.view.EmptyListView;
import com.elvavik.view.LinearLayoutManagerWrapper;
import com.elvavik.view.LoadMoreRecyclerView;

import java.util.ArrayList;

public class PastPurchaseListFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener2<Purchase>,
        LoadMoreRecyclerView.OnLoadMoreTriggeredListener {


    private PurchasesAdapter                mPurchasesAdapter;
    private LoadMoreRecyclerView           mRecyclerView;
    private ProgressBar                    mProgressBar;
    private EmptyListView                  mEmptyListView;
    private SwipeRefreshLayout             mSwipeRefreshLayout;
    /**
     * This is true from the start of an API request until either callback runs, so an empty
     * adapter shows the spinner instead of the empty view while a request is pending.
     */
    private boolean                        mMakingApiRequest;

    public static PastPurchaseListFragment createInstance() {
        return new PastPurchaseListFragment();
    }

    @Override
    protected String getScreenName() {
        // Unlike the other screens, this one returns no screen name.
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.past_purchases);
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        // Passing true also delivers changes to URIs below PURCHASES_URI.
        mActivity.getContentResolver().registerContentObserver(ContentUris2.PURCHASES_URI, true, mContentObserver);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        mRecyclerView = (LoadMoreRecyclerView) mRoot.findViewById(R.id.recycler_view);
        mProgressBar = (ProgressBar) mRoot.findViewById(R.id.progress);
        mEmptyListView = (EmptyListView) mRoot.findViewById(R.id.basic_empty_list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.bit_teal));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setOnLoadMoreTriggeredListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), RecyclerView.VERTICAL, false));
        mPurchasesAdapter = new PurchasesAdapter(mActivity, this);
        mRecyclerView.setAdapter(mPurchasesAdapter);

        mEmptyListView.setEmptyListText(R.string.no_past_purchases);

        mProgressBar.setVisibility(View.VISIBLE);

        getPurchases();
    }

    private void getPurchases() {
        // The comparison is strict, and an expiry of 0 always lies in the past, so a zero value
        // triggers a refresh.
        if (AppSession.getInstance().getSettings().getPurchasesExpiry() < System.currentTimeMillis()) {
            getPurchasesFromApi(true);
        }
        // The database is read whether or not a request started, so cached rows appear while the
        // refresh is in flight.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getContext());
        loadAdapter(databaseHelper.getPurchases());
    }

    private void loadAdapter(ArrayList<Purchase> purchases) {
        // The hasMorePurchases flag goes to the adapter along with the rows.
        mPurchasesAdapter.setPurchases(purchases, AppSession.getInstance().getSettings().hasMorePurchases());
        setViewVisibility(purchases.size());
        // In landscape, when no detail is shown yet, the first purchase is opened automatically.
        // An empty list skips this, so get(0) is never reached without items.
        if (mActivity instanceof PastPurchasesListActivity && purchases.size() > 0) {
            PastPurchasesListActivity activity = (PastPurchasesListActivity) mActivity;
            if (activity.isLandscape() && !activity.purchaseDetailShown) {
                onItemClick(purchases.get(0));
            }
        }
    }

    /**
     * For example, with zero items and a request pending, the spinner and the list are visible and
     * the empty view is hidden. With zero items and no request pending, only the empty view shows.
     */
    private void setViewVisibility(int itemCount) {
        if (itemCount > 0) {
            mProgressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyListView.setVisibility(View.GONE);
        } else if (!mMakingApiRequest) {
            mProgressBar.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mEmptyListView.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mEmptyListView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void getPurchasesFromApi (final boolean refresh) {
        ApiClient client = new ApiClient(mActivity);
        // The flag is set before the call so that loadAdapter, which runs right after in
        // getPurchases, shows the spinner rather than the empty view.
        mMakingApiRequest = true;
        client.getPastPurchases(refresh, new ResponseListener<GetPastPurchasesResponse>() {
            @Override
            public void onResponse(GetPastPurchasesResponse response) {
                mMakingApiRequest = false;
                mSwipeRefreshLayout.setRefreshing(false);

                // 86400000 ms is 24 × 60 × 60 × 1000, which is one day.
                if (refresh) {
                    // list expires one day from now
                    AppSession.getInstance().getSettings().setPurchasesExpiry(System.currentTimeMillis() + 86400000L);
                }

                // Only an empty page recomputes visibility here: the flag has just turned false,
                // so an adapter that is still empty now shows the empty view.
                if (response.getPurchases().size() == 0) {
                    setViewVisibility(mPurchasesAdapter.getItemCount());
                }

                // The load-more listener is set again 1500 ms after every successful response,
                // both refreshes and pages.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.setOnLoadMoreTriggeredListener(PastPurchaseListFragment.this);
                    }
                }, 1500L);
            }

            @Override
            public void onErrorResponse(s requestError) {
                Logger.log("Error getting purchases from api", requestError.getMessage());
                mMakingApiRequest = false;
                mSwipeRefreshLayout.setRefreshing(false);

                // Visibility is recomputed after the flag is cleared, so an empty adapter switches
                // from the spinner to the empty view.
                setViewVisibility(mPurchasesAdapter.getItemCount());

                if (refresh) {
                    mPurchasesAdapter.showRefreshError();
                } else {
                    mPurchasesAdapter.showLoadMoreError();
                }
            }
        });
    }

    @Override
    public void onItemClick(Purchase purchase) {
        if (mActivity instanceof PastPurchasesListActivity) {
            PastPurchasesListActivity activity = (PastPurchasesListActivity) mActivity;
            activity.showPurchase(purchase);
        } else {
            Intent intent = PurchaseActivity.createIntent(getContext(), purchase);
            intent.putExtra("custom_transition", true);
            startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(getContext(), R.anim.slide_from_right, R.anim.shrink_into_background).toBundle());
        }
    }

    @Override
    public void onLoadMoreTriggered() {
        // Load-more requests are sent only while settings report more purchases.
        if (AppSession.getInstance().getSettings().hasMorePurchases()) {
            getPurchasesFromApi(false);
        }
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh always asks for the first page again.
        getPurchasesFromApi(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unregistering is caught and logged, so teardown continues.
        try {
            mActivity.getContentResolver().unregisterContentObserver(mContentObserver);
        } catch (Exception e) {
            Logger.log(new Exception("Receiver not registered"), false);
        }
    }

    /**
     * The Handler binds to the looper of the thread that creates the fragment, and onChange is
     * delivered on that looper.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getContext());
            ArrayList<Purchase> purchases = databaseHelper.getPurchases();
            // The adapter is null until initLayout runs, so a change reported before then is
            // ignored.
            if (mPurchasesAdapter != null) {
                loadAdapter(purchases);
            }
        }
    };
}

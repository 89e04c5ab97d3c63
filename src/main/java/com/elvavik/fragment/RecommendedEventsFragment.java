/*
 * Supplies the recommended-events data for BaseEventListFragment. Items come from the local
 * database, paging and expiry state come from the shared AppSession session data, and new pages
 * come from ApiClient.getRecommendedEvents. A refresh moves the list expiry one day ahead, while a
 * load-more re-attaches the load-more listener after a two-second delay. When a response is empty,
 * or an error leaves the adapter absent or empty, loadList runs against the stored data.
 */
package com.elvavik.fragment;

import android.net.Uri;
import android.os.Handler;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.adapter.EventListAdapter2;
import com.elvavik.base.BaseEventListFragment;
import com.elvavik.provider.ContentUris2;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.session.AppSession;
import com.elvavik.object.EventStub;
import com.elvavik.object.RecommendedEventsResponse;
import com.elvavik.util.Logger;

import java.util.ArrayList;

public class RecommendedEventsFragment extends BaseEventListFragment {


    @Override
    protected Uri getNotifyUri() {
        return ContentUris2.RECOMMENDED_EVENTS;
    }

    @Override
    protected void setUpEmptyListView() {
        mEmptyListView.setEmptyListText(getString(R.string.no_recommended_events));
    }

    @Override
    protected boolean isListHardExpired() {
        // An expiry value of exactly 0L counts as hard-expired, separate from the time-based check
        // below.
        return AppSession.getInstance().getSessionData().getListExpiry() == 0L;
    }

    @Override
    protected boolean isListExpired() {
        // The list is expired once the stored epoch-millisecond expiry is at or before now, so a
        // 0L expiry is expired here too.
        return AppSession.getInstance().getSessionData().getListExpiry() <= System.currentTimeMillis();
    }

    @Override
    protected ArrayList<EventStub> getItems() {
        return DatabaseHelper.getInstance(mActivity).getRecommendedEvents();
    }

    @Override
    protected boolean hasMore() {
        return AppSession.getInstance().getSessionData().hasMoreItems();
    }

    @Override
    protected void makeApiRequest(final boolean refresh) {
        new ApiClient(mActivity).getRecommendedEvents(refresh, new ResponseListener<RecommendedEventsResponse>() {
            @Override
            public void onResponse(RecommendedEventsResponse response) {
                endSwipeRefresh();
                if (refresh) {
                    // expire one day from now
                    AppSession.getInstance().getSessionData().setListExpiry(System.currentTimeMillis() + 86400000L);
                } else {
                    // This fragment is re-attached as the load-more listener after 2000 ms, posted
                    // through a Handler on the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setOnLoadMoreTriggeredListener(RecommendedEventsFragment.this);
                        }
                    }, 2000);
                }
                if (response.responseIsEmpty()) {
                    loadList();
                }
            }

            @Override
            public void onErrorResponse(s error) {
                endSwipeRefresh();
                Logger.log((Object) "error, thats bad");
                // The adapter is told whether a refresh or a load-more failed. If it then holds no
                // items, or there is no adapter at all, loadList runs.
                if (mRecyclerView.getAdapter() != null) {
                    if (refresh) {
                        ((EventListAdapter2) mRecyclerView.getAdapter()).onRefreshFailed();
                    } else {
                        ((EventListAdapter2) mRecyclerView.getAdapter()).onLoadMoreFailed();
                    }
                    if (mRecyclerView.getAdapter().getItemCount() == 0) {
                        loadList();
                    }
                } else {
                    loadList();
                }
            }
        });
    }

    @Override
    protected int getPagerIndex() {
        return 1;
    }

    @Override
    protected String getScreenName() {
        return "Concerts Recommended Screen";
    }
}

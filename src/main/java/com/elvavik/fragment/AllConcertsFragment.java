/*
 * Shows all local concerts, reading rows from DatabaseHelper and fetching pages through ApiClient.
 * Freshness comes from an expiry timestamp kept in the session preferences: zero counts as hard
 * expired, and any time at or before now counts as expired. A refresh response pushes the expiry
 * one day ahead, while a load-more response re-attaches the load-more listener after a delay. Both
 * the success and error paths end the swipe refresh and may call loadList to redraw from stored
 * rows.
 */
package com.elvavik.fragment;

import android.net.Uri;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.adapter.EventListAdapter2;
import com.elvavik.base.BaseEventListFragment;
import com.elvavik.provider.ContentUris2;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.session.AppSession;
import com.elvavik.object.AllLocalEventsResponse;
import com.elvavik.object.EventStub;
import com.elvavik.util.Logger;

import java.util.ArrayList;

public class AllConcertsFragment extends BaseEventListFragment {

    @Override
    protected Uri getNotifyUri() {
        return ContentUris2.NOTIFY_URI;
    }

    @Override
    protected void setUpEmptyListView() {
        mEmptyListView.setEmptyListText(getString(R.string.no_upcoming_events));
    }

    @Override
    protected boolean isListHardExpired() {
        // Only an expiry of exactly zero counts as hard expired; a past nonzero time is merely
        // expired.
        return AppSession.getInstance().getPreferences().getAllLocalEventsExpiry() == 0L;
    }

    @Override
    protected boolean isListExpired() {
        return AppSession.getInstance().getPreferences().getAllLocalEventsExpiry() <= System.currentTimeMillis();
    }

    @Override
    protected ArrayList<EventStub> getItems() {
        return DatabaseHelper.getInstance(mActivity).getAllLocalEvents();
    }

    @Override
    protected boolean hasMore() {
        return AppSession.getInstance().getPreferences().hasMoreAllLocalEvents();
    }

    @Override
    protected void makeApiRequest(final boolean refresh) {
        new ApiClient(mActivity).getAllLocalEvents(refresh, new ResponseListener<AllLocalEventsResponse>() {
            @Override
            public void onResponse(final AllLocalEventsResponse response) {
                endSwipeRefresh();

                if (refresh) {
                    // 1000 * 60 * 60 * 24 is 86,400,000 ms, so a refresh keeps the list fresh for
                    // one day; this fits in an int.
                    AppSession.getInstance().getPreferences().setAllLocalEventsExpiry(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
                } else {
                    // After a load-more response, the fragment is registered again as the
                    // load-more listener 2000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setOnLoadMoreTriggeredListener(AllConcertsFragment.this);
                        }
                    }, 2000);
                }

                // An empty response triggers a reload of the list from the stored rows.
                if (response.responseIsEmpty())
                    loadList();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                endSwipeRefresh();

                Logger.log((Object) "error, thats bad");
                // The adapter is cast to EventListAdapter2 so the matching refresh or load-more
                // error handling runs.
                if (mRecyclerView.getAdapter() != null) {
                    if (refresh) {
                        ((EventListAdapter2) mRecyclerView.getAdapter()).handleRefreshError();
                    } else {
                        ((EventListAdapter2) mRecyclerView.getAdapter()).handleLoadMoreError();
                    }

                   // If the adapter still has no items after the error, the list is reloaded from
                   // stored rows.
                   if (mRecyclerView.getAdapter().getItemCount() == 0 ) {
                        loadList();
                    }
                } else {
                    //If there was an error the first time just try to refresh the list anyway
                    loadList();
                }
            }
        });

    }

    @Override
    protected int getPagerIndex() {
        return 0;
    }

    @Override
    protected String getScreenName() {
        return "Concerts All Screen";
    }
}

/*
 * Supplies the "just announced" events tab to BaseEventListFragment. Cached rows come from
 * DatabaseHelper, and their freshness is an expiry timestamp kept in AppSession settings. New
 * pages are fetched through ApiClient.getNewEvents. The response handler ends the swipe indicator
 * and stamps a one-day expiry after a refresh. After a load-more page it restores the load-more
 * listener, and it reloads the list when the response is empty. Errors are reported on the
 * EventListAdapter2.
 */
package com.elvavik.fragment;

import android.net.Uri;
import android.os.Handler;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.adapter.EventListAdapter2;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseEventListFragment;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.object.EventStub;
import com.elvavik.object.JustAnnouncedEventsResponse;
import com.elvavik.provider.ContentUris2;
import com.elvavik.session.AppSession;

import java.util.ArrayList;

public class NewEventsFragment extends BaseEventListFragment {

    @Override
    protected Uri getNotifyUri() {
        return ContentUris2.NEW_EVENTS_URI;
    }

    @Override
    protected void setUpEmptyListView() {
        mEmptyListView.setEmptyListText(getString(R.string.no_new_events));
    }

    @Override
    protected boolean isListHardExpired() {
        // An expiry of exactly 0 counts as hard expired, which is separate from a timestamp that
        // has simply passed.
        return AppSession.getInstance().getSettings().getNewEventsExpiry() == 0;
    }

    @Override
    protected boolean isListExpired() {
        // After a refresh at time T the expiry is T + 86400000 ms, so the list counts as expired
        // from exactly one day later, because the comparison uses <=.
        return AppSession.getInstance().getSettings().getNewEventsExpiry() <= System.currentTimeMillis();
    }

    @Override
    protected ArrayList<EventStub> getItems() {
        return DatabaseHelper.getInstance(mActivity).getJustAnnouncedEvents();
    }

    @Override
    protected boolean hasMore() {
        return AppSession.getInstance().getSettings().hasMoreNewEvents();
    }

    @Override
    protected void makeApiRequest(final boolean refresh) {
        ApiClient client = new ApiClient(mActivity);
        client.getNewEvents(refresh, new ResponseListener<JustAnnouncedEventsResponse>() {
            @Override
            public void onResponse(JustAnnouncedEventsResponse response) {
                endSwipeRefresh();

                if (refresh) {
                    // list expires one day from now
                    AppSession.getInstance().getSettings().setNewEventsExpiry(System.currentTimeMillis() + 86400000L);
                } else {
                    // The load-more listener is set again 2000 ms after a load-more page; a
                    // refresh does not do this.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setOnLoadMoreTriggeredListener(NewEventsFragment.this);
                        }
                    }, 2000L);
                }

                // loadList is called only when the response is empty; a non-empty response does
                // not reload the list here.
                if (response.responseIsEmpty()) {
                    loadList();
                }
            }

            @Override
            public void onErrorResponse(s requestError) {
                endSwipeRefresh();

                // When there is no adapter, or the adapter holds zero items, loadList still runs.
                // An adapter that has rows keeps them and only receives the error call.
                if (mRecyclerView.getAdapter() != null) {
                    if (refresh) {
                        ((EventListAdapter2) mRecyclerView.getAdapter()).showRefreshError();
                    } else {
                        ((EventListAdapter2) mRecyclerView.getAdapter()).showLoadMoreError();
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
        // Fixed tab position 4 in the pager.
        return 4;
    }

    @Override
    protected String getScreenName() {
        return "Concerts New Screen";
    }
}

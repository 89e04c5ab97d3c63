/*
 * Provides the friends' concerts tab of the event list. The base list fragment calls these hooks
 * to read cached events from the local database, decide whether that cache has expired, and
 * request fresh or additional pages from the API. Expiry is a timestamp in preferences that a
 * successful refresh pushes one day ahead, and the has-more flag is also read from preferences.
 * After a response the list is reloaded only when the response is empty or an error leaves the
 * list without items.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.a.a.s;
import com.elvavik.FindFriendsActivity;
import com.elvavik.R;
import com.elvavik.adapter.EventListAdapter2;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseEventListFragment;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.object.EventStub;
import com.elvavik.object.FriendsEventsResponse;
import com.elvavik.provider.ContentUris2;
import com.elvavik.session.AppSession;

import java.util.ArrayList;

public class FriendsEventsFragment extends BaseEventListFragment {

    @Override
    protected Uri getNotifyUri() {
        return ContentUris2.FRIEND_EVENTS_URI;
    }

    @Override
    protected void setUpEmptyListView() {
        mEmptyListView.setEmptyListText(getString(R.string.no_friend_concerts));
        mEmptyListView.setButtonText(getString(R.string.find_friends));
        mEmptyListView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, FindFriendsActivity.class));
            }
        });
    }

    /**
     * An expiration of exactly 0, which no successful refresh writes, marks the list hard-expired.
     * isListExpired instead compares against the current time, so any moment at or past the stored
     * value counts as expired.
     */
    @Override
    protected boolean isListHardExpired() {
        return AppSession.getInstance().getPreferences().getFriendEventsExpiration() == 0;
    }

    @Override
    protected boolean isListExpired() {
        return AppSession.getInstance().getPreferences().getFriendEventsExpiration() <= System.currentTimeMillis();
    }

    /**
     * Reads from the local database, not the API; network fetches go through makeApiRequest.
     */
    @Override
    protected ArrayList<EventStub> getItems() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mActivity);

        return databaseHelper.getFriendEvents();
    }

    @Override
    protected boolean hasMore() {
        return AppSession.getInstance().getPreferences().hasMoreFriendEvents();
    }

    @Override
    protected void makeApiRequest(final boolean refresh) {
        ApiClient apiClient = new ApiClient(mActivity);

        apiClient.getFriendEvents(refresh, new ResponseListener<FriendsEventsResponse>() {
            @Override
            public void onResponse(FriendsEventsResponse response) {
                endSwipeRefresh();
                // Only a refresh moves the expiration. A refresh at time T ms sets it to T +
                // 86,400,000, one day later, while a load-more page leaves it unchanged and
                // instead sets this fragment as the load-more listener again after 2000 ms.
                if (refresh) {
                    // Only cache api response for one day.
                    AppSession.getInstance().getPreferences().setFriendEventsExpiration(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
                } else {
                    // Re-enable load-more after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.setOnLoadMoreTriggeredListener(FriendsEventsFragment.this);
                        }
                    }, 2000);
                }

                // A non-empty response does not call loadList here; only an empty response
                // triggers a reload.
                if (response.responseIsEmpty()) {
                    loadList();
                }
            }

            @Override
            public void onErrorResponse(s error) {
                endSwipeRefresh();
                // The adapter is told about a refresh failure or a load-more failure, matching the
                // request. When there is no adapter, or the adapter has no items, loadList is
                // called.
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
        return 2;
    }

    @Override
    protected String getScreenName() {
        return "Concerts Friends Screen";
    }
}

/*
 * Shows the attendees of one event as a list read from the local database, and fetches from the
 * network when the stored list has expired or the user pulls to refresh. prepareFragment reads the
 * event id and name, loads the stored event and registers two content observers. initLayout builds
 * the list and calls loadList. The network response is never put into the adapter here: success
 * only moves the event's expiration forward, and the list is redrawn when an observer sees an
 * attendee or friend table change and calls queryDatabase. Both observers are unregistered in
 * onDestroy.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.EventAttendeesListActivity;
import com.elvavik.R;
import com.elvavik.a.UsersAdapter;
import com.elvavik.c.BaseFragment2;
import com.elvavik.c.FakeToolbarActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.object.AttendeesResponse;
import com.elvavik.object.Event;
import com.elvavik.object.User;
import com.elvavik.r.Logger;
import com.elvavik.view.EmptyListView;
import com.elvavik.view.LoadMoreRecyclerView;

import java.util.ArrayList;

public class EventAttendeesListFragment extends BaseFragment2 {

    private EmptyListView mEmptyListView;
    /**
     * Both places it is read from default to 0, so 0 means no event id was supplied.
     */
    private int mEventId;
    private UsersAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private String mEventNameString;

    /**
     * Stored event looked up by mEventId; when it is null, loadList skips the expiration check and
     * only queries the database.
     */
    private Event mEvent;

    /**
     * Registered with notifyForDescendants true, so a change to the attendees URI or any child URI
     * re-reads the list. The null checks skip the query before initLayout has built the adapter or
     * once the activity reference is gone.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(mActivity != null && mAdapter != null) {
                queryDatabase();
            }
        }
    };
    /**
     * Same reaction for the friends table, so changes there also re-query the attendee rows.
     */
    private ContentObserver  mFriendsContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(mActivity != null && mAdapter != null) {
                queryDatabase();
            }
        }
    };

    @Override
    protected String getToolbarTitle() {
        // The event name read in prepareFragment, which is null when the extra or argument is
        // absent.
        return mEventNameString;
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_users_list_fragment;
    }

    @Override
    public boolean hasFakeToolbar() {
        // A fake toolbar is used only in landscape, and only when the host activity is a
        // FakeToolbarActivity.
        return getResources().getBoolean(R.bool.isLandscape)
                && mActivity instanceof FakeToolbarActivity;
    }

    @Override
    protected String getScreenName() {
        return "Event Attendees Screen";
    }

    @Override
    public boolean fragmentHasOptionsMenu() {
        return false;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        // Inside EventAttendeesListActivity the id and name come from the activity's intent.
        // Otherwise they come from the fragment arguments, which must be set, because
        // getArguments() returns null when none were given.
        if(getActivity() instanceof EventAttendeesListActivity) {
            Intent intent = mActivity.getIntent();
            mEventId = intent.getIntExtra("event_id", 0);

            mEventNameString = intent.getStringExtra("event_name");

        } else {
            mEventNameString = getArguments().getString("event_name");
            mEventId = getArguments().getInt("event_id", 0);
        }

        // The toast and back navigation happen only while the fragment is visible; either way the
        // rest of the method still runs with id 0.
        if(mEventId == 0 && isVisible()) {
            Toast.makeText(mActivity, getString(R.string.error_try_again_later)
                    , Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
        }

        mEvent = DatabaseHelper.getInstance(mActivity).getEvent(mEventId);

        mActivity.getContentResolver().registerContentObserver(Tables.Attendees.CONTENT_URI,
                true, mContentObserver);

        mActivity.getContentResolver().registerContentObserver(Tables.Friends.CONTENT_URI,
                true, mFriendsContentObserver);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // Needs mEventId and mEvent from prepareFragment, because loadList reads both.
        LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) mRoot.findViewById(R.id.recycler_view);
        mEmptyListView = (EmptyListView) mRoot.findViewById(R.id.basic_empty_list_view);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bit_teal);
        // Pull to refresh forces a network fetch; both callbacks in makeApiRequest stop the
        // spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                makeApiRequest();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new UsersAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);

        loadList();
    }

    private void loadList() {
        if(mEvent != null) {
            Logger.log("Current Expiration for the attendees list --->"
                    , mEvent.getAttendeeListExpiration());
            Logger.log("System current time --->"
                    , System.currentTimeMillis());
            // Fetches only once the expiration has passed: with an expiration of 1000 and a
            // current time of 2000 a request starts, and with 3000 it does not.
            if(mEvent.getAttendeeListExpiration() < System.currentTimeMillis()) {
                makeApiRequest();
            }
        }
        // Runs whether or not a fetch started, so stored rows appear at once while any request is
        // still pending.
        queryDatabase();
    }

    private void queryDatabase() {
        ArrayList<User> users = DatabaseHelper.getInstance(mActivity)
                .getEventAttendees(mEventId);
        // A non-empty result replaces the adapter's users. An empty one closes a visible screen,
        // even if a fetch from loadList has not answered yet.
        if(!users.isEmpty()) {
            mAdapter.setUsers(users, 0);
        } else if(isVisible()) {
            Toast.makeText(mActivity, R.string.no_rsvps_found, Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
        }
    }

    private void makeApiRequest() {
        // The response is not read here; fresh attendee rows reach the list only through the
        // observers.
        new ApiClient(mActivity).getEventAttendees(mEventId,
                new ResponseListener<AttendeesResponse>() {
                    @Override
                    public void onResponse(AttendeesResponse response) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Logger.log("Successfully retrieved attendees", mEventId);
                        if(mEvent != null) {
                            // Pushes the expiration 86,400,000 ms (24 hours) ahead and stores it,
                            // so a fetch at time T keeps loadList from fetching again until T +
                            // 86,400,000.
                            mEvent.setAttendeeListExpiration(System.currentTimeMillis() + 86400000);
                            Logger.log("New Expiration for the attendees list --->"
                                    , mEvent.getAttendeeListExpiration());
                            DatabaseHelper.getInstance(mActivity)
                                    .updateEventAttendeeListExpiration(mEvent);
                        }

                    }

                    @Override
                    public void onErrorResponse(s error) {
                        // The expiration is left alone on error, so the next loadList tries again.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Logger.log("Error in retrieving attendees for event", mEventId);

                        if(isVisible()) {
                            Toast.makeText(mActivity, getString(R.string.error_try_again_later)
                                    , Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the two registrations made in prepareFragment.
        mActivity.getContentResolver().unregisterContentObserver(mContentObserver);
        mActivity.getContentResolver().unregisterContentObserver(mFriendsContentObserver);

    }
}

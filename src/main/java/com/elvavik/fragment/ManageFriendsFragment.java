/*
 * Shows the user's friends in the third manage tab, loading them only from the local database.
 * makeApiRequest does nothing, isListExpired always returns false and swipe refresh is disabled in
 * onStart, so onRefresh just ends the refresh and reloads. Two ContentObservers on the friends and
 * users tables, registered in prepareFragment and removed in onDestroy, call loadList whenever
 * those tables change. Each load fills a FriendsAdapter and, when this tab is current and no
 * detail fragment is found, shows the first friend in the detail pane or clears it.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvavik.FindFriendsActivity;
import com.elvavik.R;
import com.elvavik.a.FriendsAdapter;
import com.elvavik.c.BaseListFragment;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.object.User;
import com.elvavik.r.EmptyStateHelper;

import java.util.ArrayList;

public class ManageFriendsFragment extends BaseListFragment
{
    /**
     * Created on the first load that enters the list branch and reused afterwards.
     */
    private FriendsAdapter mAdapter;

    @Override
    protected void initLayout (Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
    }

    @Override
    public void onStart () {
        super.onStart();
        // Disabled after super.onStart, so this setting is the last one applied when the fragment
        // starts.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    protected void makeApiRequest () {}

    @Override
    protected boolean isListExpired () {
        // Always false, so this list never reports itself stale.
        return false;
    }

    @Override
    protected void onRefresh () {
        // Clears any refresh indicator, then reloads from the database.
        endSwipeRefresh();
        loadList();
    }

    @Override
    protected int getPagerIndex () {
        return ManageFragment.FRIENDS;
    }

    @Override
    protected void setUpEmptyListView () {
        mEmptyListView.setEmptyListText(getString(R.string.not_tracking_any_friends));
        mEmptyListView.setButtonText(getString(R.string.find_friends));
        // Both the empty-view button and the floating button open the friend search screen: one
        // through a plain Intent, the other through createIntent.
        mEmptyListView.setButtonOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                startActivity(new Intent(mActivity, FindFriendsActivity.class));
            }
        });

        mFakeFabView.setVisibility(View.VISIBLE);
        mFakeFabView.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                mActivity.startActivity(FindFriendsActivity.createIntent(mActivity));
            }
        });

        mRecyclerView.a(new RecyclerView.OnScrollListener () {
            @Override
            public void onScrolled (RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected String getToolbarTitle () {
        return null;
    }

    @Override
    protected String getScreenName () {
        return "My Friends Screen";
    }

    @Override
    protected void prepareFragment (Bundle savedInstanceState) {
        // Field initializers run at construction, so the observers declared below are already
        // non-null here. notifyForDescendants is true, so child URIs also trigger reloads.
        mActivity.getContentResolver().registerContentObserver(Tables.Friends.CONTENT_URI, true, mFriendsContentObserver);
        mActivity.getContentResolver().registerContentObserver(Tables.Users.CONTENT_URI, true, mUsersContentObserver);
    }

    private ContentObserver mFriendsContentObserver = new ContentObserver (new Handler ()) {
        @Override
        public void onChange (boolean selfChange) {
            super.onChange(selfChange);
            // The isAdded guard stops a reload after the fragment is detached, because loadList
            // needs the activity and views.
            if(isAdded()) {
                loadList();
            }
        }
    };

    private ContentObserver mUsersContentObserver = new ContentObserver (new Handler ()) {
        @Override
        public void onChange (boolean selfChange) {
            super.onChange(selfChange);
            // Registered on the users URI, so a change to user rows also reloads the friend list.
            if(isAdded()) {
                loadList();
            }
        }
    };

    @Override
    protected void loadList () {
        new AsyncTask<Void, Void, ArrayList<User>>() {

            @Override
            protected ArrayList<User> doInBackground (Void... params) {
                return DatabaseHelper.getInstance(mActivity).getFriends();
            }

            @Override
            protected void onPostExecute (ArrayList<User> friends) {
                // Enters when rows came back or the adapter already shows items. For example, 0
                // rows over an adapter of 2 friends empties it and clears the detail pane.
                if(friends.size() > 0 || (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0)) {
                    mEmptyListView.setVisibility(View.GONE);
                    if (mAdapter != null) {
                        // Clearing before adding replaces the contents instead of appending, so a
                        // repeated load does not duplicate friends.
                        mAdapter.clearFriends();
                        mAdapter.addFriends(friends);
                    } else {
                        mAdapter = new FriendsAdapter(mManageActivity, mRecyclerView);
                        mAdapter.clearFriends();
                        mAdapter.addFriends(friends);
                        mRecyclerView.setAdapter(mAdapter);
                    }

                    // Fill the detail pane only while this tab is shown and no detail fragment is open
                    if(mManageActivity.getCurrentPagerIndex() == getPagerIndex() &&
                            mManageActivity.f().a(ArtistFragment.class.getSimpleName()) == null &&
                            mManageActivity.f().a(EventFragment.class.getSimpleName()) == null &&
                            mManageActivity.f().a(UserFragment.class.getSimpleName()) == null) {
                        if(!friends.isEmpty()) {
                            mManageActivity.showInitialItem(getPagerIndex(), friends.get(0).getId());
                        }
                        else {
                            mManageActivity.clearDetailPane(getPagerIndex());
                        }
                    }
                }
                // The helper runs for every result except an empty one while isMakingApiRequest
                // reports true. For example, 5 friends passes 5 to the helper.
                if(!(isMakingApiRequest() && friends.size() <= 0)) {
                    EmptyStateHelper.showListOrEmptyView(friends.size(), mRecyclerView, mEmptyListView, mProgressSpinner);
                }
            }
        }.execute();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Pairs with prepareFragment, so the resolver stops calling these observers after the
        // fragment is destroyed.
        mActivity.getContentResolver().unregisterContentObserver(mFriendsContentObserver);
        mActivity.getContentResolver().unregisterContentObserver(mUsersContentObserver);
    }

}

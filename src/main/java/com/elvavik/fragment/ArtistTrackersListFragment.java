/*
 * Shows the users who track one artist in a swipe-to-refresh list. The artist id and name come
 * from the intent when the host is ArtistTrackersListActivity, and from the fragment arguments
 * otherwise. Rows are always read from the local database. A network fetch runs only when the
 * cached artist is missing or its trackers expiry has passed, or when the user pulls to refresh.
 * Two content observers on the trackers table re-run the database query when it changes;
 * prepareFragment registers them and onDestroy removes them.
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
import com.elvavik.ArtistTrackersListActivity;
import com.elvavik.R;
import com.elvavik.adapter.UsersAdapter;
import com.elvavik.base.BaseFragment2;
import com.elvavik.base.FakeToolbarActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.object.Artist;
import com.elvavik.object.ArtistTrackersResponse;
import com.elvavik.object.User;
import com.elvavik.util.Logger;
import com.elvavik.view.LoadMoreRecyclerView;

import java.util.ArrayList;

public class ArtistTrackersListFragment extends BaseFragment2 {

    private UsersAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int mArtistId;
    private Artist mArtist;
    private String mArtistNameString;

    @Override
    protected String getToolbarTitle() {
        return mArtistNameString;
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
    protected void prepareFragment(Bundle savedInstanceState) {
        if (getActivity() instanceof ArtistTrackersListActivity) {
            Intent intent = mActivity.getIntent();
            // Defaults to 0 when the extra is absent, and 0 is treated below as "no artist".
            mArtistId = intent.getIntExtra("artist_id", 0);
            mArtistNameString = String.format(mActivity.getString(R.string.artistname_trackers), intent.getStringExtra("artist"));
        } else {
            // This branch needs non-null arguments, or getArguments() throws a
            // NullPointerException here.
            mArtistNameString = String.format(mActivity.getString(R.string.artistname_trackers), getArguments().getString("artist"));
            mArtistId = getArguments().getInt("artist_id", 0);
        }
        // The toast and back navigation happen only while the fragment is visible; otherwise setup
        // goes on with id 0.
        if (mArtistId == 0 && isVisible()) {
            Toast.makeText(mActivity, getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
        }
        // May be null when the artist is not in the database, and loadList then treats the list as
        // expired.
        mArtist = DatabaseHelper.getInstance(mActivity).getArtist(mArtistId);
        // Both observers watch the trackers URI and its descendants, and each one just re-queries
        // the database.
        mActivity.getContentResolver().registerContentObserver(Tables.Trackers.CONTENT_URI, true, mContentObserver);
        mActivity.getContentResolver().registerContentObserver(Tables.Trackers.CONTENT_URI, true, mFriendsObserver);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) mRoot.findViewById(R.id.recycler_view);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bit_teal);
        // Pull-to-refresh always hits the network, whatever the stored expiry.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                makeApiRequest();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new UsersAdapter(mActivity);
        recyclerView.setAdapter(mAdapter);

        // Must come after the adapter is set, because queryDatabase writes into mAdapter.
        loadList();
    }

    @Override
    public boolean hasFakeToolbar() {
        return getResources().getBoolean(R.bool.isLandscape)
                && mActivity instanceof FakeToolbarActivity;
    }

    @Override
    protected String getScreenName() {
        return "Artist Trackers Screen";
    }

    @Override
    public boolean fragmentHasOptionsMenu() {
        return false;
    }

    private void loadList() {
        // An expiry of 0 (never fetched) is below the current time, so a request is sent. The
        // request is asynchronous, so cached rows are still shown at once below.
        if (mArtist == null || mArtist.getTrackersListExpiration() < System.currentTimeMillis()) {
            makeApiRequest();
        }
        queryDatabase();
    }

    private void queryDatabase() {
        ArrayList<User> trackers = DatabaseHelper.getInstance(mActivity).getArtistTrackers(mArtistId);
        if (!trackers.isEmpty()) {
            mAdapter.setUsers(trackers, 1);
        } else if (isVisible()) {
            Toast.makeText(mActivity, R.string.no_trackers_found, Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
        }
    }

    private void makeApiRequest() {
        new ApiClient(mActivity).getArtistTrackers(mArtistId, new ResponseListener<ArtistTrackersResponse>() {
            @Override
            public void onResponse(ArtistTrackersResponse response) {
                // The spinner is cleared on both success and error, since either can end a
                // pull-to-refresh.
                mSwipeRefreshLayout.setRefreshing(false);
                Logger.log("Successfully retrieved attendees", mArtistId);
                // Without a cached artist no expiry is stored, so every later load fetches again.
                if (mArtist != null) {
                    // the trackers list stays valid for one day
                    mArtist.setTrackersListExpiration(System.currentTimeMillis() + 86400000L);
                    DatabaseHelper.getInstance(mActivity).updateArtistTrackersListExpiration(mArtist);
                }
            }

            @Override
            public void onErrorResponse(s error) {
                mSwipeRefreshLayout.setRefreshing(false);
                Logger.log("Error in retrieving trackers for artist", mArtistId);
                if (isVisible()) {
                    Toast.makeText(mActivity, getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.getContentResolver().unregisterContentObserver(mContentObserver);
        mActivity.getContentResolver().unregisterContentObserver(mFriendsObserver);
    }

    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The guard skips changes that arrive before initLayout has created the adapter.
            if (mActivity != null && mAdapter != null) {
                queryDatabase();
            }
        }
    };

    private ContentObserver mFriendsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mActivity != null && mAdapter != null) {
                queryDatabase();
            }
        }
    };
}

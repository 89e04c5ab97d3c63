/*
 * Shows the artists the user tracks in the first manage tab. It loads them from the local database
 * on a background AsyncTask and binds them to a ManageArtistsAdapter. Two ContentObservers are
 * registered in prepareFragment and removed in onDestroy; they call loadList whenever the trackers
 * or artist stub tables change, so database writes drive list updates. makeApiRequest asks the
 * server for tracked artists: a non-empty answer only moves the stored expiration one day ahead,
 * while an empty answer or an error reloads from the database directly.
 */
package com.elvavik.fragment;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.SearchActivity;
import com.elvavik.a.ManageArtistsAdapter;
import com.elvavik.c.BaseListFragment;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.m.ResponseListener;
import com.elvavik.m.ApiClient;
import com.elvavik.n.AppSession;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.TrackedArtistsResponse;
import com.elvavik.r.EmptyStateHelper;

import java.util.ArrayList;

public class ManageArtistsFragment extends BaseListFragment implements ManageArtistsAdapter.ArtistClickListener
{
    /**
     * Each observer is built at construction with a no-argument Handler, so onChange runs on the
     * looper of the thread that creates the fragment. The isAdded check skips the reload once the
     * fragment is detached, because loadList needs the activity and views.
     */
    private ContentObserver mArtistStubsContentObserver = new ContentObserver (new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(isAdded()) {
                loadList();
            }
        }
    };

    /**
     * Does the same reload as the stub observer but is registered on the trackers URI, so a change
     * in either table triggers a reload.
     */
    private ContentObserver mTrackersContentObserver = new ContentObserver (new Handler()) {
        @Override
        public void onChange (boolean selfChange) {
            super.onChange(selfChange);
            if(isAdded()) {
                loadList();
            }
        }
    };

    /**
     * Created on the first load that enters the list branch and reused afterwards, so later loads
     * only replace its artists.
     */
    private ManageArtistsAdapter mAdapter;

    @Override
    protected void makeApiRequest () {
        (new ApiClient(mActivity)).getTrackedArtists(new ResponseListener<TrackedArtistsResponse>() {
            @Override
            public void onResponse (TrackedArtistsResponse response) {
                endSwipeRefresh();
                // 1000 * 60 * 60 * 24 is 86,400,000 ms, well inside int range, so the product
                // added to the long timestamp does not overflow. On this non-empty path loadList
                // is not called here; the list is reloaded here only when the response is empty.
                if(!response.getArtists().isEmpty()) {
                    // The tracked artists list stays valid for one day
                    AppSession.getInstance().getListExpirations().setTrackedArtistsExpiration(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
                }
                else {
                    loadList();
                }
            }

            @Override
            public void onErrorResponse (s error) {
                // Errors also reload from the database, so the screen shows whatever is stored
                // locally even when the server call fails.
                endSwipeRefresh();
                loadList();
            }
        });
    }

    @Override
    protected boolean isListExpired () {
        // The comparison is strict. With an expiration of t + 86,400,000, the list counts as
        // expired from one millisecond after that instant.
        return AppSession.getInstance().getListExpirations().getTrackedArtistsExpiration() < System.currentTimeMillis();
    }

    @Override
    protected void onRefresh () {
        // Pull-to-refresh always goes to the server, without consulting isListExpired.
        makeApiRequest();
    }

    @Override
    protected int getPagerIndex () {
        return ManageFragment.ARTISTS;
    }

    @Override
    protected void setUpEmptyListView () {
        mEmptyListView.setEmptyListText(getString(R.string.not_tracking_any_artists));
        mEmptyListView.setButtonText(getString(R.string.track_artists));
        // Both the empty-view button and the floating button open the search screen, where artists
        // can be found.
        mEmptyListView.setButtonOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                startActivity(SearchActivity.createIntent(mActivity));
            }

        });
        mFakeFabView.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                mActivity.startActivity(SearchActivity.createIntent(mActivity));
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
        return "My Artists Screen";
    }

    @Override
    protected void prepareFragment (Bundle savedInstanceState) {
        // notifyForDescendants is true, so changes on any URI below these table URIs also trigger
        // a reload.
        mActivity.getContentResolver().registerContentObserver(Tables.Trackers.CONTENT_URI, true, mTrackersContentObserver);
        mActivity.getContentResolver().registerContentObserver(Tables.ArtistStubs.CONTENT_URI, true, mArtistStubsContentObserver);
    }

    @Override
    protected void loadList () {
        new AsyncTask<Void, Void, ArrayList<ArtistStub>>() {

            @Override
            protected ArrayList<ArtistStub> doInBackground (Void... params) {
                // Runs off the main thread; the returned list reaches onPostExecute on the main
                // thread.
                return DatabaseHelper.getInstance(mActivity).getMyTrackedArtists();
            }

            @Override
            protected void onPostExecute (ArrayList<ArtistStub> artists) {
                // The list branch runs when the query returned rows or the adapter still holds
                // items. For example, 0 rows over an adapter of 3 items still enters it, so the
                // adapter is emptied and the detail pane cleared rather than left showing stale
                // rows.
                if(artists.size() > 0 || (mRecyclerView.getAdapter() != null && mRecyclerView.getAdapter().getItemCount() > 0)) {
                    mEmptyListView.setVisibility(View.GONE);

                    if (mAdapter != null) {
                        mAdapter.setArtists(artists);
                    } else {
                        mAdapter = new ManageArtistsAdapter(mManageActivity, mRecyclerView);
                        mAdapter.setArtists(artists);
                        mAdapter.setArtistClickListener(ManageArtistsFragment.this);
                        mRecyclerView.setAdapter(mAdapter);
                    }

                    // Fill the detail pane only while this tab is shown and no detail fragment is open
                    if(mManageActivity.getCurrentPagerIndex() == getPagerIndex() &&
                            mManageActivity.f().a(ArtistFragment.class.getSimpleName()) == null &&
                            mManageActivity.f().a(EventFragment.class.getSimpleName()) == null &&
                            mManageActivity.f().a(UserFragment.class.getSimpleName()) == null) {
                        if(!artists.isEmpty()) {
                            mManageActivity.showInitialItem(getPagerIndex(), artists.get(0).getId());
                        }
                        else {
                            mManageActivity.clearDetailPane(getPagerIndex());
                        }
                    }
                }
                // The list or empty view is updated for every result except an empty one while
                // isMakingApiRequest reports true. For example, 0 rows with a request pending
                // leaves the views alone, while 0 rows with none pending passes 0 to the helper.
                if(!(isMakingApiRequest() && artists.size() <= 0)) {
                    EmptyStateHelper.showListOrEmptyView(artists.size(), mRecyclerView, mEmptyListView, mProgressSpinner);
                }
            }
        }.execute();
    }

    @Override
    public void onArtistClick (int artistId) {
        // Records the click in analytics before the hosting activity handles navigation.
        mAnalyticsHelper.trackEvent("List Item Click", "Artist Click");
        mManageActivity.showArtist(artistId);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Pairs with the registrations in prepareFragment, so the resolver stops calling this
        // fragment's observers after it is destroyed.
        mActivity.getContentResolver().unregisterContentObserver(mTrackersContentObserver);
        mActivity.getContentResolver().unregisterContentObserver(mArtistStubsContentObserver);
    }

}

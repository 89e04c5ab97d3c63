/*
 * Shows the users who liked one activity-feed item, identified by the id that createBundle stores
 * under "activity_id". The list comes from ApiClient.getActivityLikes on first layout, on
 * pull-to-refresh, and on start when the session's likes-refresh flag is set; after recreation a
 * saved non-empty list is restored instead of refetched. Each response replaces mUsers, and
 * loadAdapter then refreshes both the adapter and the empty state.
 */
package com.elvavik.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.a.UsersAdapter;
import com.elvavik.c.BaseFragment2;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.AppSession;
import com.elvavik.object.ActivityLikesResponse;
import com.elvavik.object.User;
import com.elvavik.r.EmptyStateHelper;
import com.elvavik.r.Logger;
import com.elvavik.view.EmptyListView;
import com.elvavik.view.LinearLayoutManagerWrapper;
import com.elvavik.view.LoadMoreRecyclerView;

import java.util.ArrayList;

public class LikesFragment extends BaseFragment2
{
	private int                 mActivityFeedId;
	private LoadMoreRecyclerView mRecyclerView;
	private EmptyListView       mEmptyListView;
	private ProgressBar mProgress;
	private ArrayList< User > mUsers = new ArrayList<>();
	private SwipeRefreshLayout  mSwipeRefreshLayout;
	private UsersAdapter        mAdapter;

	/**
	 * Builds the arguments this fragment expects; prepareFragment reads the id back from the same
	 * key.
	 */
	public static Bundle createBundle(int activityFeedId) {
		Bundle args = new Bundle();
		args.putInt("activity_id", activityFeedId);

		return args;
	}

	@Override
	protected String getScreenName()
	{
		return getResources().getString( R.string.likes );
	}

	@Override
	protected String getToolbarTitle()
	{
		return getResources().getString( R.string.likes );
	}

	@Override
	public boolean isTopLevel()
	{
		return false;
	}

	@Override
	protected int getHomeAsUpIndicator() {
		return R.drawable.ic_close_white_24dp;
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.fragment_users_list_fragment;
	}

	@Override
	protected void prepareFragment( Bundle savedInstanceState )
	{
		mActivityFeedId = getArguments().getInt("activity_id");

		// An id of 0 or below is rejected, but the error toast and back navigation happen only if
		// the fragment is already visible.
		if (mActivityFeedId <= 0) {
			if (isVisible()) {
				Toast.makeText(mActivity, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
				mActivity.onBackPressed();
			}
		}
	}

	@Override
	protected void initLayout( Bundle savedInstanceState )
	{
		mEmptyListView = ( EmptyListView ) mRoot.findViewById( R.id.basic_empty_list_view );
		mProgress = ( ProgressBar ) mRoot.findViewById( R.id.progress );
		mSwipeRefreshLayout = ( SwipeRefreshLayout ) mRoot.findViewById( R.id.swipe_refresh );
		mRecyclerView = ( LoadMoreRecyclerView ) mRoot.findViewById( R.id.recycler_view );
		mRecyclerView.setLayoutManager( new LinearLayoutManagerWrapper(mActivity, LinearLayoutManager.VERTICAL, false ) );

		mAdapter = new UsersAdapter( mActivity );
		mRecyclerView.setAdapter( mAdapter );
		mEmptyListView.setEmptyListText( R.string.error_network );

		// Users saved by onSaveInstanceState are reused without a network call; a missing save
		// triggers a fetch.
		if (savedInstanceState == null || savedInstanceState.getParcelableArrayList("users") == null) {
			getLikesFromApi();
		}
		else {

			mUsers = savedInstanceState.getParcelableArrayList("users");
			mAdapter.setUsers( mUsers, 2 );
		}

		mSwipeRefreshLayout.setColorSchemeResources( R.color.bit_teal );
		mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				getLikesFromApi();
			}
		} );
	}

	@Override
	public void onStart() {
		super.onStart();

		// The null checks skip the refresh when onStart runs before initLayout has built the
		// views.
		if( AppSession.getInstance().getSettings().isLikesRefreshNeeded() && mRecyclerView != null && mAdapter != null )
		{
			getLikesFromApi();
		}
	}

	private void getLikesFromApi() {
		// The flag is cleared before the request, so a failed request does not trigger another
		// automatic refresh on the next start.
		AppSession.getInstance().getSettings().setLikesRefreshNeeded( false );
		ApiClient client = new ApiClient( mActivity );
		client.getActivityLikes( mActivityFeedId, new ResponseListener< ActivityLikesResponse >()
		{
			@Override
			public void onResponse( ActivityLikesResponse response )
			{
				mSwipeRefreshLayout.setRefreshing( false );
				// A null response only stops the refresh spinner and leaves the current list in
				// place.
				if (response != null) {
					mUsers = response.getUsers();
					loadAdapter();
				}
			}

			@Override
			public void onErrorResponse( s error )
			{
				mSwipeRefreshLayout.setRefreshing( false );

				// The empty state reflects whatever users were already loaded, then a visible
				// fragment shows an error and navigates back.
				EmptyStateHelper.updateEmptyState( mUsers.size(), mRecyclerView, mEmptyListView , mProgress );
				Logger.log( "Error getting likes from api", error );
				if (isVisible()) {
					Toast.makeText(mActivity, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
					mActivity.onBackPressed();
				}
			}
		} );
	}

	private void loadAdapter()
	{
		mAdapter.setUsers( mUsers, 2 );
		EmptyStateHelper.updateEmptyState( mUsers.size(), mRecyclerView, mEmptyListView, mProgress );
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		// An empty list is not saved, so after recreation initLayout fetches again rather than
		// restoring nothing.
		if (!mUsers.isEmpty()) {
			outState.putParcelableArrayList("users", mUsers);
		}

		super.onSaveInstanceState( outState );
	}
}

/*
 * Lists the friends passed in the fragment arguments under INVITED_FRIENDS, handing them once to
 * an InvitedFriendsAdapter in a vertical RecyclerView.
 */
package com.elvavik.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.a.InvitedFriendsAdapter;
import com.elvavik.c.BaseFragment2;
import com.elvavik.k.InvitableFriend;
import com.elvavik.object.Event;

import java.util.List;

public class InvitedFriendsFragment extends BaseFragment2
{
	public static final String INVITED_FRIENDS = "invited_friends";

	private Event mEvent;
	private List<InvitableFriend> mInvitedFriends;
	private InvitedFriendsAdapter mAdapter;

	@Override
	protected String getScreenName()
	{
		return "Invited Friends Screen";
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString( R.string.invited_friends );
	}

	@Override
	public boolean isTopLevel() {
		return false;
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.fragment_invited_friends;
	}

	@Override
	protected void prepareFragment( Bundle savedInstanceState )
	{
		mEvent = getArguments().getParcelable( "event" );
		// The list must be a parcelable array list stored under INVITED_FRIENDS; initLayout passes
		// it to the adapter as is, with no reload or network call.
		mInvitedFriends = getArguments().getParcelableArrayList(INVITED_FRIENDS);
	}

	@Override
	protected void initLayout( Bundle savedInstanceState )
	{
		RecyclerView recyclerView = ( RecyclerView )mRoot.findViewById( R.id.recycler_view );
		recyclerView.setLayoutManager( new LinearLayoutManager( mActivity ) );

		mAdapter = new InvitedFriendsAdapter( mActivity );
		recyclerView.setAdapter( mAdapter );

		mAdapter.setFriends( mInvitedFriends );
	}
}

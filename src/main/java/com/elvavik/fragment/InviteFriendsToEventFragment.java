/*
 * Shows the current user's database friends and address-book contacts as a list they can invite to
 * the event passed under the "event" argument, with a menu badge counting invites sent from this
 * screen. initLayout builds the adapter, then either loads the list at once or asks for contacts
 * permission, whose result also triggers loadList; it also opens a name dialog when the profile
 * name looks like a placeholder. loadList merges, deduplicates, groups and sorts the entries on a
 * background thread and inserts header rows before handing the list to the adapter. Invites
 * reported by the adapter build up in mInvitedFriends, which the menu action passes to
 * InvitedFriendsActivity.
 */
package com.elvavik.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.FindFriendsActivity;
import com.elvavik.InvitedFriendsActivity;
import com.elvavik.R;
import com.elvavik.a.InvitableFriendsAdapter;
import com.elvavik.c.BaseFragment2;
import com.elvavik.c.FakeToolbarActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.f.NameEntryDialog;
import com.elvavik.k.InvitableFriend;
import com.elvavik.m.ApiClient;
import com.elvavik.n.AppSession;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.Event;
import com.elvavik.object.FriendToInvite;
import com.elvavik.object.MeProfile;
import com.elvavik.object.User;
import com.elvavik.r.DateUtils;
import com.elvavik.r.Logger;
import com.elvavik.view.EmptyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class InviteFriendsToEventFragment extends BaseFragment2
{
	private Event					mEvent;
	private InvitableFriendsAdapter	mAdapter;
	private ProgressBar				mProgressView;
	private AlertDialog				mAlertDialog;
	/**
	 * Friends invited while this fragment lives, in invite order; its size drives the menu badge
	 * and the whole list is passed to the invited-friends screen.
	 */
	private ArrayList<InvitableFriend> mInvitedFriends = new ArrayList<>();
	private TextView                mInvitedFriendsCount;
	private ImageView		        mFriendPreviewIcon;
	/**
	 * Set once a preview image has been requested, so only the first invited friend with a
	 * non-null image URL supplies the menu icon.
	 */
	private boolean mHasFriendInvitedImage;

	@Override
	public boolean hasFakeToolbar()
	{
		// True only when the landscape resource flag is set and the host activity is a
		// FakeToolbarActivity.
		return getResources().getBoolean( R.bool.isLandscape ) && mActivity instanceof FakeToolbarActivity;
	}

	@Override
	protected String getScreenName()
	{
		return "Invite Friends To Event Screen";
	}

	@Override
	protected String getToolbarTitle()
	{
		return getResources().getString( R.string.invite_friends );
	}

	@Override
	public boolean isTopLevel() {
		return false;
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.fragment_invite_friends_to_event;
	}

	@Override
	protected void prepareFragment( Bundle savedInstanceState )
	{
		// The event must be supplied under the "event" key; initLayout and loadList dereference it
		// without a null check.
		mEvent = getArguments().getParcelable( "event" );
	}

	@Override
	protected void initLayout( Bundle savedInstanceState )
	{
		RecyclerView recyclerView = ( RecyclerView )mRoot.findViewById( R.id.recycler_view );
		recyclerView.setLayoutManager( new LinearLayoutManager( mActivity ) );
		EmptyListView emptyListView = ( EmptyListView )mRoot.findViewById( R.id.basic_empty_list_view );
		emptyListView.setButtonText( getString( R.string.find_friends ) );
		emptyListView.setEmptyListText( R.string.invite_friends_no_friends );
		emptyListView.setButtonOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				Intent intent = new Intent( mActivity, FindFriendsActivity.class );
				mActivity.startActivity( intent );
			}
		} );
		// The adapter is keyed by the event id and is given the empty view; its invite callback
		// feeds onFriendInvited.
		mAdapter = new InvitableFriendsAdapter( mActivity, mEvent.getId(), emptyListView );
		recyclerView.setAdapter( mAdapter );
		mAdapter.setInviteListener( new InvitableFriendsAdapter.InviteListener()
		{
			@Override
			public void onInvite( InvitableFriend invitableFriend )
			{
				onFriendInvited( invitableFriend );
			}
		} );

		mProgressView = ( ProgressBar )mRoot.findViewById( R.id.progress_view );
		// The spinner stays visible until loadList's onPostExecute hides it, so both branches
		// below lead to a loadList call.
		mProgressView.setVisibility( View.VISIBLE );

		// When the check returns PERMISSION_GRANTED the list loads at once; otherwise request code
		// 36 asks for contacts, and onRequestPermissionsResult loads the list whatever the user
		// chose.
		if( android.support.v4.c.b_2.a( mActivity,
					Manifest.permission.READ_CONTACTS ) == PackageManager.PERMISSION_GRANTED )
		{
			loadList();
		}
		else
		{
			requestPermissions( new String[]{ Manifest.permission.READ_CONTACTS }, 36 );
		}
		String realName = AppSession.getInstance().getFullName();
		Logger.log( "full name", realName );
		// A name counts as a placeholder when it is empty, or when it or the username equals
		// "user" followed by the user id, e.g. "user42" for id 42; then the user is asked for a
		// real name before inviting.
		if( realName == null || realName.length() == 0 ||
			( "user" + AppSession.getInstance().getUserId() ).equals( AppSession.getInstance().getUsername() ) ||
			( "user" + AppSession.getInstance().getUserId() ).equals( realName ) )
		{
			showDialog();
		}
		else
		{
			Logger.log( ( Object )( "not showing dialog because full name is: " + realName ) );
		}
	}

	private void showDialog()
	{
		// A valid name dismisses the dialog, an invalid one leaves it open for another try, and
		// cancelling finishes the whole activity.
		mAlertDialog = NameEntryDialog.show( mActivity, new NameEntryDialog.NameEntryListener()
		{
			@Override
			public void onNameSubmitted( String name )
			{
				if( InviteFriendsToEventFragment.this.onNameSubmitted( name ) && mAlertDialog != null )
				{
					mAlertDialog.dismiss();
				}
			}

			@Override
			public void onCancelled()
			{
				mActivity.finish();
				Toast.makeText( mActivity, R.string.need_to_enter_name_to_invite, Toast.LENGTH_SHORT ).show();
			}
		} );
		// The keyboard is raised only once the dialog is actually on screen.
		mAlertDialog.setOnShowListener( new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow( DialogInterface dialog )
			{
				mActivity.showKeyboard();
			}
		} );
		mAlertDialog.show();
	}

	/**
	 * Returns true only when DateUtils.isValid accepts the name; the whole string goes into the
	 * first-name field and the update is sent with a null listener, so its outcome is not reported
	 * here.
	 */
	private boolean onNameSubmitted( String fullName )
	{
		boolean result = false;
		if( DateUtils.isValid( fullName ) )
		{
			MeProfile updatedProfile = new MeProfile();
			updatedProfile.setFirstName( fullName );
			ApiClient client = new ApiClient( mActivity );
			client.updateProfile( updatedProfile, null );
			Toast.makeText( mActivity, R.string.name_submitted_thanks, Toast.LENGTH_SHORT ).show();
			result = true;
		}
		return result;
	}

	/**
	 * Relies on onCreateOptionsMenu having set the badge views. Each call appends the friend, so
	 * the badge shows the running total, e.g. 3 after three invites.
	 */
	private void onFriendInvited( InvitableFriend invitableFriend )
	{
		Toast.makeText( mActivity, R.string.invite_sent, Toast.LENGTH_SHORT ).show();
		mAnalyticsHelper.trackEvent( "List Item Click", "send_invite" );
		mInvitedFriends.add( invitableFriend );

		int invitedCount = mInvitedFriends.size();
		if (invitedCount > 0) {
			mInvitedFriendsCount.setVisibility( View.VISIBLE );
			mFriendPreviewIcon.setVisibility( View.VISIBLE );
			mInvitedFriendsCount.setText( String.valueOf( invitedCount ) );
		} else {
			mInvitedFriendsCount.setVisibility( View.GONE );
			mFriendPreviewIcon.setVisibility( View.GONE );
		}
		if (!mHasFriendInvitedImage) {
			String friendImageUrl = invitableFriend.getImageUrl();
			if( friendImageUrl != null )
			{
				mActivity.getImageLoader().load( friendImageUrl, R.drawable.user_placeholder, mFriendPreviewIcon );

				mHasFriendInvitedImage = true;
			}
		}
	}

	@Override
	protected int getMenuResId()
	{
		return R.menu.invite_friends;
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater menuInflater )
	{
		super.onCreateOptionsMenu( menu, menuInflater );

		// Replaces the menu item's view with a custom layout holding the count and preview icon;
		// both start hidden until the first invite.
		MenuItemCompat.setActionView( menu.findItem( R.id.invited_friends ),
				R.layout.menu_invited_friends );
		View rootView = MenuItemCompat.getActionView( menu.findItem(
				R.id.invited_friends ) );

		mInvitedFriendsCount = ( TextView) rootView.findViewById( R.id.mif_count );
		mFriendPreviewIcon = ( ImageView) rootView.findViewById( R.id.mif_friend_icon );
		rootView.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				launchInvitedFriendsReview();
			}
		} );

		mInvitedFriendsCount.setVisibility( View.GONE );
		mFriendPreviewIcon.setVisibility( View.GONE );
	}

	private void launchInvitedFriendsReview()
	{
		mAnalyticsHelper.trackEvent( "view_invited_friends" );
		// Passes the event and every friend invited so far to the review screen.
		startActivity( InvitedFriendsActivity.createIntent( mActivity, mEvent, mInvitedFriends ) );
	}

	private void loadList()
	{
		// Database and contacts reads run off the main thread; the finished list, headers
		// included, reaches the adapter in onPostExecute.
		new AsyncTask< Void, Void, List< InvitableFriend > >()
		{
			@Override
			protected List< InvitableFriend > doInBackground( Void... params )
			{
				// Each database friend becomes a type 1 row carrying its tracking id and RSVP
				// status; contacts added later carry only the user.
				List< FriendToInvite > friendsInterestedInEvent = DatabaseHelper.getInstance( mActivity )
				                                                                .getFriendsInterestedInEvent( mEvent );
				List< InvitableFriend > invitableFriends = new ArrayList<>();
				for( FriendToInvite friend : friendsInterestedInEvent )
				{
					InvitableFriend invitableFriend = new InvitableFriend();
					invitableFriend.setUser( friend.getUser() );
					invitableFriend.setTheyTrackId( friend.getTheyTrackId() );
					invitableFriend.setRsvpStatus( friend.getRsvpStatus() );
					invitableFriend.setType( 1 );
					invitableFriends.add( invitableFriend );
				}

				// Checked again here because this task also runs after a denied permission
				// request; without the permission only database friends are listed.
				if( android.support.v4.c.b_2.a( mActivity,
						Manifest.permission.READ_CONTACTS ) == PackageManager.PERMISSION_GRANTED )
				{
					List< User > allInvitableAddressBookFriends = DatabaseHelper.getInstance( mActivity ).getAllContactWithEmails( );
					for( User user : allInvitableAddressBookFriends )
					{
						InvitableFriend invitableFriend = new InvitableFriend();
						invitableFriend.setUser( user );
						invitableFriend.setType( 1 );
						invitableFriends.add( invitableFriend );
					}
				}
				// With no entries the empty list is returned as is, with no header row.
				if( invitableFriends.size() != 0 )
				{
					HashMap< String, InvitableFriend > friendsByTheyTrackAndEmail = new HashMap<>();
					for( InvitableFriend invitableFriend : invitableFriends )
					{
						// Entries sharing a key are merged: an existing entry whose user id is
						// above 0 is kept, otherwise the later entry replaces it. E.g. a database
						// friend with id 12 and a contact with the same key leave only the
						// database friend.
						if( !friendsByTheyTrackAndEmail.containsKey( invitableFriend.getKey() ) )
						{
							friendsByTheyTrackAndEmail.put( invitableFriend.getKey(), invitableFriend );
						}
						else
						{
							// if the one we have is from the DB and not the address book
							if( friendsByTheyTrackAndEmail.get( invitableFriend.getKey() ).getUser().getId() > 0 )
							{
								continue; // continue so we don't add
							}
							// otherwise replace the address book option
							friendsByTheyTrackAndEmail.put( invitableFriend.getKey(), invitableFriend );
						}
					}
					invitableFriends.clear();
					// HashMap values come back in no fixed order; the sort below sets the display
					// order.
					invitableFriends.addAll( friendsByTheyTrackAndEmail.values() );

					// Suggest friends who have a matched artist and live in the event's region

					List<Integer> eventLineupIds = new ArrayList<>();
					for (ArtistStub artist : mEvent.getLineup()) {
						eventLineupIds.add(artist.getId());
					}
					// Falls back to the venue country when the venue has no region; each friend's
					// location area is compared against this value.
					final String eventRegion = mEvent.getVenue().getRegion() != null ? mEvent.getVenue().getRegion() : mEvent.getVenue().getCountry();
					for (InvitableFriend friend : invitableFriends) {
						boolean isFriendInEventRegion = friend.getUser().getLocationArea() != null && friend.getUser().getLocationArea().equals(eventRegion) ? true : false;

						// Only friends with a user id above 0, a matched artist id above 0 and a
						// location area equal to the event region are put in group 0.
						if (friend.getUser().getId() > 0 && friend.getMatchedArtistId() > 0 && isFriendInEventRegion) {
							friend.setGroup(0); //friends who match on bit user id, matched artist is greater than 0, and friend is in the same region as the event

							// The city is the text before the first comma of the friend's
							// location, e.g. "Bergen, Norway" gives "Bergen"; the location must be
							// non-null here.
							String friendCity = friend.getUser().getLocation().split(",")[0];
							String eventCity = mEvent.getVenue().getCity();
							if (friendCity.equals(eventCity)) {
								friend.setPriority(2);
							}

							// Runs after the city check, so a matched artist on the event lineup
							// sets priority 1 even when the city also matched.
							if (eventLineupIds.contains(friend.getMatchedArtistId())) {
								friend.setPriority(1);
							}
						}
					}
					int suggestedCount = 0;
					for (InvitableFriend friend : invitableFriends) {
						if (friend.getScore() >= 0) {
							suggestedCount ++;
						}
					}
					// Only the first 15 friends with a non-negative score, in current list order,
					// keep their group; the rest get group -1. E.g. 20 such friends leave 15 and
					// move 5.
					if (suggestedCount > 15) {
						//Keep at most 15 suggested friends; move the rest to group -1.
						suggestedCount = 0;
						for (int i = 0; i < invitableFriends.size(); i++) {
							InvitableFriend friend = invitableFriends.get(i);
							//Now change groups to "all friends"
							if (friend.getScore() >= 0) {
								if (suggestedCount < 15) {
									suggestedCount++;
								} else {
									friend.setGroup(-1);
								}
							}
						}
					}

					Collections.sort(invitableFriends, new Comparator<InvitableFriend>() {
						@Override
						public int compare( InvitableFriend invitableFriend, InvitableFriend invitableFriend2 )
						{
							// Higher score first: scores 3 and 1 give 1 - 3 = -2, placing the
							// score-3 friend first; equal scores fall back to case-insensitive
							// full-name order.
							int value = invitableFriend2.getScore() - invitableFriend.getScore();
							if (value == 0) {
								return invitableFriend.getUser().getFullName().compareToIgnoreCase(invitableFriend2.getUser().getFullName());
							} else {
								return value;
							}
						}
					});

					// If the top sorted friend has a matched artist, a suggested header goes first
					// and an all-friends header goes before the first row scoring -1; otherwise
					// one plain friends header heads the list.
					if (invitableFriends.size() > 0 && invitableFriends.get(0).getMatchedArtistId() > 0) {

						//Suggested header first; an "all friends" header before the first friend in group -1, if any.
						InvitableFriend suggestedHeader = new InvitableFriend();
						suggestedHeader.setType( 0 );
						suggestedHeader.setTitle( mActivity.getString( R.string.suggested_friends ) );
						invitableFriends.add( 0, suggestedHeader );

						int allIndex = -1;
						// Starts at 1 to skip the header just inserted at index 0.
						for (int i = 1; i < invitableFriends.size(); i++) {
							if (invitableFriends.get(i).getScore() == -1) {
								allIndex = i;
								break;
							}
						}
						if (allIndex >= 0) {
							InvitableFriend allFriendsHeader = new InvitableFriend();
							allFriendsHeader.setType( 0 );
							allFriendsHeader.setTitle( mActivity.getString( R.string.all_friends ) );
							invitableFriends.add( allIndex, allFriendsHeader );
						}
					} else {
						InvitableFriend friendsHeader = new InvitableFriend();
						friendsHeader.setType( 0 );
						friendsHeader.setTitle( mActivity.getString( R.string.friends ) );
						invitableFriends.add( 0, friendsHeader );
					}
				}

				return invitableFriends;
			}

			@Override
			protected void onPostExecute( List< InvitableFriend > invitableFriends )
			{
				mProgressView.setVisibility( View.GONE );
				mAdapter.setFriends( invitableFriends );
			}
		}.execute();
	}

	@Override
	protected int getHomeAsUpIndicator()
	{
		return R.drawable.ic_close_white_24dp;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Loads regardless of request code or grant result; the background task's own permission
		// check decides whether contacts are included.
		loadList();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Closes any open name dialog whenever the screen stops.
		if( mAlertDialog != null )
		{
			mAlertDialog.dismiss();
		}
	}
}

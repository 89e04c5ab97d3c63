/*
 * Lists users for one of three list kinds and splits them into friends and other users, with
 * divider headers. loadUsers checks each user's id against the friends stored by DatabaseHelper
 * and builds mItems with types 1 (header), 2 (other user) and 3 (friend). The create and bind
 * methods map those types to DividerHeaderViewHolder or UserViewHolder. In the likes list each row
 * also gets a track button, whose request updates the database and expires cached lists on
 * success.
 */
package com.elvavik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.item.UserListItem;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.User;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.Print;
import com.elvavik.viewholder.DividerHeaderViewHolder;
import com.elvavik.viewholder.UserViewHolder;

import java.util.ArrayList;

public class UsersListAdapter extends RecyclerView.Adapter {
	private ArrayList<User> mUsers = new ArrayList<>();
	private ArrayList<UserListItem> mItems = new ArrayList<>();
	private BaseActivity mActivity;
	/**
	 * Read once from preferences at construction and passed to each holder that shows a track
	 * button.
	 */
	private int mCurrentUserId;
	/**
	 * Set by loadUsers to ATTENDEE, TRACKER or LIKES, and read by the click listeners and
	 * onBindViewHolder.
	 */
	private int mCurrentType;
	public static final int ATTENDEE = 0;
	public static final int TRACKER = 1;
	public static final int LIKES = 2;

	public UsersListAdapter(BaseActivity activity) {
		this.mActivity = activity;
		mCurrentUserId = Preferences.getInstance().getUserId();
	}

	/**
	 * Example: if two of five users match stored friends, mItems is a friends header, two friends,
	 * an other header and three others, seven entries in all. With no matches it is just the five
	 * users, with no header.
	 */
	public void loadUsers(ArrayList<User> users, int type){
		mCurrentType = type;
		mUsers.clear();
		mItems.clear();
		mUsers = users;
		ArrayList<User> friendsArray = DatabaseHelper.getInstance(mActivity).getFriends();

		ArrayList<UserListItem> friendsItemsArray = new ArrayList<>();
		ArrayList<UserListItem> otherUsersItemsArray = new ArrayList<>();

		// Item types: 1 = divider header, 2 = other user, 3 = friend
		for(User user : users){
			boolean userAdded = false;
			for(User friend : friendsArray){
				if(user.getId() == friend.getId()){
					UserListItem friendListItem = new UserListItem();
					friendListItem.setType(3);
					// Matched users are marked as friends (status 1) on the caller's own User
					// objects, so later track clicks skip them.
					user.setFriendStatus(1);
					friendListItem.setUser(user);
					friendsItemsArray.add(friendListItem);
					userAdded = true;
					break;
				}
			}
			if(!userAdded){
				UserListItem userListItem = new UserListItem();
				userListItem.setType(2);
				userListItem.setUser(user);
				otherUsersItemsArray.add(userListItem);
			}
		}
		if(!friendsItemsArray.isEmpty()) {
			UserListItem friendHeader = new UserListItem();
			friendHeader.setType(1);
			friendHeader.setHeaderTitle(mActivity.getResources().getString(R.string.friends));
			mItems.add(friendHeader);
		}
		mItems.addAll(friendsItemsArray);
		// The other header only separates the two groups, so it appears only when both groups are
		// non-empty.
		if(!otherUsersItemsArray.isEmpty() && !friendsItemsArray.isEmpty()) {
			UserListItem rsvpHeader = new UserListItem();
			rsvpHeader.setType(1);
			rsvpHeader.setHeaderTitle(mActivity.getResources().getString(R.string.other));
			mItems.add(rsvpHeader);
		}
		mItems.addAll(otherUsersItemsArray);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).getType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		RecyclerView.ViewHolder holder;
		switch(type) {
			case 1:
				holder = new DividerHeaderViewHolder(mActivity, viewGroup);
				break;
			case 2:
			// Friends and other users share one row layout and holder; their types only set the
			// grouping. A type outside 1 to 3 throws.
			case 3:
				holder = new UserViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_friend, viewGroup, false), mActivity);
				break;
			default:
				throw new IllegalArgumentException("viewtype not found");
		}
		return holder;
	}

	/**
	 * Tracker and attendee clicks are counted in analytics, and in the likes list the clicked user
	 * is written to the database.
	 */
	UserViewHolder.OnUserClickListener mExtraUserClickListener = new UserViewHolder.OnUserClickListener() {
		@Override
		public void onUserClick(User user) {
			if(mCurrentType == TRACKER) {
				mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Tracker Click");
			} else if(mCurrentType == ATTENDEE) {
				mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Attendee Click");
			} else if (mCurrentType == LIKES) {
				DatabaseHelper.getInstance(mActivity).insertUser(user);
			}
		}
	};

	UserViewHolder.OnTrackUserButtonClickListener mOnTrackUserButtonClickListener = new UserViewHolder.OnTrackUserButtonClickListener() {
		@Override
		public void onTrackUserButtonClick(User user, Button trackButton) {
			// Only users not yet tracked are sent, and always as a track (status 1) request; a
			// click on a tracked user does nothing here.
			if(user.getFriendStatus() != 1) {
				makeTrackUserApiRequest(1, user, trackButton);
			}
		}
	};

	private void makeTrackUserApiRequest(final int trackingStatus, final User user, final Button trackButton) {
		// The button hides at once so it cannot be tapped again while the request runs; the error
		// handler shows it again.
		trackButton.setVisibility(View.GONE);
		ApiHelper helper = new ApiHelper(mActivity);
		ArrayList<Integer> trackId = new ArrayList<>();
		ArrayList<Integer> untrackId = new ArrayList<>();
		if (trackingStatus == 1) { // tracking
			trackId.add(user.getId());
		} else { // untracking
			untrackId.add(user.getId());
		}

		helper.manageFriends(trackId, untrackId, new VolleyRequestListener() {
			@Override public void onResponse(Object response) {
				Print.log("Tracking/Untracking response --------> ", response);
				user.setFriendStatus(trackingStatus);
				// In the likes list the user is inserted into the database and any failure is only
				// logged; in other lists the stored friend's tracking status is updated.
				if(mCurrentType == LIKES) {
					try {
						DatabaseHelper.getInstance(mActivity).insertUser(user);
					} catch (Exception e) {
						Print.exception(e);
					}
				} else {
					DatabaseHelper.getInstance(mActivity).updateFriendTrackingStatus(user, true);
				}
				// The likes list is flagged as expired and the two expirations are set to 0 after
				// any tracking change.
				Preferences.getInstance().getListData().setLikesListShouldBeExpired(true);
				Preferences.getInstance().getListData().setFriendsEventsExpiration(0);
				Preferences.getInstance().getListData().setActivityFeedExpiration(0);
			}

			@Override public void onErrorResponse(VolleyError error) {
				Print.log("Tracking/Untracking error --------> ", error.getMessage());
				trackButton.setVisibility(View.VISIBLE);
				// The button is restored either way; the toast is shown only when the activity is
				// not null.
				if (mActivity != null) {
					Toast.makeText(mActivity, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof UserViewHolder) {
			((UserViewHolder)holder).buildItem(mItems.get(position).getUser());
			((UserViewHolder)holder).addExtraOnUserClickListener(mExtraUserClickListener);
			// The track button appears only in the likes list.
			if(mCurrentType == LIKES) {
				((UserViewHolder)holder).showTrackButton(mCurrentUserId, mOnTrackUserButtonClickListener);
			} else {
				((UserViewHolder)holder).hideTrackButton();
			}
		} else if(holder instanceof DividerHeaderViewHolder) {
			((DividerHeaderViewHolder)holder).setTitle(mItems.get(position).getHeaderTitle());
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}
}

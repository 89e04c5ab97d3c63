/*
 * Builds a user's activity feed list with a track button header above the feed entries.
 * AbsFeedAdapter holds mItems and creates holders for all view types other than 21. setItems
 * rebuilds mItems as the header followed by one FeedListItem per ActivityFeedItem, and
 * getItemViewType reports each entry's stored type. Type 21 creates the TrackButtonViewHolder,
 * whose button tracks or untracks the user through the API and stores the confirmed status.
 */
package com.elvavik.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.item.FeedListItem;
import com.elvavik.item.UserFeedItem;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.object.User;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.Print;
import com.elvavik.view.CheckButton;

import java.util.ArrayList;

public class UserFeedAdapter extends AbsFeedAdapter {

	private User mUser;

	public UserFeedAdapter(BaseActivity activity, User user, RecyclerView recyclerView) {
		super(activity, recyclerView);
		mUser = user;
	}

	/**
	 * Replaces rather than appends, so an empty list leaves only the header. Example: three feed
	 * items give four entries, with the header at position 0.
	 */
	public void setItems(@NonNull ArrayList<ActivityFeedItem> items) {
		mItems.clear();
		// View type 21 is the track button header
		UserFeedItem trackButtonItem = new UserFeedItem(21);
		if(!mItems.contains(trackButtonItem)) {
			mItems.add(trackButtonItem);
		}
		for(int i = 0; i < items.size(); i++) {
			FeedListItem feedListItem = new FeedListItem();
			feedListItem.setItem(items.get(i));
			mItems.add(feedListItem);
		}
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		RecyclerView.ViewHolder holder;
		switch(type) {
			case 21:
				holder =  new TrackButtonViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.header_sub_track_button, viewGroup, false), mUser);
				break;
			default:
				holder = super.onCreateViewHolder(viewGroup, type);
		}
		return holder;
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).getType();
	}

	/**
	 * Example: a header plus three feed items gives a size of 4, so the stream id of the entry at
	 * position 3 is returned.
	 */
	public String getLastItemStreamId(){
		// Returns null before the first setItems call, or when the header is the only item.
		return mItems.size() <= 1 ? null : mItems.get(mItems.size() - 1).getItem().getStreamId();
	}

	private class TrackButtonViewHolder extends RecyclerView.ViewHolder {

		private CheckButton mTrackButton;
		/**
		 * Its own reference to the user, passed in by onCreateViewHolder, which hides the
		 * adapter's field of the same name inside this class.
		 */
		private User mUser;
		/**
		 * Holds what the button shows, which can run ahead of mUser's stored friend status while a
		 * request is pending.
		 */
		private boolean mTrackingFriend;

		public TrackButtonViewHolder(View itemView, User user) {
			super(itemView);
			mUser = user;
			mTrackingFriend = mUser.getFriendStatus() == 1 ? true : false;
			mTrackButton = (CheckButton) itemView.findViewById(R.id.hstb_track_button);
			updateTrackingButton();
			mTrackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button flips before the request is sent. The request then sends status 1
					// when the user is now tracked and 3 when untracked.
					mTrackingFriend = ! mTrackingFriend;
					updateTrackingButton();
					mActivity.getAnalyticsHelper().trackButtonClick("Track Friend");
					makeApiRequest(!mTrackingFriend ? 3 : 1);
				}
			});
		}

		private void updateTrackingButton(){
			mTrackButton.setChecked(mTrackingFriend);
			mTrackButton.setCheckedButtonText(mActivity.getString(mTrackingFriend ? R.string.tracking : R.string.track));
		}

		/**
		 * Only one of the two id lists gets the user's id, chosen by whether the status is 1.
		 */
		private void makeApiRequest(final int trackingStatus) {
			ApiHelper helper = new ApiHelper(mActivity);
			ArrayList<Integer> trackId = new ArrayList<>();
			ArrayList<Integer> untrackId = new ArrayList<>();
			if (trackingStatus == 1) { // tracking
				trackId.add(mUser.getId());
			} else { // untracking
				untrackId.add(mUser.getId());
			}

			helper.manageFriends(trackId, untrackId, new VolleyRequestListener() {
				@Override public void onResponse(Object response) {
					Print.log("Tracking/Untracking response --------> ", response);
					ArrayList<User> user = new ArrayList<>();
					// The new status reaches the user object and the database only after the
					// server answers. The friends-events and activity-feed expirations are then
					// set to 0.
					mUser.setFriendStatus(trackingStatus);
					user.add(mUser);
					DatabaseHelper.getInstance(mActivity).updateFriendsTrackingStatus(user);
					Preferences.getInstance().getListData().setFriendsEventsExpiration(0);
					Preferences.getInstance().getListData().setActivityFeedExpiration(0);
				}

				@Override public void onErrorResponse(VolleyError error) {
					Print.log("Tracking/Untracking error --------> ", error.getMessage());
					// On failure the button goes back to the last status the server confirmed,
					// which is still the one in mUser.
					mTrackingFriend = mUser.getFriendStatus() == 1 ? true : false;
					updateTrackingButton();
				}
			});
		}
	}
}

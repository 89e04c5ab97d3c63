/*
 * Binds a user row. buildItem stores the User and shows its photo, name and default navigation;
 * the track-button methods then read that stored user, so they must be called after buildItem. The
 * default click notifies an optional extra listener and then calls goToUser. goToUser swaps a
 * UserFragment into the main activity's content pane in landscape, or otherwise starts
 * UserActivity. Callers may instead pass their own click listener, which replaces the default
 * navigation and also skips the extra listener.
 */
package com.elvavik.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.UserActivity;
import com.elvavik.base.BaseActivity;
import com.elvavik.base.BaseMainActivity;
import com.elvavik.fragment.UserFragment;
import com.elvavik.object.User;
import com.elvavik.preferences.Preferences;

/**
 * View for a single user.  Has an optional button slot for adding a 
 * track button.
 */
public class UserViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * Registered through addExtraOnUserClickListener and called only from the default click
	 * handler, before navigation.
	 */
	public interface OnUserClickListener
	{
		public void onUserClick (User u);
	}
	
	public interface OnTrackUserButtonClickListener
	{
		public void onTrackUserButtonClick (User u, Button trackButton);
	}
	
	// User
	private User mUser;
	private OnUserClickListener mUserClickListener;
	
	// Activity
	private BaseActivity mActivity;
	
	// Views
	private Button mTrackButton;
	private ImageView mImageView, mCheckbox;
	private TextView mNameView;
	private View mItemView;
	
	public UserViewHolder (View itemView, BaseActivity activity)
	{
		super(itemView);
		
		// Activity
		mActivity = activity;
		
		// Views
		mImageView = (ImageView)itemView.findViewById(R.id.lf_image);
		mNameView = (TextView)itemView.findViewById(R.id.lf_name);
		mCheckbox = (ImageView)itemView.findViewById(R.id.lf_checkmark);
		mTrackButton = (Button)itemView.findViewById(R.id.lf_track_button);
		mItemView = itemView;
	}
	
	public void buildItem (final User user)
	{
		buildItem(user, null, null);
	}
	
	/**
	 * The photo source is chosen in order: a positive media id builds a thumbnail URL, otherwise a
	 * non-null Facebook id builds a Graph picture URL, otherwise only the placeholder is shown.
	 * For example, media id 0 with a Facebook id set uses the Graph URL. The track button always
	 * ends up hidden, so showTrackButton has to follow to reveal it.
	 */
	public void buildItem (final User user, final View.OnClickListener onClickListener, final View.OnLongClickListener onLongClickListener)
	{
		mUser = user;
		
		// Build View
		if (mUser.getMediaId() > 0)
			mActivity.displayPersonImage(String.format("http://photos.elvavik.com/thumb/%s.jpeg", mUser.getMediaId()), R.drawable.user_placeholder, mImageView);
		else if (mUser.getFacebookId() != null)
			mActivity.displayPersonImage(String.format("http://graph.facebook.com/%s/picture?type=large", mUser.getFacebookId()), R.drawable.user_placeholder, mImageView);
		else
			mActivity.displayPersonImage(R.drawable.user_placeholder, mImageView);
		
		mNameView.setText(mUser.getFullName());
		
		if (onClickListener != null)
			mItemView.setOnClickListener(onClickListener);
		else
			addOnClickListener(mUser);
		
		// Setting a long-click listener also marks the row clickable; without one, nothing is
		// changed here.
		if (onLongClickListener != null)
		{
			mItemView.setOnLongClickListener(onLongClickListener);
			mItemView.setClickable(true);
		}
		
		// Hide Track Button
		mTrackButton.setVisibility(View.GONE);
	}
	
	/*
	 * Sets On Click Listener for the User
	 */
	private void addOnClickListener (final User user)
	{
		mItemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View view)
			{
				// The extra listener is read when the click happens, so it can be registered
				// before or after buildItem. It runs first, and navigation follows in either case.
				if (mUserClickListener != null)
					mUserClickListener.onUserClick(user);
				
				goToUser(user);
			}
		});
	}
	
	/**
	 * The checkmark is optional in the layout, hence the null check; the row's selected state is
	 * set either way.
	 */
	public void setSelected (boolean selected)
	{
		// Item View
		mItemView.setSelected(selected);
		
		// Checkmark
		if (mCheckbox != null)
			mCheckbox.setVisibility(selected ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Landscape is read from a boolean resource. Only a BaseMainActivity has a content pane, so
	 * other activities open UserActivity even in landscape. Both paths pass the id under user_id.
	 */
	public void goToUser (final User user)
	{
		if (mActivity.getResources().getBoolean(R.bool.isLandscape) && mActivity instanceof BaseMainActivity)
		{
			UserFragment artistFragment = new UserFragment();
			
			Bundle b = new Bundle();
			b.putInt("user_id", user.getId());
			
			((BaseMainActivity)mActivity).placeFragmentInContentPane(artistFragment, b, true);
		}
		else
		{
			Intent i = new Intent(mActivity, UserActivity.class);
			i.putExtra("user_id", user.getId());
			Bundle bndlAnimation = ActivityOptionsCompat.makeCustomAnimation
                    (mActivity, R.anim.slide_from_right, R.anim.shrink_into_background).toBundle();
			mActivity.startActivity(i, bndlAnimation);
		}
	}
	
	/**
	 * Shows Track Button for a User
	 * @param listener
	 */
	public void showTrackButton (OnTrackUserButtonClickListener listener)
	{
		// Uses the user id stored in Preferences, so a row whose id matches it gets no button.
		showTrackButton(Preferences.getInstance().getUserId(), listener);
	}
	
	/**
	 * Shows the Track Button for a User
	 * @param core_user_id
	 * @param listener
	 */
	public void showTrackButton (int core_user_id, final OnTrackUserButtonClickListener listener)
	{
		// Only shown when friend status is not 1 and the user is not the current user
		if (!(mUser.getFriendStatus() == 1) && mUser.getId() != core_user_id)
		{
			// Show track Button
			mTrackButton.setVisibility(View.VISIBLE);
			
			// Build Track Button
			mTrackButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View v)
				{
					// mUser is read at click time, so the listener receives the user from the
					// latest buildItem rather than the one bound when the button was shown.
					listener.onTrackUserButtonClick(mUser, mTrackButton);
				}
			});
		}
		else
		{
			// Hiding here stops a recycled row from showing a button left over from an earlier
			// user.
			mTrackButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the Track Button for a User
	 */
	public void hideTrackButton ()
	{
		// Hide
		mTrackButton.setVisibility(View.GONE);
		
		// Remove On Click Listener
		mTrackButton.setOnClickListener(null);
	}
	
	/**
	 * Only one extra listener is held: a later call replaces the earlier one, and null removes it.
	 */
	public void addExtraOnUserClickListener (OnUserClickListener listener)
	{
		mUserClickListener = listener;
	}
	
}

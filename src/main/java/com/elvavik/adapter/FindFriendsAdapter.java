/*
 * RecyclerView adapter that lists users by name with a check box on each row, optionally headed by
 * a filter row whose text narrows the list. setAdapterData turns users into list items, the header
 * as type 0 and users as type 2, and can pre-check them. Binding, counts and view types read
 * mFilteredItems while mFilterMode is on, and mItems otherwise. Row clicks toggle membership in
 * mCheckedItems, which both lists share, and the getters split users into tracked and untracked
 * sets by that state. The selected-count listener must be set before any click, selectAll or
 * deselectAll, since those call it directly.
 */
package com.elvavik.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.item.UserListItem;
import com.elvavik.object.User;
import com.elvavik.util.Print;
import com.elvavik.viewholder.FilterViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

public class FindFriendsAdapter extends RecyclerView.Adapter {

	protected BaseActivity mActivity;
	protected ArrayList<UserListItem> mItems = new ArrayList<>();
	/**
	 * Checked rows, shared by the full and filtered views so that a selection survives filtering.
	 * selectAll can put the header item in here too, which is why every getter skips type 0.
	 */
	protected HashSet<UserListItem> mCheckedItems = new HashSet<>();
	private OnSelectedCountChangedListener mSelectedCountChangedListener;
	private boolean mDarkText = false;
	/**
	 * Header item, created only when the adapter is filterable and the user list is non-empty.
	 * handleFilter puts it at index 0 of every filtered list.
	 */
	private UserListItem mFilter;
	private boolean mFilterMode = false;
	private boolean mFilterable = false;
	/**
	 * Applies only to the first setAdapterData call, because that method clears it afterwards.
	 */
	private boolean mStartWithAllSelected = true;
	protected ArrayList<UserListItem> mFilteredItems = new ArrayList<>();
	

	/**
	 * Refilters after every edit of the header's text field.
	 */
	private TextWatcher mFilterListener = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
		{
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
		{
		}

		@Override
		public void afterTextChanged(Editable editable)
		{
			handleFilter(editable);
		}
	};
	
	/**
	 * Clicks on the filter row are accepted but cause no action.
	 */
	private FilterViewHolder.OnFilterClickListener mFilterClickListener = new FilterViewHolder.OnFilterClickListener()
	{
		@Override
		public void onFilterClick()
		{

		}
	};

	public FindFriendsAdapter(BaseActivity activity)
	{
		mActivity = activity;
	}

	public void setDarkText()
	{
		mDarkText = true;
	}

	public void setLightText()
	{
		mDarkText = false;
	}

	public void setFilterable(boolean isFilterable)
	{
		mFilterable = isFilterable;
	}

	public void startWithAllSelected(boolean selected)
	{
		mStartWithAllSelected = selected;
	}

	/**
	 * Sorts the caller's list in place by lower-cased full name, so "bob" and "Alice" come out as
	 * Alice, bob. The items are appended to mItems without clearing it, so each call adds rows,
	 * and a fresh header when filterable.
	 */
	public void setAdapterData(ArrayList<User> matchedUsers)
	{
		Collections.sort(matchedUsers, new Comparator<User>() {
			@Override
			public int compare(final User object1, final User object2) {
				return object1.getFullName().toLowerCase().compareTo(object2.getFullName().toLowerCase());
			}
		});

		if(mFilterable && !matchedUsers.isEmpty())
		{
			mFilter = new UserListItem();
			mFilter.setType(0);
			mItems.add(mFilter);
		}

		for(User user : matchedUsers)
		{
			UserListItem item = new UserListItem();
			item.setUser(user);
			item.setType(2);
			mItems.add(item);
			
			if(mStartWithAllSelected)
				mCheckedItems.add(item);
		}
		
		// Later calls add unchecked rows even if the flag was on before.
		mStartWithAllSelected = false;
		
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// View types 0 (filter header) and 2 or 3 (user row) are the only ones accepted; any other
		// type throws.
		switch(viewType)
		{
			case 2:
			case 3:
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_find_friend, parent, false);
				return new FriendListViewHolder(v);

			case 0:
				FilterViewHolder viewHolder = new FilterViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.listitem_filter, parent, false));
				viewHolder.setEditTextListener(mFilterListener);
				viewHolder.setOnFilterClickListener(mFilterClickListener);
				return viewHolder;

			default:
				throw new IllegalArgumentException("viewtype not found");
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		UserListItem item;

		if(mFilterMode)
			item = mFilteredItems.get(position);
		else
			item = mItems.get(position);


		// The header holder needs no binding. A row counts as an app user when it has a Facebook
		// id or a non-zero id.
		if(holder instanceof FriendListViewHolder)
		{
			((FriendListViewHolder) holder).buildItem(position, (item.getUser().getFacebookId() != null || item.getUser().getId() != 0));
		}
	}

	@Override
	public int getItemCount()
	{
		if(mFilterMode)
			return mFilteredItems.size();
		else
			return mItems.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		if(mFilterMode)
			return mFilteredItems.get(position).getType();
		else
			return mItems.get(position).getType();
	}

	/**
	 * Compares the checked count with the size of mItems, which includes any header item.
	 */
	public boolean allAreSelected()
	{
		return mCheckedItems.size() == mItems.size();
	}

	public void selectAll()
	{
		mCheckedItems.addAll(mItems);
		notifyDataSetChanged();
		mSelectedCountChangedListener.onSelectedCountChanged(allAreSelected());
	}

	public void deselectAll()
	{
		mCheckedItems.clear();
		notifyDataSetChanged();
		mSelectedCountChangedListener.onSelectedCountChanged(allAreSelected());
	}

	/**
	 * Returns ids of checked users that have a Facebook id; the id itself is not checked against
	 * zero.
	 */
	public ArrayList<Integer> getTrackedFriendsIds()
	{
		ArrayList<Integer> trackedFriendsIds = new ArrayList<>();

		for(UserListItem friend : mCheckedItems)
		{
			if(friend.getType() != 0 && friend.getUser().getFacebookId() != null)
				trackedFriendsIds.add(friend.getUser().getId());
		}

		return trackedFriendsIds;
	}

	/**
	 * Walks the full list rather than the filtered one, so rows hidden by a filter still count. A
	 * row qualifies when it is unchecked and its id is non-zero.
	 */
	public ArrayList<Integer> getUntrackedFriendIds()
	{
		ArrayList<Integer> untrackedFriendsIds = new ArrayList<>();

		for(UserListItem friend : mItems)
		{
			if(friend.getType() != 0 && !mCheckedItems.contains(friend) && friend.getUser().getId() != 0)
				untrackedFriendsIds.add(friend.getUser().getId());
		}

		return untrackedFriendsIds;
	}

	/**
	 * Same selection as getUntrackedFriendIds, but it also sets friend status 3 on each returned
	 * User, changing the shared objects.
	 */
	public ArrayList<User> getUnTrackedFriends()
	{
		ArrayList<User> unTrackedFriends = new ArrayList<>();

		for(UserListItem friend : mItems)
		{
			if(friend.getType() != 0 && !mCheckedItems.contains(friend) && friend.getUser().getId() != 0)
			{
				friend.getUser().setFriendStatus(3);
				unTrackedFriends.add(friend.getUser());
			}
		}

		return unTrackedFriends;
	}

	/**
	 * Sets friend status 1 on every checked user before returning it, then logs the count.
	 */
	public ArrayList<User> getTrackedFriends()
	{
		ArrayList<User> trackedFriends = new ArrayList<>();

		for(UserListItem friend : mCheckedItems)
		{
			if(friend.getType() != 0)
			{
				friend.getUser().setFriendStatus(1);
				trackedFriends.add(friend.getUser());
			}
		}

		Print.log("Number of Tracked Friends ------------->", trackedFriends.size());
		return trackedFriends;
	}

	/**
	 * Returns every checked user, whether or not the user has an email.
	 */
	public ArrayList<User> getEmails()
	{
		ArrayList<User> trackedEmails = new ArrayList<>();

		for(UserListItem friend : mCheckedItems)
		{
			if(friend.getType() != 0)
			{
				trackedEmails.add(friend.getUser());
			}
		}

		return trackedEmails;
	}

	public void setOnSelectedCountChangedListener(OnSelectedCountChangedListener listener)
	{
		mSelectedCountChangedListener = listener;
	}

	public interface OnSelectedCountChangedListener
	{
		void onSelectedCountChanged(boolean allSelected);
	}


	public class FriendListViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView mFriendImage;
		private CheckBox mCheckBox;
		private TextView mNameView;
		private TextView mSubtitleView;

		public FriendListViewHolder(View itemView)
		{
			super(itemView);
			mFriendImage = (ImageView) itemView.findViewById(R.id.lff_image_view);
			mCheckBox = (CheckBox) itemView.findViewById(R.id.lff_checkbox);
			mNameView = (TextView) itemView.findViewById(R.id.lff_name);
			mSubtitleView = (TextView) itemView.findViewById(R.id.lff_subtitle);

			// Colours are fixed when the holder is created, so setDarkText or setLightText affects
			// only holders created afterwards.
			if(mDarkText)
			{
				mNameView.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
				mSubtitleView.setTextColor(ContextCompat.getColor(mActivity, R.color.grey_text_color));
			}
			else
			{
				mNameView.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
				mSubtitleView.setTextColor(ContextCompat.getColor(mActivity, R.color.slightly_transparent_white));
			}

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					onItemClicked();
				}
			});
		}

		/**
		 * Resolves the clicked position against whichever list is active, so the index matches
		 * what is on screen.
		 */
		private void onItemClicked()
		{

			UserListItem friend;

			if(mFilterMode)
				friend = mFilteredItems.get(getAdapterPosition());
			else
				friend = mItems.get(getAdapterPosition());

			if(mCheckedItems.contains(friend))
			{
				mCheckedItems.remove(friend);
			}

			else
			{
				mCheckedItems.add(friend);
			}

			// Updates only this check box instead of rebinding the row.
			mCheckBox.setChecked(mCheckedItems.contains(friend));
			mSelectedCountChangedListener.onSelectedCountChanged(allAreSelected());
		}

		/**
		 * The subtitle shows the app-user label first, then the email if one exists; otherwise the
		 * text is left unchanged.
		 */
		public void buildItem(int position, boolean bitUser)
		{

			UserListItem friend;

			if(mFilterMode)
				friend = mFilteredItems.get(position);
			else
				friend = mItems.get(position);

			mNameView.setText(friend.getUser().getFullName());

			if(bitUser)
				mSubtitleView.setText(mActivity.getString(R.string.elvavik_user));
			else if(friend.getUser().getEmail() != null)
				mSubtitleView.setText(friend.getUser().getEmail());


			if(friend.getUser().getImageUrl() != null)
				mActivity.displayPersonImage(friend.getUser().getImageUrl(), R.drawable.user_placeholder, mFriendImage);
			else
				mActivity.displayPersonImage(R.drawable.user_placeholder, mFriendImage);


			if(mCheckedItems.contains(friend))
				mCheckBox.setChecked(true);
			else
				mCheckBox.setChecked(false);
		}
	}
	
	/**
	 * Takes the old count from the list shown before this edit and rebuilds the filtered list. It
	 * then sends per-row notifications so the header row at index 0, which holds the edit text, is
	 * never rebound.
	 */
	private void handleFilter(Editable s)
	{
		int oldCount;
		
		if(mFilterMode)
			oldCount = mFilteredItems.size();
		else
			oldCount = mItems.size();
		boolean dataSetChanged = false;
		ArrayList<UserListItem> tempFilteredItems = new ArrayList<>();
		tempFilteredItems.clear();
		
		String query = s.toString().toLowerCase();
		Print.log(query);
		
		if(query.length() > 0)
		{
			mFilterMode = true;
			
			for(UserListItem user : mItems)
			{
				// Only user rows are tested; the header is skipped here and re-added at the front
				// below.
				if(user.getType() == 2 || user.getType() == 3)
				{
					String firstName = null, email = null;

					if(user.getUser().getFirstName() != null)
						firstName = user.getUser().getFirstName().toLowerCase();

					if(user.getUser().getEmail() != null)
						email = user.getUser().getEmail().toLowerCase();


					if((firstName != null && firstName.startsWith(query)) || (email != null && email.startsWith(query)))
					{
						tempFilteredItems.add(user);
						dataSetChanged = true;
					}
				}
			}
			
			// The filtered list is rebuilt on every query, so when nothing matches only the
			// header remains, and a notification is always sent.
			mFilteredItems.clear();
			mFilteredItems.add(mFilter);
			mFilteredItems.addAll(tempFilteredItems);
			dataSetChanged = true;
		}
		else
		{
			// An empty query goes back to the full list.
			mFilterMode = false;
			dataSetChanged = true;
		}
		
		int newCount = mFilterMode ? mFilteredItems.size() : mItems.size();
		if(dataSetChanged)
		{
			// Example: header plus 4 users gives 5 rows; a query matching 2 gives 3. Positions 4
			// and 3 are removed from the top down, then rows 1 and 2 are changed.
			if(oldCount > newCount)
			{
				for(int i = oldCount - 1; i >= newCount; i--)
					notifyItemRemoved(i);
				
				for(int i = 1; i < newCount; i++)
					notifyItemChanged(i);
			}
			else if(oldCount == newCount)
			{
				for(int i = 1; i < newCount; i++)
					notifyItemChanged(i);
			}
			else
			{
				// Rows that exist in both counts are changed first, then the extra positions are
				// inserted at the end.
				for(int i = 1; i < oldCount; i++)
					notifyItemChanged(i);
				
				for(int i = oldCount; i < newCount; i++)
					notifyItemInserted(i);
			}
		}
	}
}

/*
 * Backs a RecyclerView of friends grouped under letter headers, with a filter row on top, prefix
 * search, multi-select through an ActionMode and delayed, undoable removal. setItems builds
 * mItems, and typing in the filter row runs handleFilter, which switches the adapter between
 * mItems and mFilteredItems. getItemCount, getItemViewType and onBindViewHolder all read whichever
 * list mFilterMode picks. Long-clicks start the ActionMode and fill mSelectedItems. Its delete
 * action removes rows at once, queues them in mItemsToUntrack and posts a job that sends the queue
 * to the API after a delay on a background HandlerThread, while a Snackbar undo restores list
 * snapshots.
 */
package com.elvavik.adapter;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.item.UserListItem;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.User;
import com.elvavik.util.Print;
import com.elvavik.viewholder.DividerHeaderViewHolder;
import com.elvavik.viewholder.FilterViewHolder;
import com.elvavik.viewholder.UserViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class FriendsListAdapter extends RecyclerView.Adapter {

	private BaseActivity mActivity;
	private RecyclerView mRecyclerView;
	/**
	 * Full list: position 0 is the filter row (type 0), followed by section headers (type 1) and
	 * user rows (type 2) in the order setItems received them.
	 */
	private ArrayList<UserListItem> mItems = new ArrayList<UserListItem>();
	/**
	 * Filter-mode list: the same filter row at position 0, then matching user rows only, never
	 * headers.
	 */
	private ArrayList<UserListItem> mFilteredItems = new ArrayList<UserListItem>();
	private HashSet<UserListItem> mSelectedItems = new HashSet<>();
	/**
	 * The single filter row, placed in both lists so it stays at position 0 in either mode.
	 */
	private UserListItem mFilter;
	private ActionMode mActionMode;
	private View.OnFocusChangeListener mFilterFocusListener;
	private Handler mHandler;
	/**
	 * Friends already removed from the list but not yet confirmed by the server; the delayed job
	 * sends all of them in one request.
	 */
	private ArrayList<UserListItem> mItemsToUntrack = new ArrayList<>();
	/**
	 * Selects which list backs counts, view types, binding and click lookups.
	 */
	private boolean mFilterMode = false;

	private TextWatcher mFilterListener = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			handleFilter(s);
		}
	};

	private FilterViewHolder.OnFilterClickListener mFilterClickListener = new FilterViewHolder.OnFilterClickListener() {

		@Override
		public void onFilterClick() {
			mActivity.getAnalyticsHelper().trackEvent("Filter Click", "Friends");
		}
	};

	public FriendsListAdapter(BaseActivity activity,
							  RecyclerView recyclerView,
							  View.OnFocusChangeListener focusListener) {
		super();
		mActivity = activity;
		mRecyclerView = recyclerView;
		mFilterFocusListener = focusListener;
	}

	public void clearItems() {
		mItems.clear();
	}

	/**
	 * Appends rather than replaces: the filter row is added only when mItems was empty, so callers
	 * reloading the list must call clearItems first or the new rows follow the old ones.
	 */
	public void setItems(@NonNull ArrayList<User> items) {
		boolean adding = false;
		if (mItems.size() > 0) {
			adding = true;
		}
		ArrayList<Integer> addedItemIndices = new ArrayList<>();
		ArrayList<UserListItem> newItems = new ArrayList<UserListItem>();
		// Every add happens at index, which always equals newItems.size(), so each item is
		// appended.
		int index = 0;
		char num = 0;
		for (User user : items) {
			// The header letter is the upper-cased first character of the first name. From KitKat
			// on, anything non-alphabetic goes under '#'; on older versions only digits do.
			char first = user.getFirstName().toUpperCase().charAt(0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (!Character.isAlphabetic(first)) {
					first = '#';
				}
			} else {
				if (Character.isDigit(first)) {
					first = '#';
				}
			}
			UserListItem item = new UserListItem();
			item.setType(2);
			item.setUser(user);
			// A header is inserted whenever the letter changes. For Anna, Alex, Ben the result is
			// A, Anna, Alex, B, Ben. num restarts at 0 on each call, so an appended batch always
			// opens with its own header, even if the existing list ends with the same letter.
			if (num == 0 || first != num) {
				UserListItem sectionItem = new UserListItem();
				num = first;
				sectionItem.setType(1);
				sectionItem.setHeaderTitle(String.valueOf(num));
				newItems.add(index, sectionItem);
				addedItemIndices.add(index);
				index++;
			}
			newItems.add(index, item);
			addedItemIndices.add(index);
			index++;
		}
		if (!adding) {
			mFilter = new UserListItem();
			mFilter.setType(0);
			mItems.add(mFilter);
		}
		mItems.addAll(newItems);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		switch (viewType) {

		case 0:
			FilterViewHolder fvh;
			fvh = new FilterViewHolder(mActivity,
					LayoutInflater.from(mActivity).inflate(
							R.layout.listitem_filter, parent, false));
			vh = fvh;
			fvh.setEditTextListener(mFilterListener);
			fvh.setOnFilterClickListener(mFilterClickListener);
			break;
		case 1:
			DividerHeaderViewHolder dvh = new DividerHeaderViewHolder(
					mActivity, parent);
			vh = dvh;
			break;
		case 2:
			vh = new UserViewHolder(LayoutInflater.from(mActivity).inflate(
					R.layout.listitem_friend, parent, false), mActivity);
			break;
		default:
			throw new IllegalArgumentException("viewtype not found");
		}
		return vh;
	}

	/**
	 * Runs after every edit of the filter text. oldCount is measured before the mode changes,
	 * because getItemCount switches lists as soon as mFilterMode flips, and the notifications
	 * below compare the two sizes.
	 */
	private void handleFilter(Editable s) {
		int oldCount;
		if (mFilterMode) oldCount = mFilteredItems.size();
		else oldCount = mItems.size();
		Print.log(oldCount);
		if(!mFilterMode) {
			for (UserListItem u : mItems) {
				String name = "";
				if(u.getUser() != null) name = u.getUser().getFullName();
				Print.log(u.getType() + " " + name);
			}
		} else {
			for (UserListItem u : mFilteredItems) {
				String name = "";
				if(u.getUser() != null) name = u.getUser().getFullName();
				Print.log(u.getType() + " " + name);
			}
		}
        ArrayList<UserListItem> tmpFilteredList = new ArrayList<>();
		tmpFilteredList.clear();
        boolean dataSetChanged = false;
        String next = s.toString().toLowerCase();
        // A non-empty query enters filter mode and keeps user rows whose lower-cased first or last
        // name starts with it. For example, "an" matches first name Anna or last name Andrews, but
        // not Dan.
        if(next.length() > 0) {
			if(!mFilterMode) dataSetChanged = true;
			mFilterMode = true;
            for(UserListItem item : mItems) {
                if(item.getType() == 2) {
                    String firstName = null;
					String lastName = null;
                    if(item.getUser().getFirstName() != null) firstName = item.getUser().getFirstName().toLowerCase();
					if(item.getUser().getLastName() != null) lastName = item.getUser().getLastName().toLowerCase();
                    if((firstName!=null&&firstName.startsWith(next)) || (lastName!=null&&lastName.startsWith(next))) {
                        tmpFilteredList.add(item);
						dataSetChanged = true;
                    }
                }
            }
            // With no match, the previous filtered list stays as it is, or holds only the filter
            // row when there is none yet. It is redrawn only when filter mode was just entered.
            if(!tmpFilteredList.isEmpty() || mFilteredItems.isEmpty()){
				mFilteredItems.clear();
				mFilteredItems.add(mFilter);
				mFilteredItems.addAll(tmpFilteredList);
            }
		} else {
			// An empty query returns to mItems. Nothing is copied back, because mItems was never
			// changed by filtering.
			mFilterMode = false;
			dataSetChanged = true;
		}
		Print.log(mFilteredItems.size());
		for (UserListItem u : mFilteredItems) {
			String name = "";
			if(u.getUser() != null) name = u.getUser().getFullName();
			Print.log(u.getType() + " " + name);
		}

        // Position 0, the filter row, is skipped in every branch below. Only rows after it are
        // reported changed, removed or inserted. For example, with oldCount 10 and newCount 4,
        // rows 1 to 3 are changed and rows 9 down to 4 are removed.
        int newCount = getItemCount();
        if(dataSetChanged) {
            /*Adapter Update*/
            if(oldCount>newCount){
                Print.log("Less stuff now, gotta remove.");
                for (int i = 1; i < newCount; i++) {
					String name = "";
					if(mFilteredItems.get(i).getUser() != null) name = mFilteredItems.get(i).getUser().getFullName();
					Print.log("Item Changed @" + i + " " + mFilteredItems.get(i).getType() + " " + name);
					notifyItemChanged(i);
                }

                Print.log("Old Count " + oldCount + " vs. New Count " + mFilteredItems.size());

                // Removals are reported from the highest position down, so each reported index is
                // still valid when it is applied.
                for(int i= oldCount - 1;i>=newCount;i--){
					Print.log("Item removed @" + i);
                    notifyItemRemoved(i);
                }
            }else if(oldCount==newCount){
                Print.log("Same count size, just change each item");
                for(int i = 1;i<newCount;i++) notifyItemChanged(i);
            }else{
                Print.log("New items");
                for(int i = 1;i<oldCount;i++) notifyItemChanged(i);
                for(int i = oldCount;i<newCount;i++) notifyItemInserted(i);
            }
        }
	}

	/**
	 * Both listeners read the holder's current position at click time and look it up in
	 * whichever list the current mode selects.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof UserViewHolder) {
			View.OnClickListener clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is read at click time rather than taken from the bind argument,
					// because removals shift rows without rebinding them.
					int pos = holder.getAdapterPosition();
					if (pos == RecyclerView.NO_POSITION) return;
					if (mActionMode != null) {
						toggleSelected(mFilterMode ? mFilteredItems.get(pos) : mItems.get(pos), v);
					} else {
						UserListItem item = mFilterMode ? mFilteredItems.get(pos) : mItems.get(pos);
						((UserViewHolder) holder).goToUser(item.getUser());
						mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Friends Click");
					}
				}
			};
			View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int pos = holder.getAdapterPosition();
					if (pos == RecyclerView.NO_POSITION) return false;
					if (mActionMode == null) {
						mActionMode = mActivity
								.startActionMode(mActionModeCallback);
					}
					toggleSelected(mFilterMode ? mFilteredItems.get(pos) : mItems.get(pos), v);
					notifyItemChanged(pos);
					return true;
				}
			};
			// Selection is drawn from mSelectedItems on every bind, so a recycled holder never
			// keeps another row's selected state.
			if(mFilterMode) {
				((UserViewHolder) holder).buildItem(mFilteredItems.get(position).getUser(), clickListener, longClickListener);
				if (mSelectedItems.contains(mFilteredItems.get(position))) {
					((UserViewHolder) holder).setSelected(true);
				} else {
					((UserViewHolder) holder).setSelected(false);
				}
			} else {
				((UserViewHolder) holder).buildItem(mItems.get(position).getUser(), clickListener, longClickListener);
				if (mSelectedItems.contains(mItems.get(position))) {
					((UserViewHolder) holder).setSelected(true);
				} else {
					((UserViewHolder) holder).setSelected(false);
				}
			}
		} else if (holder instanceof DividerHeaderViewHolder) {
			((DividerHeaderViewHolder) holder).setTitle(mItems.get(position).getHeaderTitle());
		}
	}

	/**
	 * Must read the same list as getItemCount and onBindViewHolder, or the view type and the bound
	 * item would refer to different rows.
	 */
	@Override
	public int getItemViewType(int position) {
		return mFilterMode ? mFilteredItems.get(position).getType() : mItems.get(position).getType();
	}

	@Override
	public int getItemCount() {
		return mFilterMode ? mFilteredItems.size() : mItems.size();
	}

	/**
	 * The caller must have started mActionMode first. When the last selection is removed, finish()
	 * triggers onDestroyActionMode. Otherwise, the mode title shows the selection count.
	 */
	private void toggleSelected(UserListItem item, View v) {
		View checkmark = v.findViewById(R.id.lf_checkmark);
		if (mSelectedItems.contains(item)) {
			mSelectedItems.remove(item);
			v.setSelected(false);
			if(checkmark != null) checkmark.setVisibility(View.GONE);
		} else {
			mSelectedItems.add(item);
			v.setSelected(true);
			if(checkmark != null) checkmark.setVisibility(View.VISIBLE);
		}

		if (mSelectedItems.isEmpty()) {
			mActionMode.finish();
		} else {
			mActionMode.setTitle(String.valueOf(mSelectedItems.size()));
		}
	}

	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.list_controls, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports that the menu inflated in onCreateActionMode needs no
			// update.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.lm_delete:
				mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Remove Friend");
				untrackSelectedFriends();
				return true;
			}
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Positions are looked up before mSelectedItems is cleared. Those rows are then
			// rebound and drawn unselected.
			mActionMode = null;
			ArrayList<Integer> indices = new ArrayList<>();
			for (UserListItem item : mSelectedItems) {
				indices.add(mFilterMode ? mFilteredItems.indexOf(item) : mItems.indexOf(item));
			}
			mSelectedItems.clear();
			for (int index : indices) {
				notifyItemChanged(index);
			}
		}
	};

	/**
	 * Copies of both lists are taken before any removal so the Snackbar undo can restore them.
	 * Positions are gathered in the current mode's list and then sorted in descending order, so
	 * each notifyItemRemoved leaves the remaining positions correct.
	 */
	private void untrackSelectedFriends() {
		ArrayList<UserListItem> previousListState = new ArrayList<>();
		previousListState.addAll(mItems);
		ArrayList<UserListItem> previousListStateFilter = new ArrayList<>();
		if(mFilterMode) previousListStateFilter.addAll(mFilteredItems);
		ArrayList<Integer> removedItemsIndices = new ArrayList<>();
		for (UserListItem item : mSelectedItems) {
			if(mFilterMode) removedItemsIndices.add(mFilteredItems.indexOf(item));
			else removedItemsIndices.add(mItems.indexOf(item));
		}
		mItems.removeAll(mSelectedItems);
		if(mFilterMode) mFilteredItems.removeAll(mSelectedItems);
		Collections.sort(removedItemsIndices, Collections.reverseOrder());
		for (int index : removedItemsIndices) {
			notifyItemRemoved(index);
		}

		// A HandlerThread is started on the first call, and the untrack job runs on it.
		if (mHandler == null) {
			HandlerThread handlerThread = new HandlerThread("manage_friends");
			handlerThread.start();
			mHandler = new Handler(handlerThread.getLooper());
		}
		// The batch is copied because mActionMode.finish() at the end clears mSelectedItems
		// through onDestroyActionMode. The Snackbar count is also read before that clear.
		final ArrayList<UserListItem> batch = new ArrayList<>(mSelectedItems);
		Snackbar.make(mRecyclerView, mActivity.getString(R.string.untracked_artists_count, mSelectedItems.size()), Snackbar.LENGTH_SHORT).setAction(R.string.undo, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Print.log("cancel untrack job");
				// Undo puts the snapshots back and drops only this batch from the queue. The
				// pending job is cancelled only when no other batch is still waiting.
				restoreList(previousListState, previousListStateFilter);
				mItemsToUntrack.removeAll(batch);
				if (mItemsToUntrack.isEmpty()) {
					cancelUntrackJob();
				}
			}
		}).setActionTextColor(ContextCompat.getColor(mActivity, R.color.bit_teal)).show();

		// The selection is queued and the job is scheduled before finish() clears the selection.
		for (UserListItem item : mSelectedItems) {
			mItemsToUntrack.add(item);
		}
		makeUntrackApiRequest();
		mActionMode.finish();
	}

	// The request is delayed so the undo action can still cancel it.
	private void makeUntrackApiRequest() {
		// Removing the pending job first restarts the 2000 ms wait on each new batch, so batches
		// deleted close together go out in one request.
		mHandler.removeCallbacks(mUntrackJob);
		mHandler.postDelayed(mUntrackJob, 2000);
	}

	private void cancelUntrackJob() {
		mHandler.removeCallbacks(mUntrackJob);
		mItemsToUntrack.clear();
	}

	private Runnable mUntrackJob = new Runnable() {

		@Override
		public void run() {
			Print.log("running untrack job");
			final ArrayList<Integer> untrackedIds = new ArrayList<>();
			// Runs on the HandlerThread. sentItems records exactly what this request carries, so
			// items queued while it is in flight are not dropped on success.
			final ArrayList<UserListItem> sentItems = new ArrayList<>(mItemsToUntrack);
			for (UserListItem item : mItemsToUntrack) {
				untrackedIds.add(item.getUser().getId());
			}
			ApiHelper apiHelper = new ApiHelper(mActivity);
			apiHelper.manageFriends(null, untrackedIds,
					new VolleyRequestListener() {

						@Override
						public void onResponse(Object response) {
							Print.log("response", response);
							// The sent ids are also removed from the local friends table once the
							// server has accepted them.
							DatabaseHelper.getInstance(mActivity)
									.removeTrackedFriends(untrackedIds);
							// Sent items leave the queue only on success. After an error these ids stay
							// queued and are sent again with the next untrack job.
							mItemsToUntrack.removeAll(sentItems);
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(mActivity, R.string.error_network,
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	};

	/**
	 * Swaps in the snapshot lists and redraws everything. The filtered snapshot is used only if
	 * filter mode is still on when undo is pressed.
	 */
	private void restoreList(ArrayList<UserListItem> previousListState, ArrayList<UserListItem> previousFilterListState) {
		mItems = previousListState;
		if(mFilterMode) mFilteredItems = previousFilterListState;
		notifyDataSetChanged();
	}
}

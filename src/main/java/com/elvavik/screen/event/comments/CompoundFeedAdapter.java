/*
 * Presents another adapter's rows and this feed's rows in one RecyclerView by splitting every
 * position into two ranges. Positions below the wrapped adapter's current count go to it
 * unchanged, and higher positions are shifted down by that count to index mItems. setAdapter swaps
 * the front adapter and forwards its change notifications through mDataObserver. setItems rebuilds
 * only the feed part and notifies ranges offset past the front rows. View type 103 gets a
 * NotificationsItemViewHolder, and any type the wrapped adapter does not create falls through to
 * BaseFeedAdapter.
 */
package com.elvavik.screen.event.comments;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.feed.ActivityFeedEntry;
import com.elvavik.screen.notifications.NotificationsItemViewHolder;

import java.util.List;

import com.trello.navi2.NaviComponent;
import unnamed.BaseFeedAdapter;
import unnamed.FeedEventListener;
import unnamed.FeedListItem;
import unnamed.Log2;
import unnamed.FeedImageLoader;
import unnamed.FeedTextFormatter;
import unnamed.WrappableAdapter;

/*
    Wraps another adapter in front of the FeedAdapter and keeps track of its items separately:
    the wrapped adapter's items come first, followed by the feed items.
 */
public abstract class CompoundFeedAdapter extends BaseFeedAdapter {

    private static final String TAG = CompoundFeedAdapter.class.getSimpleName();

    private BaseActivity mActivity;
    private WrappableAdapter mWrappedAdapter;

    public CompoundFeedAdapter(BaseActivity activity, NaviComponent naviComponentBase, FeedImageLoader mixpanelAction, FeedTextFormatter imageConfig, FeedEventListener listener) {
        super(activity, naviComponentBase, mixpanelAction, imageConfig, listener);
        mActivity = activity;
    }

    /**
     * True for positions inside the front block. With no wrapped adapter, every position belongs
     * to the feed.
     */
    private boolean delegateToWrappedAdapter(int position) {
        return mWrappedAdapter != null && position < mWrappedAdapter.getItemCount();
    }

    /**
     * Example: with 2 wrapped items, position 3 becomes feed index 1. Without a wrapped adapter,
     * positions pass through unchanged.
     */
    private int positionOffsetMainAdapter(int position) {
        return mWrappedAdapter == null ? position : position - mWrappedAdapter.getItemCount();
    }

    @Override
    public int convertViewHolderPositionToAdapterPosition(int holderPosition) {
        // Turns a RecyclerView position into an index into mItems; positions inside the wrapped
        // block give negative results.
        return positionOffsetMainAdapter(holderPosition);
    }

    @Override
    public int getItemCount() {
        // The wrapped adapter's count is read on every call, so changes to it are reflected at
        // once.
        return mItems.size() + (mWrappedAdapter == null ? 0 : mWrappedAdapter.getItemCount());
    }


    @Override
    public int getItemViewType(int position) {
        if (delegateToWrappedAdapter(position)) {
            // The wrapped adapter gets the raw position, which matches its own indexing because
            // its block starts at 0.
            return mWrappedAdapter.getItemViewType(position);
        } else {
            return mItems.get(positionOffsetMainAdapter(position)).getType();
        }
    }

    /**
     * Position of the first feed post, right after the wrapped adapter's items,
     * or -1 if there is no wrapped adapter or no feed items.
     */
    public int getPositionOfFirstPost() {
        return mWrappedAdapter != null && mItems.size() > 0 ? mWrappedAdapter.getItemCount() : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (delegateToWrappedAdapter(position)) {
            mWrappedAdapter.onBindViewHolder(holder, position, payloads);
        } else {
            // Holders created for view type 103 are filled directly from the entry. Any exception
            // while building is reported and not rethrown, so the bind does not throw.
            if (holder instanceof NotificationsItemViewHolder) {
                try {
                    ((NotificationsItemViewHolder) holder).buildItem(mItems.get(positionOffsetMainAdapter(position)).getEntry(), true);
                } catch (Exception e) {
                    Log2.reportException(e);
                }
            } else {
                // Other feed holders bind through the base class using the shifted feed index.
                bindViewHolderAtPosition(holder, positionOffsetMainAdapter(position), payloads, false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The wrapped adapter gets first pick of every view type, and null means the type is not
        // its own. Without a wrapped adapter every type goes to the feed.
        RecyclerView.ViewHolder holder = mWrappedAdapter == null ? null : mWrappedAdapter.maybeCreateViewHolder(parent, viewType);
        if (holder == null) {
            switch (viewType) {
                case 103:
                    return new NotificationsItemViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.card_event_announcement_notification, parent, false));
                default:
                    return super.onCreateViewHolder(parent, viewType);
            }
        } else {
            return holder;
        }

    }

    public void setAdapter(WrappableAdapter adapter) {
        Log2.logWarning(TAG, "setAdapter", adapter);

        // reset adapter items and notify
        if (this.mWrappedAdapter != null && this.mWrappedAdapter.getItemCount() > 0) {
            notifyItemRangeRemoved(0, this.mWrappedAdapter.getItemCount());
        }

        if (this.mWrappedAdapter != null) {
            // Stops forwarding the old adapter's changes, so they no longer affect this adapter's
            // positions.
            this.mWrappedAdapter.unregisterAdapterDataObserver(mDataObserver);
        }


        this.mWrappedAdapter = adapter;
        // The adapter must not be null, because it is registered and counted directly.
        mWrappedAdapter.registerAdapterDataObserver(mDataObserver);

        // add new adapter items and notify
        if (this.mWrappedAdapter.getItemCount() > 0) {
            // The new block is announced at position 0, which shifts the feed rows down by its
            // size.
            notifyItemRangeInserted(0, mWrappedAdapter.getItemCount());
        }
    }

    /**
     * Replaces the feed items, skipping empty entries, and notifies the changed ranges
     * after the wrapped adapter's items.
     *
     * @param activityFeedGroups the new feed groups
     */
    public void setItems(List<ActivityFeedGroup> activityFeedGroups) {
        // Both old counts must be read before the list is cleared; oldItemCount is used only for
        // logging.
        int oldFeedCount = mItems.size();
        int oldItemCount = getItemCount();
        mItems.clear();

        int newFeedCount = 0;

        // add all the activity feed items to the list
        for (int i = 0; i < activityFeedGroups.size(); i++) {
            FeedListItem feedItem = new FeedListItem();
            ActivityFeedEntry entry = activityFeedGroups.get(i);
            // Null entries and entries of size 0 are dropped, so newFeedCount can be smaller than
            // the input list.
            if (entry != null && entry.getSize() > 0) {
                feedItem.setEntry(entry);
                newFeedCount++;
                mItems.add(feedItem);
            }
        }

        int feedItemsStartAt = mWrappedAdapter == null ? 0 : mWrappedAdapter.getItemCount();
        Log2.logWarning(TAG, "setItems", "oldItemCount", oldItemCount, "oldFeedCount:", oldFeedCount, "newFeedCount:", mItems.size(), "totalCount:", getItemCount(), "feedItemsStartAt:", feedItemsStartAt);

        // notify the items that stayed the same
        if (oldFeedCount > newFeedCount) {
            if (newFeedCount > 0) {
                notifyItemRangeChanged(feedItemsStartAt, newFeedCount);
            }
            // notify the items that were removed
            notifyItemRangeRemoved(feedItemsStartAt + newFeedCount, oldFeedCount - newFeedCount);
        } else if (oldFeedCount == newFeedCount && newFeedCount > 0) {
            notifyItemRangeChanged(feedItemsStartAt, newFeedCount);
        } else if (oldFeedCount < newFeedCount) {
            if (oldFeedCount > 0) {
                notifyItemRangeChanged(feedItemsStartAt, oldFeedCount);
            }
            // notify the items that were inserted
            notifyItemRangeInserted(feedItemsStartAt + oldFeedCount, newFeedCount - oldFeedCount);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (delegateToWrappedAdapter(position)) {
            mWrappedAdapter.onBindViewHolder(holder, position);
        } else {
            // The base class receives the feed index, not the RecyclerView position.
            super.onBindViewHolder(holder, positionOffsetMainAdapter(position));
        }
    }

    /**
     * Created together with the instance, so it exists before any setAdapter call registers it.
     * The wrapped adapter's positions are forwarded as they are, which is valid because its block
     * starts at position 0.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            Log2.logWarning(TAG, "dataObserver", "onChanged");
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            Log2.logWarning(TAG, "dataObserver", "onItemRangeChanged", positionStart, itemCount, payload);
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            Log2.logWarning(TAG, "dataObserver", "onItemRangeInserted", positionStart, itemCount);
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            Log2.logWarning(TAG, "dataObserver", "onItemRangeMoved", fromPosition, toPosition, itemCount);
            // Moves are not mapped; the whole list is refreshed instead.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            Log2.logWarning(TAG, "dataObserver", "onItemRangeRemoved", positionStart, itemCount);
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            Log2.logWarning(TAG, "dataObserver", "onItemRangeChanged", positionStart, itemCount);
            notifyItemRangeChanged(positionStart, itemCount);
        }
    };

}

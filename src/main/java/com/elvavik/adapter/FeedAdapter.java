/*
 * Turns activity feed items into feed rows, keeps those that pass the adapter's Filter, and shows
 * one shared loading row at the end while stored list data says the feed has more. setItems first
 * takes the loading row out. It then rebuilds the rows, puts the loading row back, and chooses
 * between a full refresh and a single insert or remove notification by comparing row ids in order.
 * hideLoadingSpinner drops the loading row from the end.
 */
package com.elvavik.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.elvavik.FeedActivity;
import com.elvavik.item.FeedListItem;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.Print;

import java.util.ArrayList;

public class FeedAdapter extends AbsFeedAdapter {

    private FeedListItem mLoading;

    private Filter mFilter;

    public FeedAdapter(FeedActivity activity, Filter filter, RecyclerView recyclerView) {
        super(activity, recyclerView);

        mFilter = filter;

        // One loading row instance is reused, so contains and indexOf in setItems find it by
        // identity.
        mLoading = new FeedListItem();
        mLoading.setTypeLoading();
    }


    public void setItems(@NonNull ArrayList<ActivityFeedItem> activityFeedItems) {
        setItems(activityFeedItems, false);
    }

    public void setItems(@NonNull ArrayList<ActivityFeedItem> items, boolean dataSetChanged) {

        ArrayList<FeedListItem> newItems = new ArrayList<FeedListItem>();
        boolean hasMore = Preferences.getInstance().getListData().getActivityFeedHasMore();

        boolean isLoadingNow = false;
        int loadingPosition = -1;
        if ( mItems.contains(mLoading) ) {
            isLoadingNow = true; // in case it is currently showing the progressbar
            // The old position is kept so its removal can be notified after the rows are rebuilt.
            loadingPosition = mItems.indexOf(mLoading);
            mItems.remove(mLoading);
        }

        // An empty input rebuilds nothing: mItems keeps its old rows, minus the loading row taken
        // out above.
        if ( items.size() > 0 ) {
            for ( ActivityFeedItem activityFeedItem : items ) {
                if (applyFilter(activityFeedItem)) {
                    FeedListItem item = new FeedListItem();
                    item.setItem(activityFeedItem);
                    newItems.add(item);
                }
            }

            // refresh the whole list only if the items differ
            boolean animate = false;
            // Ids are compared position by position after the loading row was removed. For
            // example, old ids [5,7] and new [5,8] give animate true, while the same ids in the
            // same order give false.
            if ( mItems.size() == newItems.size()) {
                for ( int x = 0; x < mItems.size(); x++ ) {
                    if ( mItems.get(x).getItem().getId() != newItems.get(x).getItem().getId() ) {
                        animate = true;
                        break;
                    }
                }
            }
            else {
                animate = true;
            }

            // If the filter keeps no rows, the current rows stay as they are.
            if ( newItems.size() > 0 ) {

                if (mItems.size() > 0 && dataSetChanged) {
                    mItems.clear();
                    mItems.addAll(newItems);
                }

                else {
                    mItems = newItems;
                }

                if (hasMore) {
                    mItems.add(mLoading);
                }

                if (animate) {
                    notifyDataSetChanged();
                }

                else {
                    // With unchanged rows, only the loading row's change is notified: removed at
                    // its old position when it was shown and no more data remains, or inserted at
                    // the end when it newly appears.
                    if (isLoadingNow && !hasMore) {
                        notifyItemRemoved(loadingPosition);
                    }
                    else if (!isLoadingNow && hasMore) {
                        notifyItemInserted(mItems.size() - 1);
                    }
                }
            }
        }

        // Covers both empty cases: when nothing is rebuilt but a loading row was removed, that
        // removal is still reported.
        if (isLoadingNow && newItems.isEmpty()) {
            notifyItemRemoved(loadingPosition);
        }
    }

    public void hideLoadingSpinner() {
        int lastPosition = mItems.size() - 1;

        if (lastPosition > 0) {
            try {
                FeedListItem last = mItems.get(lastPosition);

                if (last.isTypeLoading()) {
                    mItems.remove(lastPosition);
                    notifyItemRemoved(lastPosition);
                }
            }

            catch (ArrayIndexOutOfBoundsException e) {
                Print.exception(e);
            }
        }
    }

    private boolean applyFilter(ActivityFeedItem activityFeedItem) {
        // ARTISTS and FRIENDS keep only items whose category equals "artist" or "friends"; ALL
        // keeps every item.
        switch (mFilter) {
            case ALL :
                return true;

            case ARTISTS :
                return activityFeedItem.getCategory().equals("artist");

            case FRIENDS :
                return activityFeedItem.getCategory().equals("friends");

        }

        return false;
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    public boolean isEmpty() {
        return mItems.size() == 0;
    }

    public enum Filter {
        ALL, ARTISTS, FRIENDS
    }

}

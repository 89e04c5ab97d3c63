/*
 * Shows activity feed items as notification rows, passing each holder its item and whether it is
 * the last row.
 */
package com.elvavik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.viewholder.NotificationsItemViewHolder;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsItemViewHolder> {

    private ArrayList<ActivityFeedItem> mNotifications = new ArrayList<>();
    private BaseActivity mActivity;

    public NotificationsAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    public void setItems(ArrayList<ActivityFeedItem> notifications) {
        // Keeps a reference to the caller's list itself rather than a copy, so later changes to
        // that list show up at the next bind.
        mNotifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public NotificationsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationsItemViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.listitem_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationsItemViewHolder holder, int position) {
        // The flag is true only for the final position, for example position 4 when there are five
        // items.
        holder.buildItem(mNotifications.get(position), position == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

}

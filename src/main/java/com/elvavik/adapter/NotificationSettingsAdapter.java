/*
 * Shows the notification preference toggles as a checkable list and reports each toggle to a
 * listener. buildList reads eight flags from the stored notification preferences into items, each
 * with a title and a number from 0 to 7 in list order. The constructor calls it, and calling it
 * again reloads the values from preferences. A tap in a holder flips that item's checked flag in
 * memory, then passes its field name and new value to the listener.
 */
package com.elvavik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.item.NotificationsSettingsItem;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.Print;
import com.elvavik.viewholder.AbsCheckableSettingsListItemViewHolder;

import java.util.ArrayList;

public class NotificationSettingsAdapter extends RecyclerView.Adapter<NotificationSettingsAdapter.NotificationSettingsItemViewHolder> {

    private ArrayList<NotificationsSettingsItem> mSettingsItems = new ArrayList<>();
    private BaseActivity mActivity;
    /**
     * Must be set before the first tap, because setChecked calls it without a null check and the
     * resulting exception is only printed.
     */
    private OnSettingsChangedListener mListener;

    public NotificationSettingsAdapter(BaseActivity activity) {
        // Assigned before buildList runs, since buildList needs the activity for its string
        // lookups.
        mActivity = activity;
        buildList();
    }

    public void setOnSettingsChangedListener(OnSettingsChangedListener listener) {
        mListener = listener;
    }

    public void buildList() {
        // Clearing first makes repeated calls replace the items rather than append, leaving
        // exactly eight each time.
        mSettingsItems.clear();

        NotificationsSettingsItem justAnnounced = new NotificationsSettingsItem(
                mActivity.getString(R.string.just_announced),
                Preferences.getInstance().getNotifications().shouldReceiveJustAnnouncedNotifications(),
                0
        );

        NotificationsSettingsItem onSale = new NotificationsSettingsItem(
                mActivity.getString(R.string.on_sale),
                Preferences.getInstance().getNotifications().shouldRecieveOnSaleNotifications(),
                1
        );

        NotificationsSettingsItem rsvpsReminder = new NotificationsSettingsItem(
                mActivity.getString(R.string.rsvp_reminders),
                Preferences.getInstance().getNotifications().shouldReceiveRSVPRemindersNotifications(),
                2
        );

        NotificationsSettingsItem rateConcerts = new NotificationsSettingsItem(
                mActivity.getString(R.string.rate_past_concerts),
                Preferences.getInstance().getNotifications().shouldReceiveRateConcertsNotifications(),
                3
        );

        NotificationsSettingsItem friendRsvps = new NotificationsSettingsItem(
                mActivity.getString(R.string.friend_rsvps),
                Preferences.getInstance().getNotifications().shouldReceiveFriendsRSVPsNotifications(),
                4
        );

        NotificationsSettingsItem artistMessage = new NotificationsSettingsItem(
                mActivity.getString(R.string.artist_direct_message),
                Preferences.getInstance().getNotifications().shouldReceiveArtistMessageNotifications(),
                5
        );

        NotificationsSettingsItem likes = new NotificationsSettingsItem(
                mActivity.getString(R.string.likes),
                Preferences.getInstance().getNotifications().shouldReceiveLikesNotifications(),
                6
        );

        NotificationsSettingsItem promotions = new NotificationsSettingsItem(
                mActivity.getString(R.string.promotions),
                Preferences.getInstance().getNotifications().shouldReceivePromotionsNotifications(),
                7
        );

        // The add order sets the row order, and so which item each tapped position maps to.
        mSettingsItems.add(justAnnounced);
        mSettingsItems.add(onSale);
        mSettingsItems.add(rsvpsReminder);
        mSettingsItems.add(rateConcerts);
        mSettingsItems.add(friendRsvps);
        mSettingsItems.add(artistMessage);
        mSettingsItems.add(likes);
        mSettingsItems.add(promotions);

        notifyDataSetChanged();
    }

    /**
     * Toggles the item at position and reports its new value. For example, an item that was
     * checked becomes unchecked and the listener receives false. The flip happens before the
     * listener call, so it stays even if the listener throws.
     */
    private void setChecked(int position) {
        mSettingsItems.get(position).setChecked(!mSettingsItems.get(position).isChecked());

        mListener.onSettingsChanged(
                mSettingsItems.get(position).getFieldName(),
                mSettingsItems.get(position).isChecked()
        );
    }

    @Override
    public NotificationSettingsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        NotificationSettingsItemViewHolder vh = new NotificationSettingsItemViewHolder(
                LayoutInflater.from(mActivity).inflate(R.layout.listitem_settings_checkbox, parent, false)
        );

        // Each holder reports its position here, which ties taps on any recycled holder to the
        // item currently at that position.
        vh.setOnCheckChangedListener(new AbsCheckableSettingsListItemViewHolder.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int position) {
                // Any exception from the toggle or the listener, including one from an
                // out-of-range position, is caught and printed so it does not escape the tap
                // handler.
                try {
                    setChecked(position);
                } catch (Exception e) {
                    Print.exception(e);
                }
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(NotificationSettingsItemViewHolder holder, int position) {
        // Title and check state come from the in-memory item, so a rebind shows toggles made since
        // the last buildList.
        holder.buildItem(mSettingsItems.get(position).getTitle(), mSettingsItems.get(position).isChecked());
    }

    @Override
    public int getItemCount() {
        return mSettingsItems.size();
    }

    public interface OnSettingsChangedListener {
        void onSettingsChanged(String fieldName, boolean newValue);
    }

    public class NotificationSettingsItemViewHolder extends AbsCheckableSettingsListItemViewHolder {

        public NotificationSettingsItemViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        protected boolean isNextItemHeader() {
            // This list has no header rows, so no item is treated as followed by one.
            return false;
        }
    }
}

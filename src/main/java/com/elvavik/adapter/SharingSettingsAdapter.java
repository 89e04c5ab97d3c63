/*
 * Builds a fixed list of header rows and checkbox rows for sharing preferences, reading each row's
 * checked state from Preferences, and shows it in a RecyclerView. Each item's type number picks
 * both its view holder and what happens when it is tapped. A tap travels from the row's
 * OnCheckChangedListener into setChecked, which flips the item, logs an analytics event, and then
 * takes one of two paths. For the Facebook rows (types 1-3) it hands the field name and new state
 * to the OnSettingsChangedListener. For types 4 and 5 it writes the flag to Preferences and
 * rebuilds the list. setOnSettingsChangedListener has to be called before a Facebook row is
 * tapped, because setChecked calls the listener directly.
 */
package com.elvavik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.item.SharingSettingsItem;
import com.elvavik.preferences.Preferences;
import com.elvavik.viewholder.AbsCheckableSettingsListItemViewHolder;
import com.elvavik.viewholder.HeaderViewHolder;

import java.util.ArrayList;

/**
 * Shows settings options for various social networks and what they should share.
 */
public class SharingSettingsAdapter extends RecyclerView.Adapter {

    /**
     * Supplies the strings, the inflation context and the analytics helper.
     */
    private BaseActivity mActivity;
    /**
     * List order is the adapter position order; buildList refills it from scratch.
     */
    private ArrayList<SharingSettingsItem> mItems;
    /**
     * Receives only the Facebook row changes, types 1-3.
     */
    private OnSettingsChangedListener mListener;

    public interface OnSettingsChangedListener {
        public void onSettingsChanged(String fieldName, boolean flag);
    }

    public SharingSettingsAdapter(BaseActivity activity) {
        mItems = new ArrayList<>();
        mActivity = activity;
        // Fills the list at once, so getItemCount is valid before any listener is set.
        buildList();
    }

    // Item types: 0 = header, 1-3 = Facebook options, 4 = Twitter RSVPs, 5 = invite friends after RSVP
    public void buildList() {
        // Clearing first keeps repeated calls, such as the rebuild after a type 4 or 5 toggle,
        // from adding duplicate rows.
        mItems.clear();
        // The two-argument constructor makes a type 0 row, which is bound to a HeaderViewHolder
        // and carries only a title.
        SharingSettingsItem facebook = new SharingSettingsItem(mActivity.getString(R.string.facebook), 0);
        mItems.add(facebook);
        // The checked state is read from Preferences at build time, so the rows show the stored
        // values.
        SharingSettingsItem share_rsvps = new SharingSettingsItem(mActivity.getString(R.string.share_concert_rsvps), 1, Preferences.getInstance().getSharing().shouldShareRsvps());
        mItems.add(share_rsvps);
        SharingSettingsItem share_tracked = new SharingSettingsItem(mActivity.getString(R.string.share_tracked_artists), 2, Preferences.getInstance().getSharing().shouldShareTracks());
        mItems.add(share_tracked);
        SharingSettingsItem share_listen = new SharingSettingsItem(mActivity.getString(R.string.share_artist_listens), 3, Preferences.getInstance().getSharing().shouldShareListens());
        mItems.add(share_listen);
        SharingSettingsItem twitter = new SharingSettingsItem(mActivity.getString(R.string.twitter), 0);
        mItems.add(twitter);
        // Uses the same title string as the Facebook RSVP row; only type 4 tells the two rows
        // apart.
        SharingSettingsItem twitter_share_rsvp = new SharingSettingsItem(mActivity.getString(R.string.share_concert_rsvps), 4, Preferences.getInstance().getSharing().shouldShareRsvpsToTwitter());
        mItems.add(twitter_share_rsvp);
        SharingSettingsItem add = new SharingSettingsItem(mActivity.getString(R.string.invite_friends), 0);
        mItems.add(add);
        SharingSettingsItem invite_friends_after_rsvps = new SharingSettingsItem(mActivity.getString(R.string.invite_friends_after_rsvps), 5, Preferences.getInstance().getSharing().shouldInviteFriendsAfterRsvp());
        mItems.add(invite_friends_after_rsvps);
        notifyDataSetChanged();
    }

    public void setOnSettingsChangedListener(OnSettingsChangedListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The item is toggled before anything else, so the value reported or stored is the new state:
     * an unchecked row becomes checked and true is passed on.
     */
    private void setChecked(int position) {
        mItems.get(position).setChecked(!mItems.get(position).isChecked());

        switch (mItems.get(position).getType()) {
            case 1:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Share your concert RSVPs Facebook");
                // This branch writes nothing to Preferences itself. A later buildList re-reads
                // these rows from Preferences, so a row keeps its new state only if the stored
                // value has changed by then.
                mListener.onSettingsChanged(mItems.get(position).getFieldName(), mItems.get(position).isChecked());
                break;
            case 2:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Share your tracked artists Facebook");
                mListener.onSettingsChanged(mItems.get(position).getFieldName(), mItems.get(position).isChecked());
                break;
            case 3:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Share your artist listens Facebook");
                mListener.onSettingsChanged(mItems.get(position).getFieldName(), mItems.get(position).isChecked());
                break;
            case 4:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Share your concert RSVPs Twitter");
                // The write must come before buildList, which re-reads every checked state from
                // Preferences; in the opposite order the row would snap back to its old value.
                Preferences.getInstance().getSharing().setShareRsvpsToTwitter(mItems.get(position).isChecked());
                buildList();
                break;
            case 5:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Invite friends after RSVPing");
                Preferences.getInstance().getSharing().setInviteFriendsAfterRsvp(mItems.get(position).isChecked());
                buildList();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType is the item type returned by getItemViewType. Types 1-5 share the checkbox
        // layout, and any other number throws, so a new row type has to be added here.
        switch (viewType) {
            case 0:
                LayoutInflater headerInflater = LayoutInflater.from(mActivity);
                viewHolder = new HeaderViewHolder(headerInflater.inflate(R.layout.header_settings, parent, false));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                LayoutInflater itemInflater = LayoutInflater.from(mActivity);
                SharingSettingsItemViewHolder settingsItemViewHolder = new SharingSettingsItemViewHolder(itemInflater.inflate(R.layout.listitem_settings_checkbox, parent, false));
                // Each holder reports its own position, which setChecked uses to index mItems.
                settingsItemViewHolder.setOnCheckChangedListener(new AbsCheckableSettingsListItemViewHolder.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(int position) {
                        setChecked(position);
                    }
                });
                viewHolder = settingsItemViewHolder;
                break;
            default:
                throw new IllegalArgumentException("viewtype not found");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the binding, not the type number; headers get only a title.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setTitle(mItems.get(position).getTitle());
        }
        else if (holder instanceof SharingSettingsItemViewHolder) {
            ((SharingSettingsItemViewHolder) holder).buildItem(mItems.get(position).getTitle(), mItems.get(position).isChecked());
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so one number selects both layout and tap
        // handling.
        return mItems.get(position).getType();
    }

    private class SharingSettingsItemViewHolder extends AbsCheckableSettingsListItemViewHolder {

        public SharingSettingsItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected boolean isNextItemHeader() {
            // The check is true for the last row, or when the next row is a type 0 header; the
            // first test short-circuits so the last row never reads past the end. With the built
            // list, position 3 is followed by the Twitter header and yields true, position 1
            // yields false, and position 7 is the last row and yields true.
            return (getAdapterPosition() == mItems.size() - 1) || (mItems.get(getAdapterPosition() + 1).getType() == 0);
        }
    }
}

/*
 * Builds and drives the settings screen as a RecyclerView list. The constructor fills a
 * fixed-order list of SettingsListItem rows, each tagged with an integer item code, and adds some
 * rows only when stored preferences or the current credentials call for them. That code then
 * chooses the row's subtitle in getSubtitle and its action in onItemClick. onItemChanged and
 * removeItem find rows by code rather than by position. Each item's ItemType ordinal serves as its
 * view type, and an item row draws its divider according to the type of the row that follows it.
 */
package com.elvavik.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavik.CalendarSyncActivity;
import com.elvavik.DateRangeActivity;
import com.elvavik.EditProfileActivity;
import com.elvavik.FacebookLinkedAccountsActivity;
import com.elvavik.FindFriendsActivity;
import com.elvavik.GoogleMusicSyncActivity;
import com.elvavik.LastfmLinkedAccountActivity;
import com.elvavik.LocationRadiusActivity;
import com.elvavik.MusicScanActivity;
import com.elvavik.NotificationSettingsActivity;
import com.elvavik.PandoraSyncActivity;
import com.elvavik.R;
import com.elvavik.SharingSettingsActivity;
import com.elvavik.SoundcloudSyncActivity;
import com.elvavik.SplashActivity;
import com.elvavik.SpotifyLinkedAccountActivity;
import com.elvavik.TermsActivity;
import com.elvavik.TwitterLinkedAccountsActivity;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.SettingsListItem;
import com.elvavik.preferences.Credentials;
import com.elvavik.preferences.Preferences;
import com.elvavik.preferences.SyncedAccounts;
import com.elvavik.util.HelpBot;
import com.elvavik.viewholder.HeaderViewHolder;

import java.util.ArrayList;

public class SettingsAdapter extends RecyclerView.Adapter {
    /**
     * Rows in display order; positions shift when removeItem runs, which is why lookups by item
     * code scan the list.
     */
    private ArrayList<SettingsListItem> mItems;
    private BaseActivity mActivity;

    public SettingsAdapter(BaseActivity activity) {
        mItems = new ArrayList<>();
        mActivity = activity;
        // The list is filled once here, so conditional rows reflect preferences and credentials as
        // they stand at construction; later changes show only through onItemChanged or removeItem.
        buildList();
    }

    /**
     * Insertion order is display order, and item codes are not sequential: soundcloud and pandora
     * use 19 and 20 yet sit between codes 10 and 11.
     */
    private void buildList() {
        mItems.add(new SettingsListItem(mActivity.getString(R.string.change_location), 0));
        mItems.add(new SettingsListItem(mActivity.getString(R.string.adjust_radius), 1));
        mItems.add(new SettingsListItem(mActivity.getString(R.string.set_date_range), 2));
        // The rescan row appears only when at least one music account is synced.
        if (!Preferences.getInstance().getSyncedAccounts().syncedMusicAccountsIsEmpty()) {
            mItems.add(new SettingsListItem(mActivity.getString(R.string.rescan_music), 3));
        }
        mItems.add(new SettingsListItem(mActivity.getString(R.string.find_friends), 4));
        mItems.add(new SettingsListItem(mActivity.getString(R.string.linked_accounts), 5));
        // The facebook row is added only for a logged-in user who is not a Facebook user; with no
        // current credentials it is skipped.
        if (Credentials.getCurrentUserCredentials() != null && !Credentials.getCurrentUserCredentials().isFacebookUser()) {
            mItems.add(new SettingsListItem(mActivity.getString(R.string.facebook), 6));
        }
        mItems.add(new SettingsListItem(mActivity.getString(R.string.twitter), 7));
        // Each streaming-service row below is included only when that service is enabled in the
        // synced accounts.
        SyncedAccounts syncedAccounts = Preferences.getInstance().getSyncedAccounts();
        if (syncedAccounts.getLastFm().isEnabled()) {
            mItems.add(new SettingsListItem(mActivity.getString(R.string.lastfm), 8));
        }
        if (syncedAccounts.getSpotify().isEnabled()) {
            mItems.add(new SettingsListItem(mActivity.getString(R.string.spotify), 9));
        }
        if (syncedAccounts.getGoogleMusic().isEnabled()) {
            mItems.add(new SettingsListItem(mActivity.getString(R.string.google_music), 10));
        }
        if (syncedAccounts.getSoundcloud().isEnabled()) {
            mItems.add(new SettingsListItem(mActivity.getString(R.string.soundcloud), 19));
        }
        if (syncedAccounts.getPandora().isEnabled()) {
            mItems.add(new SettingsListItem(mActivity.getString(R.string.pandora), 20));
        }
        mItems.add(new SettingsListItem(mActivity.getString(R.string.account), 11));
        mItems.add(new SettingsListItem(mActivity.getString(R.string.edit_profile), 12));
        mItems.add(new SettingsListItem(mActivity.getString(R.string.sharing), 13));
        mItems.add(new SettingsListItem(mActivity.getString(R.string.notifications), 14));
        mItems.add(new SettingsListItem(mActivity.getString(R.string.calendar), 15));
        mItems.add(new SettingsListItem(mActivity.getString(R.string.manager_app), 16));
        mItems.add(new SettingsListItem(mActivity.getString(R.string.terms_and_privacy), 17));
        mItems.add(new SettingsListItem(mActivity.getString(R.string.logout), 18));
    }

    /**
     * Rebinds the first row with the given code so its subtitle is recomputed from current
     * preferences; if no row has that code, such as a conditional row that was never added,
     * nothing happens.
     */
    public void onItemChanged(int item) {
        for (int i = 0; i < mItems.size(); i++) {
            SettingsListItem listItem = mItems.get(i);
            if (listItem.getItem() == item) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removes only the first row with the code and reports its former position so the RecyclerView
     * animates it out; an absent code does nothing.
     */
    public void removeItem(int item) {
        for (int i = 0; i < mItems.size(); i++) {
            SettingsListItem listItem = mItems.get(i);
            if (listItem.getItem() == item) {
                mItems.remove(listItem);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // viewType is the ItemType ordinal from getItemViewType, mapped back with getFromOrdinal;
        // any type other than HEADER or ITEM throws.
        switch (SettingsListItem.ItemType.getFromOrdinal(viewType)) {
            case HEADER:
                viewHolder = new HeaderViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.header_settings, parent, false));
                break;
            case ITEM:
                viewHolder = new SettingsItemViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_settings, parent, false));
                break;
            default:
                throw new IllegalArgumentException("viewtype not found");
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers need only their title, while item rows bind themselves because they also need a
        // subtitle and the following row.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setTitle(mItems.get(position).getTitle());
        } else if (holder instanceof SettingsItemViewHolder) {
            ((SettingsItemViewHolder) holder).buildItem();
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * onCreateViewHolder reverses this ordinal with getFromOrdinal; both sides use the same enum,
     * so they stay in step.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemType().ordinal();
    }

    /**
     * Maps the item code to an Intent and an optional request code. A request code of -1 means no
     * result is expected and plain startActivity is used; 0 or more goes through
     * startActivityForResult. Codes with no case or an empty case leave the intent null.
     */
    private void onItemClick(SettingsListItem item) {
        Intent intent = null;
        int requestCode = -1;
        switch (item.getItem()) {
            // Location and radius open the same activity with a feature extra of 0 or 1 and share
            // request code 1, so the request code alone does not tell the two apart on return.
            case 0:
                intent = new Intent(mActivity, LocationRadiusActivity.class);
                intent.putExtra("feature", 0);
                requestCode = 1;
                break;
            case 1:
                intent = new Intent(mActivity, LocationRadiusActivity.class);
                intent.putExtra("feature", 1);
                requestCode = 1;
                break;
            case 14:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Notifications");
                intent = new Intent(mActivity, NotificationSettingsActivity.class);
                break;
            case 13:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Sharing");
                intent = new Intent(mActivity, SharingSettingsActivity.class);
                break;
            case 2:
                intent = new Intent(mActivity, DateRangeActivity.class);
                requestCode = 3;
                break;
            case 3:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Rescan Music");
                intent = new Intent(mActivity, MusicScanActivity.class);
                break;
            case 4:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Find Friends");
                intent = new Intent(mActivity, FindFriendsActivity.class);
                break;
            // Items 5 and 11 build no intent, so a click on them starts nothing.
            case 5:
                break;
            case 6:
                intent = new Intent(mActivity, FacebookLinkedAccountsActivity.class);
                requestCode = 4;
                break;
            case 7:
                intent = new Intent(mActivity, TwitterLinkedAccountsActivity.class);
                requestCode = 5;
                break;
            case 10:
                intent = new Intent(mActivity, GoogleMusicSyncActivity.class);
                requestCode = 6;
                break;
            case 9:
                intent = new Intent(mActivity, SpotifyLinkedAccountActivity.class);
                requestCode = 9;
                break;
            case 8:
                intent = new Intent(mActivity, LastfmLinkedAccountActivity.class);
                requestCode = 7;
                break;
            case 19:
                intent = new Intent(mActivity, SoundcloudSyncActivity.class);
                requestCode = 14;
                break;
            case 20:
                intent = new Intent(mActivity, PandoraSyncActivity.class);
                requestCode = 8;
                break;
            case 11:
                break;
            case 12:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Edit Profile");
                intent = new Intent(mActivity, EditProfileActivity.class);
                break;
            case 15:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Calendar Sync");
                intent = new Intent(mActivity, CalendarSyncActivity.class);
                break;
            case 16:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Manager App");
                // If the manager package is installed, its splash activity is launched directly by
                // component name; otherwise a market URI opens its store listing.
                if (HelpBot.isAppInstalled(mActivity, "com.elvavik.manager")) {
                    intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName("com.elvavik.manager", "com.elvavik.manager.SplashActivity"));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.elvavik.manager"));
                }
                break;
            case 17:
                mActivity.getAnalyticsHelper().trackEvent("List Item Click", "Terms");
                intent = new Intent(mActivity, TermsActivity.class);
                break;
        }

        // Screens started for a result report back through the host activity's onActivityResult
        // with the request code chosen above.
        if (intent != null) {
            if (requestCode > -1) {
                mActivity.startActivityForResult(intent, requestCode);
            } else {
                mActivity.startActivity(intent);
            }
        } else if (item.getItem() == 18) {
            // logout goes back through the splash screen
            Intent logoutIntent = new Intent(mActivity, SplashActivity.class);
            // Item 18 has no switch case, so its intent stays null and control reaches this
            // branch, which passes logout set to true as an extra.
            logoutIntent.putExtra("logout", true);
            mActivity.startActivity(logoutIntent);
            // Finishing the settings activity after starting the splash screen takes it off the
            // back stack.
            mActivity.finish();
        }
    }

    /**
     * Only location, radius, date range and the linked-account codes get a subtitle; every other
     * code returns null, which buildItem hides just as it hides an empty string.
     */
    private String getSubtitle(SettingsListItem item) {
        String subtitle = null;
        switch (item.getItem()) {
            case 0:
                subtitle = Preferences.getInstance().getLocationName();
                break;
            case 1:
                // The stored radius is in miles: metric users see it converted with
                // milesToKilometers and rounded by roundRadiusKilometers before it goes into
                // km_label, and others see the raw value in miles_label.
                if (HelpBot.isMetric()) {
                    subtitle = mActivity.getString(R.string.km_label, LocationRadiusActivity.roundRadiusKilometers(
                            HelpBot.milesToKilometers(Preferences.getInstance().getRadius())));
                } else {
                    subtitle = mActivity.getString(R.string.miles_label, Preferences.getInstance().getRadius());
                }
                break;
            case 2:
                subtitle = getDateRange();
                break;
            case 7:
                subtitle = Preferences.getInstance().getSyncedAccounts().getTwitterUsername();
                break;
            case 19:
                subtitle = Preferences.getInstance().getSyncedAccounts().getSoundcloud().getUsername();
                break;
            case 9:
                subtitle = Preferences.getInstance().getSyncedAccounts().getSpotify().getName();
                break;
            case 20:
                // Pandora shows its username only while connected; otherwise the subtitle stays
                // null and is hidden.
                if (Preferences.getInstance().getSyncedAccounts().getPandora().isConnected()) {
                    subtitle = Preferences.getInstance().getSyncedAccounts().getPandora().getUsername();
                }
                break;
            case 8:
                subtitle = Preferences.getInstance().getSyncedAccounts().getLastFm().getUsername();
                break;
            case 10:
                subtitle = Preferences.getInstance().getSyncedAccounts().getGoogleMusic().getEmail();
                break;
        }

        return subtitle;
    }

    /**
     * A timestamp of 0 means that end of the range is unset. Both ends are formatted up front, but
     * only non-zero ones are shown: with start set and end 0 the text is dates_after, a space,
     * then the start day, and with both 0 it is all_time.
     */
    private String getDateRange() {
        long startMillis = Preferences.getInstance().getDateFilterStart();
        long endMillis = Preferences.getInstance().getDateFilterEnd();

        String start = HelpBot.timestampToDatetimeCalendarDay(startMillis);
        String end = HelpBot.timestampToDatetimeCalendarDay(endMillis);
        if (startMillis != 0 && endMillis != 0) {
            return start + " " + mActivity.getResources().getString(R.string.to) + " " + end;
        } else if (startMillis != 0) {
            return mActivity.getResources().getString(R.string.dates_after) + " " + start;
        } else if (endMillis != 0) {
            return mActivity.getResources().getString(R.string.dates_before) + " " + end;
        } else {
            return mActivity.getResources().getString(R.string.all_time);
        }
    }

    /**
     * Binds a plain settings row and routes its clicks to onItemClick.
     */
    private class SettingsItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle, mSubtitle;
        private View mBottomLine;

        public SettingsItemViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.ls_title);
            mSubtitle = (TextView) itemView.findViewById(R.id.ls_subtitle);
            mBottomLine = itemView.findViewById(R.id.ls_bottom_line);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at click time, so the current row is used even
                    // after removeItem has shifted positions.
                    onItemClick(mItems.get(getAdapterPosition()));
                }
            });
        }

        public void buildItem() {
            SettingsListItem item = mItems.get(getAdapterPosition());
            mTitle.setText(item.getTitle());

            String subtitle = getSubtitle(item);
            // A null or empty subtitle is collapsed with GONE, so it takes no space in the row.
            if (subtitle == null || subtitle.equals("")) {
                mSubtitle.setVisibility(View.GONE);
            } else {
                mSubtitle.setText(subtitle);
                mSubtitle.setVisibility(View.VISIBLE);
            }

            // no divider after the last row or before a header
            if (getAdapterPosition() == mItems.size() - 1 ||
                    mItems.get(getAdapterPosition() + 1).getItemType() == SettingsListItem.ItemType.HEADER) {
                // The size check runs first and || short-circuits, so get(position + 1) is never
                // called past the end of the list. INVISIBLE keeps the line's space in the layout,
                // which GONE would not.
                mBottomLine.setVisibility(View.INVISIBLE);
            } else {
                mBottomLine.setVisibility(View.VISIBLE);
            }
        }
    }
}

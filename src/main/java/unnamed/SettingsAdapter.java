/*
 * Builds the settings screen's list from a fixed sequence of SettingsListItem rows, created once
 * in the constructor with titles taken from the activity's strings. Each row's view type is the
 * ordinal of its item type. onCreateViewHolder maps that back to a header, profile or plain row
 * layout, and one RowHolder binds all three. Clicks go to listeners that are read at click time,
 * so they can be set or replaced after binding. positionOf and refreshItem let the screen rebind a
 * single row by its item id.
 */
package unnamed;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.SettingsListItem;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the settings screen, identified by SettingsListItem's item ids: the profile row
 * (its photo opens the photo picker), section headers, and one row per setting. A click on a row
 * hands its SettingsListItem to the screen.
 */
public final class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(SettingsListItem item);
    }

    public interface OnPhotoClickListener {
        void onPhotoClick();
    }

    /**
     * Used only in the constructor, to resolve row titles.
     */
    private final BaseActivity activity;
    /**
     * Filled once by the constructor and never changed afterwards, so positions stay fixed for the
     * adapter's life.
     */
    private final List<SettingsListItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnPhotoClickListener onPhotoClickListener;

    public SettingsAdapter(BaseActivity activity) {
        this.activity = activity;
        // Rows appear in this order: the profile row is at position 0 and logout is the last of
        // 30, at position 29. Titles are resolved now, so they don't follow a later configuration
        // change on this adapter.
        add(R.string.profile, SettingsListItem.PROFILE_HEADER);
        add(R.string.account, SettingsListItem.ACCOUNT_HEADER);
        add(R.string.edit_profile, SettingsListItem.EDIT_PROFILE);
        add(R.string.change_location, SettingsListItem.LOCATION);
        add(R.string.adjust_radius, SettingsListItem.RADIUS);
        add(R.string.notifications, SettingsListItem.NOTIFICATIONS);
        add(R.string.calendar, SettingsListItem.CALENDAR);
        add(R.string.track_more_artists, SettingsListItem.TRACK_MORE_ARTISTS);
        add(R.string.theme, SettingsListItem.DARK_MODE);
        add(R.string.linked_accounts, SettingsListItem.LINKED_ACCOUNTS_HEADER);
        add(R.string.spotify, SettingsListItem.SPOTIFY);
        add(R.string.amazon_music, SettingsListItem.AMAZON);
        add(R.string.deezer, SettingsListItem.DEEZER);
        add(R.string.youtube, SettingsListItem.YOUTUBE);
        add(R.string.lastfm, SettingsListItem.LASTFM);
        add(R.string.facebook, SettingsListItem.FACEBOOK);
        add(R.string.twitter, SettingsListItem.TWITTER);
        add(R.string.instagram, SettingsListItem.INSTAGRAM);
        add(R.string.scan_music, SettingsListItem.MUSIC_SCAN_HEADER);
        add(R.string.local_storage, SettingsListItem.LOCAL_STORAGE);
        add(R.string.rescan_music, SettingsListItem.RESCAN_MUSIC);
        add(R.string.ticket_concierge, SettingsListItem.TICKET_CONCIERGE);
        add(R.string.bit_chat, SettingsListItem.BIT_CHAT);
        add(R.string.more, SettingsListItem.HEADER);
        add(R.string.help, SettingsListItem.HELP);
        add(R.string.terms_and_privacy, SettingsListItem.TERMS);
        add(R.string.privacy_request, SettingsListItem.PRIVACY_REQUEST);
        add(R.string.dev_settings, SettingsListItem.DEV_SETTINGS);
        add(R.string.delete_account, SettingsListItem.DELETE_ACCOUNT);
        add(R.string.logout, SettingsListItem.LOGOUT);
    }

    private void add(int title, int item) {
        items.add(new SettingsListItem(activity.getString(title), item));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        onPhotoClickListener = listener;
    }

    /**
     * The list position of the row with this item id, or -1 when there is none.
     */
    public int positionOf(int item) {
        // Linear scan over the 30 rows; with duplicate item ids the first match wins.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItem() == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Binds the row with this item id again; an id with no row does nothing.
     */
    public void refreshItem(int item) {
        int position = positionOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, so getFromOrdinal in onCreateViewHolder recovers the
        // same ItemType.
        return items.get(position).getItemType().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SettingsListItem.ItemType type = SettingsListItem.ItemType.getFromOrdinal(viewType);
        // Only the HEADER and PROFILE_HEADER types get their own layouts; every other type, such
        // as a plain setting row, uses listitem_settings_item.
        int layout = type == SettingsListItem.ItemType.HEADER ? R.layout.listitem_settings_header
                : type == SettingsListItem.ItemType.PROFILE_HEADER ? R.layout.listitem_settings_profile
                : R.layout.listitem_settings_item;
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches holders itself.
        return new RowHolder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RowHolder) holder).bind(items.get(position));
    }

    /**
     * An inner class rather than a static one, so its click lambdas read the adapter's current
     * listener fields.
     */
    private final class RowHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView photo;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.lsi_title);
            photo = itemView.findViewById(R.id.lsi_photo);
        }

        void bind(SettingsListItem item) {
            title.setText(item.getTitle());
            // Rows of type HEADER take no clicks and skip the photo setup.
            if (item.getItemType() == SettingsListItem.ItemType.HEADER) {
                itemView.setOnClickListener(null);
                return;
            }
            // The listener field is read on each click, so a tap made while the listener is null
            // does nothing.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            });
            // findViewById gives null in layouts without lsi_photo, so only rows whose layout has
            // that view get a photo.
            if (photo != null) {
                // Read on every bind, so refreshItem on this row shows a newly stored profile
                // image; when none is stored, the placeholder is used.
                String localUri = AppPreferences.peekInstance().getProfileImageLocalUri();
                if (localUri != null) {
                    photo.setImageURI(Uri.parse(localUri));
                } else {
                    photo.setImageResource(R.drawable.user_placeholder_round);
                }
                // A tap on the photo goes to the photo listener rather than to the row's item
                // listener.
                photo.setOnClickListener(v -> {
                    if (onPhotoClickListener != null) {
                        onPhotoClickListener.onPhotoClick();
                    }
                });
            }
        }
    }
}

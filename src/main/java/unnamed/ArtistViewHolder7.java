/*
 * Binds one ArtistStub into an artist row for a RecyclerView and routes row and menu taps to two
 * optional listeners. create() inflates the layout, and the constructor caches the child views and
 * builds one PopupMenu per holder. bind() fills or clears the views and stores the artist that the
 * menu handlers read at click time, so the listeners and the artist may be set or replaced at any
 * time after construction. Menu item visibility is set in bind() from the tracked status, while
 * the item click handlers are attached each time the menu button is tapped.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.view.FriendAttendeesView;

public class ArtistViewHolder7 extends RecyclerView.ViewHolder {

    public String tag = ArtistViewHolder7.class.getSimpleName();

    public ImageView imageView;
    public TextView nameView;
    public TextView trackerCountText;
    public View followButton;
    public View menuAnchor;
    public View tourBadge;
    public View verifiedBadge;
    public FriendAttendeesView attendeesView;
    public OnItemClickListener clickListener;
    public PopupMenu popupMenu;
    public ActionListener actionListener;

    /**
     * Last artist passed to bind(); while it is null the row shows its cleared state and the menu
     * button opens no popup.
     */
    public ArtistStub artist;

    public static int layoutResId() {
        return ItemLayouts.artistItem;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself; the parent
     * still supplies the layout params.
     */
    public static ArtistViewHolder7 create(ViewGroup parent) {
        return new ArtistViewHolder7(LayoutInflater.from(parent.getContext()).inflate(layoutResId(), parent, false));
    }

    public ArtistViewHolder7(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(ArtistViewIds.artistImage);
        nameView = itemView.findViewById(ArtistViewIds.artistName);
        trackerCountText = itemView.findViewById(ArtistViewIds.trackerCount);
        followButton = itemView.findViewById(ArtistViewIds.followButton);
        menuAnchor = itemView.findViewById(ArtistViewIds.menuButton);
        tourBadge = itemView.findViewById(ArtistViewIds.onTourBadge);
        verifiedBadge = itemView.findViewById(ArtistViewIds.verifiedBadge);
        attendeesView = itemView.findViewById(ArtistViewIds.friendAttendees);
        // The popup is anchored to the menu button and its items are inflated once here; bind()
        // only toggles their visibility.
        popupMenu = new PopupMenu(itemView.getContext(), menuAnchor);
        popupMenu.inflate(MenuResources.artistMenu);

        // onMenuClicked() fires on every tap, even with no bound artist; the popup itself needs
        // both an artist and an action listener.
        menuAnchor.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onMenuClicked();
            }

            if (artist != null) {
                // Handlers are re-attached on each tap and recheck the listener and the artist
                // when an item is chosen, since either may change while the popup is open;
                // returning true marks the click as handled.
                popupMenu.getMenu().findItem(ArtistViewIds.trackItem).setOnMenuItemClickListener(item -> {
                    if (actionListener != null && artist != null) {
                        actionListener.onTrack(artist);
                    }
                    return true;
                });

                popupMenu.getMenu().findItem(ArtistViewIds.untrackItem).setOnMenuItemClickListener(item -> {
                    if (actionListener != null && artist != null) {
                        actionListener.onUntrack(artist);
                    }
                    return true;
                });

                popupMenu.getMenu().findItem(ArtistViewIds.optionItem).setOnMenuItemClickListener(item -> {
                    if (actionListener != null && artist != null) {
                        actionListener.onOptionSelected(artist);
                    }
                    return true;
                });

                if (actionListener != null) {
                    popupMenu.show();
                }
            }
        });

        itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // getAdapterPosition() can be RecyclerView.NO_POSITION once the holder is no
                // longer tied to an adapter item, so the listener has to check the value.
                clickListener.onClick(getAdapterPosition());
            }
        });
    }

    public void bind(ArtistStub artist) {
        this.artist = artist;

        if (artist != null) {
            ImageLoader2.newBuilder(itemView.getContext())
                    .url(artist.getMediaImageUrl())
                    .placeholder(Placeholders.defaultImage())
                    .into(imageView);

            nameView.setText(artist.getName());

            // Zero or negative counts hide the row; a positive count is formatted compactly by
            // AppUtils before being put into the trackersCount string.
            if (artist.getTrackerCount() > 0) {
                trackerCountText.setVisibility(View.VISIBLE);
                trackerCountText.setText(itemView.getResources().getString(DialogStrings.trackersCount,
                        AppUtils.formatCompactCountInt(artist.getTrackerCount())));
            } else {
                trackerCountText.setVisibility(View.GONE);
            }

            verifiedBadge.setVisibility(artist.isVerified() ? View.VISIBLE : View.GONE);
            followButton.setVisibility(View.VISIBLE);
            // Recycled holders share one popup menu, so both items are reset on every bind
            switch (artist.getTrackedStatus()) {
                case 1:
                    popupMenu.getMenu().findItem(ArtistViewIds.trackItem).setVisible(false);
                    popupMenu.getMenu().findItem(ArtistViewIds.untrackItem).setVisible(true);
                    followButton.setVisibility(View.VISIBLE);
                    break;

                default:
                    popupMenu.getMenu().findItem(ArtistViewIds.trackItem).setVisible(true);
                    popupMenu.getMenu().findItem(ArtistViewIds.untrackItem).setVisible(false);
                    followButton.setVisibility(View.GONE);
                    break;
            }

            tourBadge.setVisibility(artist.isOnTour() ? View.VISIBLE : View.GONE);

            attendeesView.setVisibility(View.GONE);
        } else {
            // A null artist resets every view a recycled row may still show, using the artist
            // placeholder image instead of loading one.
            nameView.setText("");
            trackerCountText.setVisibility(View.GONE);
            imageView.setImageResource(Placeholders.defaultArtistImage());
            verifiedBadge.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            tourBadge.setVisibility(View.GONE);
            attendeesView.setVisibility(View.GONE);
        }
    }

    /**
     * Both setters return this so they can be chained after create().
     */
    public ArtistViewHolder7 setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public ArtistViewHolder7 setActionListener(ArtistViewHolder7.ActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    /**
     * Callbacks for the overflow menu; each item callback receives the artist that is bound when
     * the item is chosen.
     */
    public interface ActionListener {
        void onOptionSelected(ArtistStub artist);

        void onUntrack(ArtistStub artist);

        void onTrack(ArtistStub artist);

        void onMenuClicked();
    }
}

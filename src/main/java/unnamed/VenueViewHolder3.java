/*
 * A list row that shows either a venue or, for a search with a campaign name, an image-and-title
 * state; a null venue blanks the row. bind picks the state, setVisibilityForState switches the two
 * groups of views, and bindImage or bindVenue fills them. Companion.create inflates the card
 * binding inside the parent without attaching it. The constructor keeps the date text's original
 * colors so a recycled row can undo the invalid-venue color.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.artist_events_ui.event.EventAdapter;
import com.elvavik.library.core.model.venue.Venue;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class VenueViewHolder3 extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();

    public final CardItemBinding binding;
    /**
     * The date text's colors at construction; bindVenue restores them for a valid venue after an
     * invalid one recolored the view.
     */
    private final ColorStateList defaultDateTextColors;
    public static final class Companion {
        public final VenueViewHolder3 create(ViewGroup viewGroup) {
            Objects.requireNonNull(viewGroup, "parent");
            LayoutInflater inflater = ViewUtils.inflaterFor(viewGroup);
            CardItemBinding binding = CardItemBinding.inflate(inflater, viewGroup, false);
            return new VenueViewHolder3((CardItemBinding) Objects.requireNonNull(binding));
        }
    }
    public VenueViewHolder3(CardItemBinding binding) {
        super(((CardItemBinding) Objects.requireNonNull(binding)).getRoot());
        this.binding = binding;
        this.defaultDateTextColors = binding.dateText.getTextColors();
        binding.cardView.setMaxCardElevation(0.0F);
    }

    public final void bind(Venue venue, boolean search, String campaignName, String primaryText, String subtitleText, EventAdapter.Listener2 listener) {
        if (venue != null) {
            boolean unknownVenue;
            // The image state applies only when search is true and campaignName is non-null, so
            // bindImage always gets a non-null campaign name from here.
            if (search && campaignName != null) {
                unknownVenue = true;
            } else {
                unknownVenue = false;
            }

            setVisibilityForState(unknownVenue);
            if (unknownVenue) {
                // Argument order: the subtitle text becomes the image URL and the primary text
                // becomes the title.
                bindImage(subtitleText, primaryText, campaignName);
            } else {
                bindVenue(venue, listener);
            }
        } else {
            // Null venue: text and click handlers are cleared, and the subtitle, primary text,
            // both icons and title are hidden. The date view's visibility and the action icon are
            // left as they were.
            binding.dateText.setText("");
            View subtitleView = binding.subtitleText;
            subtitleView.setVisibility(View.GONE);
            View primaryView = binding.primaryText;
            primaryView.setVisibility(View.GONE);
            View trailingIcon = binding.trailingIcon;
            trailingIcon.setVisibility(View.GONE);
            View leadingIcon = binding.leadingIcon;
            leadingIcon.setVisibility(View.GONE);
            View titleText = binding.titleText;
            titleText.setVisibility(View.GONE);
            binding.subtitleText.setOnClickListener(null);
            binding.dateText.setOnClickListener(null);
        }

    }

    public final void bindImage(String imageUrl, String title, String campaignName) {
        binding.actionIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), IconRes.VENUE_PLACEHOLDER));
        // Three cases. A non-empty title is shown with the image, if any, in the leading icon. A
        // null or empty title with a URL puts the image in the trailing icon. With both null, the
        // title shows the campaign name's display form. An empty title with a null URL also takes
        // the second path, passing null to load.
        if (title != null || imageUrl != null) {
            if (title != null && title.length() != 0) {
                View trailingIcon = binding.trailingIcon;
                trailingIcon.setVisibility(View.GONE);
                TextView titleText = binding.titleText;
                ViewUtils.setTextOrHide(titleText, title);
                if (imageUrl != null) {
                    View leadingIcon = binding.leadingIcon;
                    leadingIcon.setVisibility(View.VISIBLE);
                    ImageLoader2.ImageLoaderBuilder loader = ImageLoader2.INSTANCE;
                    Context context = itemView.getContext();
                    // getClass() only forces a NullPointerException here if the context is null.
                    context.getClass();
                    ImageLoader2.ImageRequest request = loader.with(context).load(imageUrl);
                    ImageView iconView = binding.leadingIcon;
                    iconView.getClass();
                    request.into(iconView);
                } else {
                    View leadingIcon = binding.leadingIcon;
                    leadingIcon.setVisibility(View.GONE);
                }

                // Returning here keeps the trailing-icon path below from running.
                return;
            }

            View trailingIcon = binding.trailingIcon;
            trailingIcon.setVisibility(View.VISIBLE);
            View leadingIcon = binding.leadingIcon;
            leadingIcon.setVisibility(View.GONE);
            View titleText = binding.titleText;
            titleText.setVisibility(View.GONE);
            ImageLoader2.ImageLoaderBuilder loader = ImageLoader2.INSTANCE;
            Context context = itemView.getContext();
            context.getClass();
            ImageLoader2.ImageRequest request = loader.with(context).load(imageUrl);
            ImageView trailingIconView = binding.trailingIcon;
            trailingIconView.getClass();
            request.into(trailingIconView);
        } else {
            View trailingIcon = binding.trailingIcon;
            trailingIcon.setVisibility(View.GONE);
            View leadingIcon = binding.leadingIcon;
            leadingIcon.setVisibility(View.GONE);
            TextView titleText = binding.titleText;
            String name = null;
            if (campaignName != null) {
                // Uri.parse is fed the campaign name; name stays null when there is none, and that
                // null is passed to setTextOrHide.
                Uri uri = Uri.parse(campaignName);
                if (uri != null) {
                    name = UriUtils.toDisplayString(uri);
                }
            }
            ViewUtils.setTextOrHide(titleText, name);
        }

    }

    public final void bindVenue(Venue venue, EventAdapter.Listener2 listener) {
        // The visibility of the date and subtitle views was set by setVisibilityForState in bind
        // before this runs.
        binding.actionIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), IconRes.VENUE));
        binding.dateText.setText(venue.getName());
        if (venue.isValid()) {
            // Holders are reused, so both branches set the listener and text color; otherwise a
            // row could keep an earlier venue's click handler or invalid color.
            binding.dateText.setOnClickListener(v -> VenueViewHolder3.onVenueClicked(listener, venue, v));
            binding.dateText.setTextColor(defaultDateTextColors);
        } else {
            binding.dateText.setOnClickListener(null);
            binding.dateText.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorRes.INVALID_VENUE));
        }
        if (venue.getStreetAddress() != null) {
            TextView addressView = binding.subtitleText;
            // Shows the street address and second line on two lines, formatted with Locale.US.
            addressView.setText(String.format(Locale.US, "%s\n%s", Arrays.copyOf(new Object[]{venue.getStreetAddress(), venue.getSecondAddressLine()}, 2)));
            binding.subtitleText.setOnClickListener(v -> VenueViewHolder3.openVenueMap(listener, venue, v));
        } else {
            View addressView = binding.subtitleText;
            addressView.setVisibility(View.GONE);
        }
    }

    /**
     * showImage true hides the date and subtitle and shows the primary text, leading icon and
     * title; false does the reverse. The literal 0 is View.VISIBLE.
     */
    public final void setVisibilityForState(boolean showImage) {
        View dateText = binding.dateText;
        int dateVisibility;
        if (showImage) {
            dateVisibility = View.GONE;
        } else {
            dateVisibility = 0;
        }

        dateText.setVisibility(dateVisibility);
        View subtitleText = binding.subtitleText;
        int subtitleVisibility;
        if (showImage) {
            subtitleVisibility = View.GONE;
        } else {
            subtitleVisibility = 0;
        }

        subtitleText.setVisibility(subtitleVisibility);
        View primaryText = binding.primaryText;
        int primaryVisibility;
        if (showImage) {
            primaryVisibility = 0;
        } else {
            primaryVisibility = View.GONE;
        }

        primaryText.setVisibility(primaryVisibility);
        View leadingIcon = binding.leadingIcon;
        int leadingVisibility;
        if (showImage) {
            leadingVisibility = 0;
        } else {
            leadingVisibility = View.GONE;
        }

        leadingIcon.setVisibility(leadingVisibility);
        View titleText = binding.titleText;
        int titleVisibility;
        if (showImage) {
            titleVisibility = 0;
        } else {
            titleVisibility = View.GONE;
        }

        titleText.setVisibility(titleVisibility);
    }

    public static void onVenueClicked(EventAdapter.Listener2 listener, Venue venue, View view) {
        // A null listener makes the tap do nothing.
        if (listener != null) {
            listener.onVenueSelected(venue);
        }

    }

    public static void openVenueMap(EventAdapter.Listener2 listener, Venue venue, View view) {
        if (listener != null) {
            // The listener gets the street address and second line joined by one space.
            listener.onAddressSelected(venue.getStreetAddress() + " " + venue.getSecondAddressLine());
        }

    }

}

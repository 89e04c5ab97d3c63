/*
 * Shows one event as a RecyclerView card. bind fills the card from an EventItem, or clears and
 * disables it for null. To do so it picks the time zone, title fallback, date range, optional
 * "based on" line, badges, event image and channel icon. Card clicks pass the stored item to
 * itemClickListener. Ticket-button clicks pass the event captured at bind time to
 * stubClickListener. bind returns the holder itself so that calls can be chained.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.SubscriptionChannel;
import com.elvavik.library.core.model.venue.VenueStub;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.TimeZone;

public final class EventViewHolder extends RecyclerView.ViewHolder {
    public final EventLayoutBinding binding;

    /**
     * Set by bind and read by card clicks; null when the holder is bound to nothing.
     */
    public ListItem item;
    public Function1 itemClickListener;
    /**
     * Receives the EventStub when the tickets button is clicked.
     */
    public Function1 stubClickListener;

    public EventViewHolder(EventLayoutBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // Only the card listener is set here; the tickets listener is set in bind so that it
        // captures the event bound at that time.
        binding.cardView.setOnClickListener(view -> itemClickListener$lambda(this, view));
    }

    public  final void setStubClickListener( Function1 listener) {
        this.stubClickListener = listener;
    }

    public  final void setItemClickListener( Function1 listener) {
        this.itemClickListener = listener;
    }

    /**
     * showBasedOn gates the "based on" line; when it is false that view is hidden even if the
     * event has a value.
     */
    public  final EventViewHolder bind(ListItem.EventItem eventItem, Integer maxWidth, boolean showBasedOn) {
        this.item = eventItem;
        EventStub event;
        if (eventItem != null) {
            event = eventItem.getEvent();
        } else {
            event = null;
        }
        ConstraintLayoutHelper helper = ConstraintLayoutHelper.INSTANCE;
        MaterialCardView root = this.binding.getRoot();
        ConstraintLayout container = this.binding.containerView;
        ShapeableImageView imageView = this.binding.imageView;
        // maxWidth is passed through as given, including null, with no cap from a dimension.
        helper.applyEndConstraint(root, container, imageView, 1, 1, maxWidth);
        if (event != null) {
            TimeZone timeZone;
            // Streaming events use the device's default zone; other events use the zone
            // DateFormatter derives from the event's timezone.
            if (event.isStreamingEvent()) {
                timeZone = TimeZone.getDefault();
            } else {
                timeZone = DateFormatter.getTimeZoneOrDefault(event.getTimezone());
            }

            View ticketsButton = this.binding.ticketsButton;
            ticketsButton.setVisibility(View.VISIBLE);
            this.binding.cardView.setEnabled(true);
            TextView artistNameView = this.binding.artistNameView;
            ViewUtils.setTextOrHide(artistNameView, event.getArtistName());
            TextView titleView = this.binding.titleView;
            String title = event.getTitle();
            // Falls back to the venue name; with neither a title nor a venue, null goes to
            // setTextOrHide.
            if (title == null) {
                VenueStub venueStub = event.getVenueStub();
                if (venueStub != null) {
                    title = venueStub.getName();
                } else {
                    title = null;
                }
            }
            ViewUtils.setTextOrHide(titleView, title);

            TextView subtitleView = this.binding.subtitleView;
            // The subtitle is the event's date range in the zone chosen above.
            String startDate = DateFormatter.formatRange(event, false, false, false, false, true, false, timeZone, null, null, 844, null);
            ViewUtils.setTextOrHide(subtitleView, startDate);

            Spanned basedOnText = null;
            if (showBasedOn) {
                String basedOn = event.getBasedOn();

                if (basedOn != null) {
                    View itemView = this.itemView;
                    // Below API 24 the single-argument Html.fromHtml is used, from 24 on the
                    // overload with FROM_HTML_MODE_COMPACT; both versions wrap basedOn in <b> tags
                    // through the format string, so the name renders bold.
                    if (Build.VERSION.SDK_INT < 24) {
                        String html = itemView.getContext().getString(StringRes.BASED_ON, "<b>", basedOn, "</b>");
                        basedOnText = Html.fromHtml(html);
                    } else {
                        String html = itemView.getContext().getString(StringRes.BASED_ON, "<b>", basedOn, "</b>");
                        basedOnText = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
                    }
                }
            }

            // The artist name is held to one line when the "based on" line shows, and gets two
            // lines otherwise.
            if (basedOnText != null) {
                this.binding.artistNameView.setMaxLines(1);
                View basedOnView = this.binding.basedOnView;
                basedOnView.setVisibility(View.VISIBLE);
                this.binding.basedOnView.setText(basedOnText);
            } else {
                this.binding.artistNameView.setMaxLines(2);
                View basedOnView = this.binding.basedOnView;
                basedOnView.setVisibility(View.GONE);
            }

            // The badge shows only for a streaming event whose getStreamingStatus returns 0.
            boolean streamingNow = event.isStreamingEvent() && DateTimeUtils.getStreamingStatus(event) == 0;
            View streamingBadge = this.binding.streamingBadge;
            streamingBadge.setVisibility(streamingNow ? View.VISIBLE : View.GONE);

            ImageLoader2.Companion companion = ImageLoader2.Companion;
            Context context = this.itemView.getContext();
            ImageLoader2.ImageRequest request = companion.newRequestBuilder(context).setTag(event.getMediaImageUrl()).setPlaceholderResId(Placeholders.defaultOptions()).setErrorResId(Placeholders.defaultOptions()).build();
            ShapeableImageView eventImageView = this.binding.imageView;
            request.into(eventImageView);

            // eventItem is non-null here, because event was taken from it.
            SubscriptionChannel channel = eventItem.getChannel();
            String iconAssetName;
            Integer iconResId;
            // Order of choice: a bundled resource looked up from the icon asset name, then the
            // remote icon URL, then hiding the icon; an asset name that maps to null falls through
            // to the URL.
            if (channel != null && (iconAssetName = channel.getIconAssetName()) != null) {
                iconResId = ChannelIcons.resourceIdFor(iconAssetName);
            } else {
                iconResId = null;
            }

            if (iconResId != null) {
                View channelIconView = this.binding.channelIconView;
                channelIconView.setVisibility(View.VISIBLE);
                this.binding.channelIconView.setImageResource(iconResId);
            } else {
                SubscriptionChannel iconChannel = eventItem.getChannel();
                String iconUrl = iconChannel != null ? iconChannel.getIconUrl() : null;

                if (iconUrl != null) {
                    View channelIconView = this.binding.channelIconView;
                    channelIconView.setVisibility(View.VISIBLE);
                    Context iconContext = this.binding.channelIconView.getContext();
                    // The icon uses its own placeholder, separate from the event image, and an
                    // ImageTransformation.
                    ImageLoader2.ImageRequest iconRequest = companion.newRequestBuilder(iconContext).setTag(eventItem.getChannel().getIconUrl()).setTransformation(new ImageTransformation(0, 0.0F, 0.0F, 7, null)).setPlaceholderResId(Images.CHANNEL_ICON_PLACEHOLDER).build();
                    ImageView iconView = this.binding.channelIconView;
                    iconRequest.into(iconView);
                } else {
                    View channelIconView = this.binding.channelIconView;
                    channelIconView.setVisibility(View.GONE);
                }
            }

            // setActivated lets state-list resources style the tickets button when the RSVP status
            // is known.
            boolean rsvpKnown = RsvpStatus.isKnownStatus(event.getRsvpStatus());
            this.binding.ticketsButton.setActivated(rsvpKnown);
            ImageButton ticketsImageButton = this.binding.ticketsButton;
            // The lambda captures this bind's event, so a click reports the stub that was shown at
            // bind time.
            ViewUtils.setThrottledClickListener(ticketsImageButton, 0L, it -> handleStubClick$lambda(this, event, (View) it), 1, null);
            // isPromoted may be null; comparing with Boolean.TRUE treats null as not promoted.
            boolean promoted = Intrinsics.areEqual(event.isPromoted(), Boolean.TRUE);
            View promotedBadge = this.binding.promotedBadge;
            promotedBadge.setVisibility(promoted ? View.VISIBLE : View.GONE);
            return this;
        }

        // Empty state: hides the tickets button, disables the card, clears the texts, hides both
        // badges and shows the placeholder image.
        View ticketsButton = this.binding.ticketsButton;
        ticketsButton.setVisibility(View.GONE);
        this.binding.cardView.setEnabled(false);
        this.binding.artistNameView.setText("");
        this.binding.titleView.setText("");
        this.binding.subtitleView.setText("");
        this.binding.basedOnView.setText("");
        View streamingBadge = this.binding.streamingBadge;
        streamingBadge.setVisibility(View.GONE);
        this.binding.ticketsButton.setActivated(false);
        View promotedBadge = this.binding.promotedBadge;
        promotedBadge.setVisibility(View.GONE);
        this.binding.imageView.setImageResource(Images.PLACEHOLDER);
        return this;
    }

    /**
     * Returns Unit.INSTANCE to fit a function-typed listener; it passes the stub on only when a
     * listener is set.
     */
    public static Unit handleStubClick$lambda(EventViewHolder this$0, EventStub $stub, View it) {
        Function1 localfunction1 = this$0.stubClickListener;
        if (localfunction1 != null) {
            localfunction1.invoke($stub);
        }
        return Unit.INSTANCE;
    }

    /**
     * Does nothing if no item is bound or no listener is set.
     */
    public static void itemClickListener$lambda(EventViewHolder this$0, View it) {
        ListItem localitem = this$0.item;
        if (localitem != null) {
            Function1 localfunction1 = this$0.itemClickListener;
            if (localfunction1 != null) {
                localfunction1.invoke(localitem);
            }
        }
    }

    public static  final class Companion {
        /**
         * Inflates without attaching to the parent; the two getClass() calls are null checks, so a
         * null parent or a null binding throws NullPointerException.
         */
        public final EventViewHolder create(ViewGroup parent) {

            parent.getClass();
            EventLayoutBinding localbinding = EventLayoutBinding.inflate(ViewUtils.inflaterFor(parent), parent, false);
            localbinding.getClass();
            return new EventViewHolder(localbinding);
        }

        public Companion(){
        }

        public Companion(DefaultConstructorMarker defConstMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final int VIEW_TYPE = 8;
}

/*
 * A RecyclerView holder that fills an event card from a SectionItem.EventItem and routes taps to
 * two optional callbacks. bind fills every view from the event. When the item or its event is
 * null, bind instead disables the card and blanks the text, image and badge so a recycled holder
 * shows no stale event. A card tap goes through handleItemClick with the last bound item. An RSVP
 * tap goes through handleStubClick with the event captured at bind time. Factory inflates the card
 * binding for a parent without attaching it.
 */
package unnamed;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.SubscriptionChannel;
import com.elvavik.library.core.model.venue.VenueStub;

import java.util.Objects;
import java.util.TimeZone;
import kotlin.Unit;

public final class EventViewHolder2 extends RecyclerView.ViewHolder {
    public static final int MAX_LINES = 8;
    public static final EventViewHolder2.Factory FACTORY = new EventViewHolder2.Factory(null);
    public final EventCardBinding binding;
    public md5 onItemClick;
    public md5 onStubClick;
    /**
     * This is the last bound item, read by the container listener at tap time. It stays set even
     * when its event is null, but the container is disabled then.
     */
    public SectionItem item;

    public EventViewHolder2(EventCardBinding binding) {
        super(binding.card);
        this.binding = binding;
        // The listener is set once per holder and reads item and onItemClick when tapped, so
        // rebinding or changing the callback needs no new listener.
        binding.container.setOnClickListener((view) -> EventViewHolder2.handleItemClick(this, view));
    }

    public final EventViewHolder2 bind(final SectionItem.EventItem e, Integer integer, boolean showBasedOn) {
        this.item = e;
        EventStub event = e == null ? null : e.getEvent();
        // The end constraint is applied whether or not there is an event, using the integer
        // argument as given.
        ConstraintLayoutHelper.INSTANCE.applyEndConstraint(this.binding.card, this.binding.content, this.binding.image, 1, 1, integer);
        EventViewHolder2 viewHolder;
        if(event != null) {
            // Streaming events show times in the device's zone; other events use their own zone
            // through getTimeZoneOrDefault.
            TimeZone timezone = event.isStreamingEvent() ? TimeZone.getDefault() : DateRangeFormatter.getTimeZoneOrDefault(event.getTimezone());

            this.binding.rsvpButton.setVisibility(View.VISIBLE);
            this.binding.container.setEnabled(true);
            this.binding.details.setVisibility(View.VISIBLE);
            ViewUtils.setTextOrHide(this.binding.artistName, event.getArtistName());
            String name = event.getTitle();
            // With no title, the venue name is shown instead; with no venue either, setTextOrHide
            // gets null.
            if(name == null) {
                VenueStub venue = event.getVenueStub();
                name = venue == null ? null : venue.getName();
            }
            ViewUtils.setTextOrHide(this.binding.title, name);
            ViewUtils.setTextOrHide(this.binding.date, DateRangeFormatter.formatEventDate(event, false, false, false, false, true, false, timezone, null, null, 0x34C, null));
            String basedOn = showBasedOn ? event.getBasedOn() : null;
            // fromHtml with a mode flag exists only from API 24, so older versions use the
            // one-argument overload. Both wrap basedOn in bold tags through the string's format
            // arguments.
            Spanned basedOnHtml = basedOn == null ? null :
                    (Build.VERSION.SDK_INT < 24 ?
                            Html.fromHtml((this.itemView.getContext().getString(EventStrings.based_on, "<b>", basedOn, "</b>"))) :
                            Html.fromHtml((this.itemView.getContext().getString(EventStrings.based_on, "<b>", basedOn, "</b>")),
                                    Html.FROM_HTML_MODE_COMPACT));

            // The artist line gets one line while the based-on line is shown and two lines
            // otherwise.
            if(basedOnHtml != null) {
                this.binding.basedOn.setVisibility(View.VISIBLE);
                this.binding.basedOn.setText(basedOnHtml);
                this.binding.artistName.setMaxLines(1);
            } else {
                this.binding.basedOn.setVisibility(View.GONE);
                this.binding.artistName.setMaxLines(2);
            }

            boolean isLive = true;
            // Live means a streaming event whose daysUntil is zero; a non-streaming event is never
            // live.
            if(!event.isStreamingEvent() || DateTimeUtils.daysUntil(event) != 0) {
                isLive = false;
            }

            this.binding.liveBadge.setVisibility((isLive ? View.VISIBLE : View.GONE));
            // The default placeholder doubles as the error image, so a failed load looks like a
            // missing one.
            ImageLoader2.b mediaImage = ImageLoader2.LOADER.from(this.itemView.getContext()).load(event.getMediaImageUrl()).placeholder(Placeholders.defaultImage()).error(Placeholders.defaultImage()).crop();
            mediaImage.into(this.binding.image);

            // e cannot be null here, because a non-null event was read from it.
            SubscriptionChannel subscriptionChannel = e.getChannel();
            Integer iconAssetId = null;
            if(subscriptionChannel != null) {
                String channel = subscriptionChannel.getIconAssetName();
                if(channel != null) {
                   // A bundled icon resource for the channel's asset name takes precedence over
                   // the channel's icon URL.
                   iconAssetId = ChannelIcons.resourceFor(channel);
                }
            }
            if(iconAssetId != null) {
                this.binding.channelIcon.setVisibility(View.VISIBLE);
                this.binding.channelIcon.setImageResource(iconAssetId);
            } else {
                SubscriptionChannel channel = e.getChannel();
                String url = channel == null ? null : channel.getIconUrl();
                // With neither an asset resource nor a URL, the channel icon is hidden.
                if(url != null) {
                    this.binding.channelIcon.setVisibility(View.VISIBLE);
                    ImageLoader2.b iconPic = ImageLoader2.LOADER.from(this.binding.channelIcon.getContext()).load(e.getChannel().getIconUrl()).transform(new IconTransformation(0, 0.0f, 0.0f, 7, null)).placeholder(Drawables.ic_channel_placeholder);
                    iconPic.into(this.binding.channelIcon);
                } else {
                    this.binding.channelIcon.setVisibility(View.GONE);
                }
            }

            this.binding.rsvpButton.setActivated(RsvpStatus.isKnownStatus(event.getRsvpStatus()));
            // Each bind installs a debounced listener that captures this bind's event.
            ViewUtils.setDebouncedClickListener(this.binding.rsvpButton, 0L, (view) -> EventViewHolder2.handleStubClick(this, event, (View) view), 1, null);
            viewHolder = this;
        } else {
            // Empty state: the RSVP button and details are hidden, the card is disabled and text
            // and badge are cleared so no earlier event shows through.
            this.binding.rsvpButton.setVisibility(View.GONE);
            this.binding.container.setEnabled(false);
            this.binding.details.setVisibility(View.GONE);
            this.binding.artistName.setText("");
            this.binding.title.setText("");
            this.binding.date.setText("");
            this.binding.basedOn.setText("");
            this.binding.liveBadge.setVisibility(View.GONE);
            this.binding.image.setImageResource(Drawables.img_event_placeholder);
            viewHolder = this;
        }

        return viewHolder;
    }

    public final void setOnStubClick(md5 onStubClick) {
        this.onStubClick = onStubClick;
    }

    public final void setOnItemClick(md5 onItemClick) {
        this.onItemClick = onItemClick;
    }

    public static void handleItemClick(EventViewHolder2 holder, View view) {
        SectionItem item = holder.item;
        // Nothing happens unless an item has been bound and a callback has been set.
        if(item != null) {
            md5 onItemClick = holder.onItemClick;
            if(onItemClick != null) {
                onItemClick.invoke(item);
            }
        }
    }

    /**
     * Unit is returned whether or not a callback is set, matching the function type the debounced
     * listener expects.
     */
    public static Unit handleStubClick(EventViewHolder2 holder, EventStub event, View view) {
        md5 onStubClick = holder.onStubClick;
        if(onStubClick != null) {
            onStubClick.invoke(event);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public static final class Factory {
        public Factory() {
            super();
        }

        public Factory(sc3 marker) {
            this();
        }

        public final EventViewHolder2 create(ViewGroup parent) {
            // The binding is inflated with attachToParent false, leaving the RecyclerView to
            // attach the card view.
            return new EventViewHolder2(Objects.requireNonNull(EventCardBinding.inflate(ViewUtils.inflaterFor(parent), parent, false)));
        }
    }
}

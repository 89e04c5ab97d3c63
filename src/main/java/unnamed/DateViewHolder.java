/*
 * Binds one artist event into a RecyclerView row and reports taps on it. The companion's create
 * inflates the row binding and wraps it in a holder. The constructor wires the row click and loads
 * both text colors. bind stores the item, formats the start and end date parts in the chosen time
 * zone and colors them by whether the event is past. It then fills the title, the subtitle and the
 * plus badge. A tap reaches the listener given to setClickListener only after bind has stored an
 * item.
 */
package unnamed;

import com.elvavik.R;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.artist_events_ui.artist.view.DateLabelView;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.venue.VenueStub;

import java.util.Locale;
import java.util.TimeZone;

public final class DateViewHolder extends RecyclerView.ViewHolder {
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Passing false for attach leaves adding the row to RecyclerView; the parent only supplies
         * layout params and context.
         */
        public final DateViewHolder create(ViewGroup parent) {
            EventItemBinding binding = EventItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new DateViewHolder(binding, null);
        }
    }
    public static final int $stable = 8;
    public final EventItemBinding binding;
    public final int defaultColor;
    public final int highlightColor;
    /**
     * Set by bind and read on each tap; null until the first bind.
     */
    public ArtistPageItem.ArtistEvent item;
    /**
     * Receives the event and its past flag; null until setClickListener is called.
     */
    public Function2 onClickCallback;

    public static final Companion Companion = new Companion(null);

    public DateViewHolder(EventItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // The listener reads item at tap time, so it stays correct when a recycled holder is bound
        // to another event.
        super.itemView.setOnClickListener(view -> DateViewHolder.onItemClick(this, view));
        this.highlightColor = ContextCompat.getColor(super.itemView.getContext(), R.color.artist_event_highlight);
        this.defaultColor = ContextCompat.getColor(super.itemView.getContext(), R.color.artist_event_standard);
    }

    public DateViewHolder(EventItemBinding binding, DefaultConstructorMarker marker) {
        this(binding);
    }

    public final void bind(ArtistPageItem.ArtistEvent eventItem) {
        this.item = eventItem;
        String timeFormatPattern = DateRangeFormatter.INSTANCE.getTimeFormatPattern();
        // Streaming events are shown in the device's default time zone, other events in the zone
        // stored on the event.
        String timeZoneId = eventItem.getEvent().isStreamingEvent() ? TimeZone.getDefault().getID() : eventItem.getEvent().getTimezone();
        EventStub event = eventItem.getEvent();
        Locale locale = Locale.getDefault();
        DateRangeParts dateRange = DateRangeFormatter.formatRangeParts(event, true, true, locale, timeFormatPattern, timeZoneId);
        DateParts startParts = dateRange.getStart();
        // Past events get highlightColor on every date label, upcoming ones get defaultColor.
        int color = eventItem.isPast() ? this.highlightColor : this.defaultColor;

        TextView titleView = binding.title;
        String title = eventItem.getEvent().getTitle();
        titleView.setText(title == null ? eventItem.getEvent().getVenueNameOr(null) : title);

        DateLabelView startDate = binding.startDate;
        // Each view is set both ways, because a recycled holder keeps the last row's state.
        startDate.setVisibility(View.VISIBLE);
        startDate.getTopLabel().setText(startParts.getTopText());
        startDate.getTopLabel().setTextColor(color);
        startDate.getDayLabel().setText(dateRange.getStart().getDay());
        startDate.getDayLabel().setTextColor(color);
        startDate.getBottomLabel().setText(startParts.getBottomText());
        startDate.getBottomLabel().setTextColor(color);
        // The bottom date line is shown only for past events.
        startDate.getBottomLabel().setVisibility((eventItem.isPast() ? View.VISIBLE : View.GONE));

        // The end date is only shown when it falls on another day than the start
        DateParts endParts = dateRange.getEnd();
        // Intrinsics.areEqual compares the day texts null-safely, so an end whose day text equals
        // the start's, such as both "14", is hidden along with the divider.
        if(endParts != null && !Intrinsics.areEqual(endParts.getDay(), startParts.getDay())) {
            binding.dateDivider.setVisibility(View.VISIBLE);
            DateLabelView endDate = binding.endDate;
            endDate.setVisibility(View.VISIBLE);
            endDate.getTopLabel().setText(endParts.getTopText());
            endDate.getTopLabel().setTextColor(color);
            endDate.getDayLabel().setText(endParts.getDay());
            endDate.getDayLabel().setTextColor(color);
            endDate.getBottomLabel().setText(endParts.getBottomText());
            endDate.getBottomLabel().setTextColor(color);
            endDate.getBottomLabel().setVisibility((eventItem.isPast() ? View.VISIBLE : View.GONE));
        }
        else {
            binding.dateDivider.setVisibility(View.GONE);
            binding.endDate.setVisibility(View.GONE);
        }

        // Null-safe comparison, so a null channel hides the badge.
        boolean isPlus = Intrinsics.areEqual(eventItem.getEvent().getChannel(), "plus");
        View plusBadge = binding.plusBadge;
        plusBadge.setVisibility(!isPlus ? View.GONE : View.VISIBLE);
        if(eventItem.getEvent().isStreamingEvent()) {
            // A titled stream keeps its title and gets a subtitle made of the streaming label, a
            // bullet and the start time; an untitled one uses the streaming label as title and the
            // bare time as subtitle.
            if(eventItem.getEvent().getTitle() != null) {
                binding.title.setText(eventItem.getEvent().getTitle());
                binding.subtitle.setText(itemView.getResources().getString(R.string.artist_streaming) + " \u2022 " + startParts.getTimeText());
                return;
            }
            binding.title.setText(R.string.artist_streaming);
            binding.subtitle.setText(startParts.getTimeText());
        }
        else {
            TextView venueTitleView = binding.title;
            String venueTitle = eventItem.getEvent().getTitle();
            // Without a title, a non-streaming row falls back to the venue name, or to null when
            // there is no venue stub.
            if(venueTitle == null) {
                VenueStub venueStub = eventItem.getEvent().getVenueStub();
                if(venueStub != null) {
                    venueTitle = venueStub.getName();
                }
                else {
                    venueTitle = null;
                }
            }
            venueTitleView.setText(venueTitle);

            TextView subtitleView = binding.subtitle;
            VenueStub venueStub = eventItem.getEvent().getVenueStub();
            // The venue location is passed on, or null when the event has no venue stub.
            ViewUtils.setTextOrHide(subtitleView, (venueStub == null ? null : venueStub.getLocation()));
        }
    }

    /**
     * Does nothing until bind has stored an item and a callback has been set; then passes the
     * stored event and its isPast value.
     */
    public static void onItemClick(DateViewHolder host, View view) {
        ArtistPageItem.ArtistEvent clickedItem = host.item;
        if(clickedItem != null) {
            Function2 callback = host.onClickCallback;
            if(callback != null) {
                callback.invoke(clickedItem.getEvent(), clickedItem.isPast());
            }
        }
    }

    public final void setClickListener(Function2 callback) {
        onClickCallback = callback;
    }
}

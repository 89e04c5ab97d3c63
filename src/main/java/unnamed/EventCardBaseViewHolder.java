package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.Ticket;

import kotlin.jvm.functions.Function1;

/**
 * Base of the event cards of search sections (layout search_event_card): shows the event's image,
 * title and date/venue line, and its featured ticket when asked; a card tap goes to the card click
 * listener with the holder's position (the event card's listener hands the tapped item to its
 * adapter, which opens the event), a ticket tap to the card action listener.
 */
public class EventCardBaseViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;
    public final TextView ticketView;
    public CardClickListener cardClickListener;
    public CardActionListener cardActionListener;
    public EventMenu.EventMenuListener cardConfig;
    public EventStub event;
    public Ticket ticket;

    public EventCardBaseViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.eventCardImage);
        title = itemView.findViewById(R.id.eventCardTitle);
        subtitle = itemView.findViewById(R.id.eventCardSubtitle);
        ticketView = itemView.findViewById(R.id.eventCardTicket);
        itemView.setOnClickListener(v -> {
            if (cardClickListener != null) {
                cardClickListener.onCardClick(getBindingAdapterPosition());
            }
        });
        ticketView.setOnClickListener(v -> {
            if (cardActionListener != null && ticket != null) {
                cardActionListener.trackTicketClick(getBindingAdapterPosition(), ticket);
            }
        });
    }

    public final void setCardClickListener(CardClickListener listener) {
        this.cardClickListener = listener;
    }

    public final void setCardActionListener(CardActionListener listener) {
        this.cardActionListener = listener;
    }

    public final void setCardConfig(EventMenu.EventMenuListener cardConfig) {
        this.cardConfig = cardConfig;
    }

    /**
     * Shows the event; the venue line only with showVenue, the ticket only with showTicket and a
     * ticket.
     */
    public void bind(EventStub event, boolean showImage, boolean showVenue, boolean compact, Ticket ticket, boolean showTicket) {
        this.event = event;
        this.ticket = ticket;
        if (event == null) {
            title.setText("");
            subtitle.setText("");
            ViewUtils.setViewGone(ticketView, true);
            return;
        }
        title.setText(event.getArtistName() != null ? event.getArtistName() : event.getTitle());
        String date = DateFormatter.formatRangeDefault(event, false, false, false, false, false, false,
                DateRangeFormatter.getTimeZoneOrDefault(event.getTimezone()), null, null, 892, null);
        String venue = event.getVenueNameOr("");
        subtitle.setText(showVenue && !venue.isEmpty() ? date + " · " + venue : date);
        ViewUtils.setViewGone(image, !showImage);
        if (showImage) {
            ImageLoader2.newBuilder(itemView.getContext()).setTag(event.getMediaImageUrl()).into(image);
        }
        boolean ticketShown = showTicket && ticket != null;
        ViewUtils.setViewGone(ticketView, !ticketShown);
        if (ticketShown) {
            ticketView.setText(ticket.getTicketSellerName());
        }
        ViewUtils.setViewGone(subtitle, compact && !showVenue);
    }

    /** Kotlin's default-argument form of bind: a set mask bit takes that argument's default. */
    public static void bind$default(EventCardBaseViewHolder holder, EventStub event, boolean showImage, boolean showVenue, boolean compact, Ticket ticket, boolean showTicket, int mask, Object unused) {
        holder.bind(event, (mask & 2) != 0 || showImage, (mask & 4) != 0 || showVenue, (mask & 8) == 0 && compact,
                (mask & 16) != 0 ? null : ticket, (mask & 32) != 0 || showTicket);
    }

    /** Sets the item view's width; null fills the span. */
    public final void applyWidth(Integer width) {
        android.view.ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.width = width != null ? width : android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(params);
        }
    }

    public interface CardClickListener {
        void onCardClick(int cardPosition);
    }

    public interface CardActionListener {
        void trackEventView(int cardPosition);

        void trackTicketClick(int cardPosition, Ticket ticket);
    }

    /**
     * Shared body of the featured, grid, horizontal and chip cards: a tap hands the bound item to
     * the item click callback, or its event to the stub click callback when the item has none.
     */
    public static class SectionCard extends EventCardBaseViewHolder {
        public SectionItem.EventItem item;
        public Function1 onItemClick;
        public Function1 onStubClick;

        public SectionCard(View itemView) {
            super(itemView);
            setCardClickListener(position -> {
                if (item == null) {
                    return;
                }
                if (onItemClick != null) {
                    onItemClick.invoke(item);
                } else if (onStubClick != null && item.getEvent() != null) {
                    onStubClick.invoke(item.getEvent());
                }
            });
        }

        public final void bindCard(SectionItem.EventItem item, Integer width, boolean showVenue) {
            this.item = item;
            applyWidth(width);
            EventStub event = item != null ? item.getEvent() : null;
            bind(event, true, showVenue, false, event != null ? event.getFeaturedTicket() : null, false);
        }
    }
}

/*
 * Binds one event row of a RecyclerView: its title, venue location and a single start date. The
 * constructor wires a tap, a long press and an options button once. The listeners are set through
 * chaining setters and read only when the user acts, so they can change after creation. bind
 * stores the event and whether it is the user's own, and showOptions reads both to build a
 * two-item popup whose picks go to the EventMenuListener.
 */
package unnamed;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventInfo;
import com.elvavik.library.core.model.EventStub;

/**
 * An event row with an options button: a click on the row goes to the item click listener, and the
 * options menu to the event menu listener (RSVP or share).
 */
public class EventMenu extends RecyclerView.ViewHolder {

    /**
     * What the user picks from an event row's options.
     */
    public interface EventMenuListener {
        void onListen(ArtistStub stub);

        void onOptionsClicked();

        void onArtistClicked(ArtistStub stub);

        void onInterested(EventInfo event);

        void onDeclined(EventInfo event);

        void onShare(int id);
    }

    private final TextView title;
    private final TextView venue;
    private final TextView date;
    private final View options;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private EventMenuListener menuListener;
    private EventStub event;
    /**
     * Set by bind. It picks the RSVP item's label and whether that item calls onDeclined or
     * onInterested.
     */
    private boolean myEvent;

    public EventMenu(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.event_menu_title);
        venue = itemView.findViewById(R.id.event_menu_venue);
        date = itemView.findViewById(R.id.event_menu_date);
        options = itemView.findViewById(R.id.event_menu_options);
        itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // The position is passed on unchecked, so it can be RecyclerView.NO_POSITION when
                // the row is not bound to the adapter.
                clickListener.onClick(getAdapterPosition());
            }
        });
        // Without a listener this returns false, so the long press is not consumed.
        itemView.setOnLongClickListener(v -> longClickListener != null && longClickListener.onLongClick(getAdapterPosition()));
        options.setOnClickListener(this::showOptions);
    }

    public static EventMenu create(ViewGroup parent) {
        return new EventMenu(LayoutInflater.from(parent.getContext()).inflate(R.layout.event_menu_card, parent, false));
    }

    public EventMenu setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    public EventMenu setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
        return this;
    }

    public EventMenu setEventMenu(EventMenuListener listener) {
        menuListener = listener;
        // Hiding the button when there is no listener matches showOptions, which does nothing
        // without one.
        options.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * For the user's own events the menu offers to cancel the RSVP, for others to mark interest.
     */
    public void bind(EventStub event, boolean isFrom, boolean isMyEvent) {
        this.event = event;
        this.myEvent = isMyEvent;
        title.setText(event.getFormattedTitle(itemView.getContext()));
        venue.setText(event.getVenueLocationOr(""));
        Long startsAt = event.getStartsAtMillis();
        // Start and end are the same instant, so a single date with its weekday is shown, and a
        // missing start leaves the date empty. Streaming events pass a null zone, which DateUtils
        // takes as the device default. A new Formatter on each call keeps earlier results from
        // being appended.
        date.setText(startsAt != null
                ? DateUtils.formatDateRange(itemView.getContext(), new java.util.Formatter(), startsAt, startsAt,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY, event.isStreamingEvent() ? null
                        : DateRangeFormatter.getTimeZoneOrDefault(event.getTimezone()).getID()).toString()
                : "");
    }

    private void showOptions(View anchor) {
        if (menuListener == null || event == null) {
            return;
        }
        menuListener.onOptionsClicked();
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        // These ids are local, and the order values 0 and 1 put the RSVP item above share.
        final int rsvp = 1;
        final int share = 2;
        menu.getMenu().add(0, rsvp, 0, myEvent ? R.string.event_menu_not_going : R.string.event_menu_interested);
        menu.getMenu().add(0, share, 1, R.string.event_menu_share);
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == rsvp) {
                if (myEvent) {
                    menuListener.onDeclined(event);
                } else {
                    menuListener.onInterested(event);
                }
            } else {
                // Any item other than the RSVP one lands here, and only the event id is passed on.
                menuListener.onShare(event.getId());
            }
            // Returning true marks every pick as handled.
            return true;
        });
        menu.show();
    }
}

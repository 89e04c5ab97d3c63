/*
 * Renders event items of a search results section in a RecyclerView and relays their clicks and
 * live status changes. createHolder picks a view holder from the section's display style and wires
 * its clicks. bindHolder and bindEventItem fill that holder with an event and a size computed from
 * spacing and the list width. updateEventStatus copies a changed RSVP status into every matching
 * event, including events nested in horizontal rows, then asks the owning adapter to redraw those
 * positions. The adapter comes from getSectionItem() and may be null, in which case tracking
 * callbacks and refreshes do nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.screen.search.model.SearchSection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.elvavik.R;

public final class EventPresenter extends SearchSectionRenderer {

    /**
     * Handed only to vertical card holders in createHolder.
     */
    public final EventMenu.EventMenuListener cardConfig;
    public final EdgeInsets spacing;
    /**
     * Optional; receives stub clicks from featured, horizontal and grid holders, and those clicks
     * are dropped while it is null.
     */
    public final EventClickListener listener;
    public final int sizeLimit;

    // Bit 2 of the mask selects the default spacing, bit 4 a missing listener.
    public EventPresenter(EventMenu.EventMenuListener cardConfig, EdgeInsets spacing, EventClickListener listener, int mask, DefaultConstructorMarker marker) {
        this(cardConfig, (mask & 2) != 0 ? new EdgeInsets(0.0F, 0.0F, 3, null) : spacing, (mask & 4) != 0 ? null : listener);
    }

    public EventPresenter(EventMenu.EventMenuListener cardConfig, EdgeInsets spacing, EventClickListener listener) {
        // getClass() throws NullPointerException on a null spacing before any field is set, while
        // cardConfig and listener are not checked.
        spacing.getClass();
        this.cardConfig = cardConfig;
        this.spacing = spacing;
        this.listener = listener;
        this.sizeLimit = 2100;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup viewGroup, SearchSection.Display display, Function1 function1) {
        viewGroup.getClass();
        function1.getClass();
        // A null display falls back to VERTICAL, so an unset style yields a plain event card.
        switch (display == null ? com.elvavik.library.core.screen.search.model.SearchSection.Display.VERTICAL : display) {
            // Featured, horizontal and grid holders take two listeners: function1 for the whole
            // item and a stub callback that forwards a single event to the optional listener.
            case FEATURED: {
                final FeaturedCardViewHolder viewHolder = FeaturedCardViewHolder.Companion.create(viewGroup);
                viewHolder.setOnItemClick(function1);
                viewHolder.setOnStubClick(new Function1() {
                    @Override public Object invoke(Object obj) {
                        return onFeaturedEventClick(EventPresenter.this, (EventStub) obj);
                    }
                });
                return viewHolder;
            }
            // Only the vertical card receives cardConfig; its card actions are attached later in
            // bindEventItem because they capture the bound item.
            case VERTICAL: {
                EventCardViewHolder viewHolder = EventCardViewHolder.Companion.create(viewGroup);
                viewHolder.setCardConfig(cardConfig);
                viewHolder.setClickListener(function1);
                return viewHolder;
            }
            // Both chip styles share one holder type and get no stub callback, so the optional
            // listener never sees chip clicks.
            case HORIZONTAL_CHIP:
            case GRID_CHIP: {
                final ChipCardViewHolder viewHolder = ChipCardViewHolder.Companion.create(viewGroup);
                viewHolder.setItemClickListener(function1);
                return viewHolder;
            }
            case HORIZONTAL: {
                final HorizontalCardViewHolder viewHolder = HorizontalCardViewHolder.Companion.create(viewGroup);
                viewHolder.setItemClickListener(function1);
                viewHolder.setStubClickListener(new Function1() {
                    @Override public Object invoke(Object obj) {
                        return onHorizontalEventClick(EventPresenter.this, (EventStub) obj);
                    }
                });
                return viewHolder;
            }
            case GRID: {
                final GridCardViewHolder viewHolder = GridCardViewHolder.Companion.create(viewGroup);
                viewHolder.setOnItemClick(function1);
                viewHolder.setOnStubClick(new Function1() {
                    @Override public Object invoke(Object obj) {
                        return onGridEventClick(EventPresenter.this, (EventStub) obj);
                    }
                });
                return viewHolder;
            }
            // Reached for any display constant not listed above.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, SectionItem item, SearchSection.Display display, List list) {
        // Every item bound here must be an EventItem; any other SectionItem subtype fails the cast
        // with ClassCastException.
        bindEventItem(holder, (SectionItem.EventItem) item, display, list);
    }

    /**
     * Each callback returns without doing anything when the item has no event, the adapter is gone
     * or the adapter has no listener, and it re-reads the adapter on every call so it follows the
     * current one.
     */
    public final EventCardBaseViewHolder.CardActionListener buildCardCallbacks(final SectionItem.EventItem event) {
        return new EventCardBaseViewHolder.CardActionListener() {
            @Override
            public void trackEventView(int cardPosition) {
                if (event.getEvent() == null) {
                    return;
                }
                SearchSectionAdapter item = getSectionItem();
                if (item == null) {
                    return;
                }
                SearchSectionAdapter.SearchResultListener listener = item.getListener();
                if (listener == null) {
                    return;
                }
                listener.onEventClick(event.getEvent(), event.getSectionIndex(), event.getSectionCampaign());
            }

            @Override
            public void trackTicketClick(int cardPosition, Ticket ticket) {
                ticket.getClass();
                if (event.getEvent() == null) {
                    return;
                }
                SearchSectionAdapter item = getSectionItem();
                if (item == null) {
                    return;
                }
                SearchSectionAdapter.SearchResultListener listener = item.getListener();
                if (listener == null) {
                    return;
                }
                listener.onTicketClick(event.getEvent(), ticket);
            }
        };
    }

    /**
     * Dispatches on the holder's concrete type; a holder that matches none of the branches is left
     * unbound.
     */
    public void bindEventItem(RecyclerView.ViewHolder viewHolder, SectionItem.EventItem event, SearchSection.Display display, List list) {
        event.getClass();
        list.getClass();
        // Apart from vertical cards, each branch sizes the card with spacing.sizeFor from the
        // item's own display, its no-span flag and the current list width; grid and horizontal
        // holders also get a flag that is false only when the section display is FEATURED.
        if (viewHolder instanceof EventCardViewHolder) {
            EventCardViewHolder eventCardViewHolder = (EventCardViewHolder) viewHolder;
            // A fresh listener is set on every bind so that a recycled holder reports for the item
            // it now shows, not the one it showed before.
            eventCardViewHolder.setCardActionListener(buildCardCallbacks(event));
            eventCardViewHolder.bindItem(event);
        } else if (viewHolder instanceof GridCardViewHolder) {
            ((GridCardViewHolder) viewHolder).bind(event, spacing.sizeFor(event.getDisplay(), event.hasNoSpan(), getListWidth()), display != SearchSection.Display.FEATURED);
        } else if (viewHolder instanceof FeaturedCardViewHolder) {
            // The featured holder takes the default for its third bind argument.
            FeaturedCardViewHolder.bind$default((FeaturedCardViewHolder) viewHolder, event, spacing.sizeFor(event.getDisplay(), event.hasNoSpan(), getListWidth()), false, 4, (Object) null);
        } else if (viewHolder instanceof HorizontalCardViewHolder) {
            ((HorizontalCardViewHolder) viewHolder).bind(event, spacing.sizeFor(event.getDisplay(), event.hasNoSpan(), getListWidth()), display != SearchSection.Display.FEATURED);
        } else if (viewHolder instanceof ChipCardViewHolder) {
            ((ChipCardViewHolder) viewHolder).bind(event, spacing.sizeFor(event.getDisplay(), event.hasNoSpan(), getListWidth()));
        }
    }

    /**
     * The featured, horizontal and grid stub clicks all behave the same way. The stub goes to the
     * optional listener, a null listener drops the click, and Unit.INSTANCE is always returned.
     */
    public static Unit onFeaturedEventClick(EventPresenter self, EventStub stub) {
        stub.getClass();
        EventClickListener listener = self.listener;
        if (listener != null) {
            listener.onEventClick(stub);
        }
        return Unit.INSTANCE;
    }

    public static Unit onHorizontalEventClick(EventPresenter self, EventStub stub) {
        stub.getClass();
        EventClickListener listener = self.listener;
        if (listener != null) {
            listener.onEventClick(stub);
        }
        return Unit.INSTANCE;
    }

    /**
     * With no adapter nothing is changed or refreshed.
     */
    public final void updateEventStatus(EventStub event) {
        event.getClass();
        Object adapter = getSectionItem();
        List list = null;
        if (adapter != null) {
            list = ((SearchSectionAdapter) adapter).getItems();
        }
        if (list != null) {
            // updateMatchingEvents mutates the matching stubs in place and then hands back
            // top-level positions, which refreshItemsChanged turns into per-position change
            // notifications.
            updateMatchingEvents(list, event, new Function1() {
                @Override public Object invoke(Object obj) {
                    return refreshItemsChanged(EventPresenter.this, (List) obj);
                }
            });
        }
    }

    /**
     * Walks items with their positions, copies the stub's RSVP status into each event with the
     * same id, and calls callback once with the positions touched, in ascending order. A
     * HorizontalList is searched recursively, and its own position is recorded if anything inside
     * it matched. With stub id 5 and items [event 5, row(event 7, event 5), event 9], the
     * recursion reports [1] for the row, so the callback gets [0, 1].
     */
    public final void updateMatchingEvents(List items, EventStub stub, Function1 callback) {
        // Logs a warning on every call, nested calls included.
        Log2.logWarning(SearchSectionAdapter.Companion.getTag(), new Object[]{"updateEventTrackingStatusAndRun", stub.getArtistName()});
        ArrayList arrayList = new ArrayList();
        int i = 0;
        for (Object element : items) {
            // Copied into a fresh local so the nested callback below captures this element's
            // position.
            int index = i;
            EventStub event = null;
            // The counter is an int; this raises the index-overflow error if it ever wraps
            // negative.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            SectionItem listItem = (SectionItem) element;
            if (listItem instanceof SectionItem.EventItem) {
                event = ((SectionItem.EventItem) listItem).getEvent();
            } else if (listItem instanceof SectionItem.HorizontalList) {
                List rowItems = ((SectionItem.HorizontalList) listItem).getItems().getItems();
                rowItems.getClass();
                updateMatchingEvents(rowItems, stub, new Function1() {
                    @Override public Object invoke(Object obj) {
                        // Inner positions are discarded; only the row's outer index is kept, once,
                        // however many inner events matched.
                        return addIndexIfNotEmpty(arrayList, index, (List) obj);
                    }
                });
            }
            // Matching is by id only, and the status is written into the existing stub object, so
            // every list holding that same object sees the new value.
            if (event != null && event.getId() == stub.getId()) {
                event.setRsvpStatus(stub.getRsvpStatus());
                arrayList.add(Integer.valueOf(index));
            }
            i = i + 1;
        }
        // Called even when nothing matched, with an empty list.
        callback.invoke(arrayList);
    }

    public static Unit addIndexIfNotEmpty(List indices, int index, List items) {
        items.getClass();
        if (!items.isEmpty()) {
            indices.add(Integer.valueOf(index));
        }
        return Unit.INSTANCE;
    }

    public static Unit refreshItemsChanged(EventPresenter self, List indices) {
        indices.getClass();
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            int idx = ((Number) it.next()).intValue();
            // The adapter is fetched again for each index and that index is skipped if it is gone;
            // the lock object goes as the payload, so the bind call receives it in its payload
            // list.
            RecyclerView.Adapter adapter = self.getSectionItem();
            if (adapter != null) {
                adapter.notifyItemChanged(idx, SearchSectionAdapter.Companion.getLock());
            }
        }
        return Unit.INSTANCE;
    }

    public static Unit onGridEventClick(EventPresenter self, EventStub stub) {
        stub.getClass();
        EventClickListener listener = self.listener;
        if (listener != null) {
            listener.onEventClick(stub);
        }
        return Unit.INSTANCE;
    }

    /**
     * Vertical event card that remembers the last bound item and reports card clicks with it.
     */
    public static final class EventCardViewHolder extends EventCardBaseViewHolder {
        public static final Factory Companion = new Factory(null);
        public Function1 clickListener;
        /**
         * Last item passed to bindItem; null until the first bind, and card clicks are dropped
         * while it is null.
         */
        public SectionItem item;

        public static final class Factory {
            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public Factory() {
            }

            public final EventCardViewHolder create(ViewGroup parent) {
                Objects.requireNonNull(parent);
                // Inflated without attaching to parent, since the RecyclerView attaches the view
                // itself.
                return new EventCardViewHolder(Objects.requireNonNull(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.search_event_card, parent, false)));
            }
        }

        public EventCardViewHolder(View itemView) {
            super(itemView);
            itemView.getClass();
            // handleCardClick reads item and clickListener at click time, so a later bind or
            // listener change still takes effect.
            setCardClickListener(new EventCardBaseViewHolder.CardClickListener() {

                @Override
                public final void onCardClick(int cardPosition) {
                    handleCardClick(EventCardViewHolder.this, cardPosition);
                }
            });
        }

        public static void handleCardClick(EventCardViewHolder holder, int cardPosition) {
            SectionItem item = holder.item;
            if (item != null) {
                Function1 function1 = holder.clickListener;
                if (function1 != null) {
                    function1.invoke(item);
                }
            }
        }

        /**
         * A null item is accepted and binds a null event and ticket; the ticket is the event's
         * featured ticket when there is one.
         */
        public final void bindItem(SectionItem.EventItem item) {
            this.item = item;
            EventStub event = null;
            Ticket ticket = null;
            if (item != null) {
                event = item.getEvent();
                EventStub featuredEvent = item.getEvent();
                if (featuredEvent != null) {
                    ticket = featuredEvent.getFeaturedTicket();
                }
            }
            EventCardBaseViewHolder.bind$default(this, event, false, true, false, ticket, false, 34, null);
        }

        public final void setClickListener(Function1 clickListener) {
            this.clickListener = clickListener;
        }


    }

    /**
     * Receives the single event stub from featured, horizontal and grid stub clicks.
     */
    public interface EventClickListener {
        void onEventClick(EventStub event);
    }
}

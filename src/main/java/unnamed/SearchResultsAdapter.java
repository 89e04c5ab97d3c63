/*
 * Renders the venue items of a search section in a RecyclerView and keeps the RSVP status of their
 * related events in step. createHolder picks a holder kind from the section's display mode, and
 * bindHolder later fills whichever kind it receives, giving the grid, chip and event cards a size
 * computed from sizeSpec, the item's own display and the list width. refreshEventStatus walks the
 * section's items through applyRsvpStatus, copying an event's status onto matching related events,
 * and then notifies the section adapter of just the positions that changed. The nested
 * VenueViewHolder reports clicks on its card through the callback that createHolder set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.screen.search.model.SearchSection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;

public final class SearchResultsAdapter extends SearchSectionRenderer {

    /**
     * Computes card sizes for the grid, chip and event holders; the plain venue holder is bound
     * without it.
     */
    public final EdgeInsets sizeSpec;
    /**
     * Given only to holders made for HORIZONTAL sections; may be null.
     */
    public final EventActionListener listener;
    public final int updateDelayMs;

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, SectionItem item, SearchSection.Display display, List payloads) {
        // The cast assumes every item reaching this renderer is a VenueItem; any other SectionItem
        // throws ClassCastException here.
        bindVenueItem(holder, (SectionItem.VenueItem) item, display, payloads);
    }

    public void bindVenueItem(RecyclerView.ViewHolder holder, SectionItem.VenueItem item, SearchSection.Display display, List payloads) {
        // The first matching holder type wins. Only the plain venue holder is bound without a
        // width. A holder of any other type is left unbound.
        if (holder instanceof GridVenueViewHolder) {
            ((GridVenueViewHolder) holder).bind(item, sizeSpec.sizeFor(item.getDisplay(), item.hasNoSpan(), getListWidth()));
            return;
        }
        if (holder instanceof VenueViewHolder) {
            ((VenueViewHolder) holder).bind(item);
            return;
        }
        if (holder instanceof ArtistViewHolder) {
            ((ArtistViewHolder) holder).bind(item, sizeSpec.sizeFor(item.getDisplay(), item.hasNoSpan(), getListWidth()));
            return;
        }
        if (holder instanceof EventViewHolder) {
            ((EventViewHolder) holder).bind(item, sizeSpec.sizeFor(item.getDisplay(), item.hasNoSpan(), getListWidth()));
        }

    }

    /**
     * Receives clicks on an event's action and on the event itself; createHolder gives the
     * adapter's instance to each HORIZONTAL holder.
     */
    public interface EventActionListener {
        void onEventActionClick(EventStub event);

        void onEventClick(EventStub event);
    }

    /**
     * Does nothing when the section adapter or its item list is missing; otherwise each position
     * collected by applyRsvpStatus is passed to notifyItemChanged with the adapter's lock payload,
     * which RecyclerView hands to the rebind in its payloads list.
     */
    public final void refreshEventStatus(EventStub eventStub) {
        SearchSectionAdapter sectionItem = getSectionItem();
        List<SectionItem> items = sectionItem != null ? sectionItem.getItems() : null;
        if(items != null) {
            applyRsvpStatus(items, eventStub, new Function1() {
                @Override
                public final Unit invoke(Object positions) {
                    Iterator it = ((List) positions).iterator();
                    while (it.hasNext()) {
                        int pos = ((Number) it.next()).intValue();
                        // Looked up again for each position; if it has become null meanwhile, that
                        // position is skipped.
                        SearchSectionAdapter sectionItem = getSectionItem();
                        if (sectionItem != null) {
                            sectionItem.notifyItemChanged(pos, SearchSectionAdapter.Companion.getLock());
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Copies the RSVP status of the given event onto matching related events, descending into
     * nested lists, and hands the positions of the changed items to onComplete.
     */
    public final void applyRsvpStatus(List items, EventStub eventStub, Function1 onComplete) {
        // idx is the position within this call's items list, not within any outer list.
        int idx = 0;
        // Logged with the event id on every call, nested calls included.
        Log2.logWarning(SearchSectionAdapter.Companion.getTag(), "updateEventVenueTrackingStatusAndRun", eventStub.getId());
        List postIndexes = new ArrayList();
        for (Object obj : items) {
            int index = idx + 1;
            // idx turns negative only after wrapping past Integer.MAX_VALUE; the check then throws
            // instead of reporting a wrong position.
            if (idx < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            SectionItem item = (SectionItem) obj;
            EventStub relatedEventStub = null;
            // A horizontal list is handled by recursing into its own items; if anything inside
            // changed, only this list's own position is recorded, once, not the inner positions.
            if (item instanceof SectionItem.HorizontalList) {
                List playingItems = ((SectionItem.HorizontalList) item).getItems().getItems();
                // A copy is needed because idx changes each pass and the callback may only capture
                // an effectively final value.
                int currentIndex = idx;
                applyRsvpStatus(playingItems, eventStub, new Function1() {
                    @Override
                    public final Unit invoke(Object it) {
                        if (!((List) it).isEmpty()) {
                            postIndexes.add(Integer.valueOf(currentIndex));
                        }
                        return Unit.INSTANCE;
                    }
                });
            } else {
                if (item instanceof  SectionItem.VenueItem) {
                    // A venue with no related events leaves relatedEventStub null, so nothing is
                    // updated for it.
                    Iterable related = ((SectionItem.VenueItem) item).getRelatedEvents();
                    if (related != null) {
                        Iterator it = related.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                Object next = it.next();
                                // Only the first related event with the same id is updated; any
                                // later duplicate keeps its old status.
                                if (((EventStub) next).getId() == eventStub.getId()) {
                                    relatedEventStub = (EventStub) next;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }

                if (relatedEventStub != null && relatedEventStub.getId() == eventStub.getId()) {
                    // Example: items [venue with no match, horizontal list holding a match, venue
                    // with a match] give postIndexes [1, 2].
                    relatedEventStub.setRsvpStatus(eventStub.getRsvpStatus());
                    postIndexes.add(Integer.valueOf(idx));
                }
            }
            idx = index;
        }

        // Called exactly once and synchronously, even with an empty list; nested callers test that
        // list for emptiness to decide whether to record their parent position.
        onComplete.invoke(postIndexes);
    }

    /**
     * Plain venue card used for VERTICAL sections; it keeps the last bound item so that a click
     * can report it.
     */
    public static final class VenueViewHolder extends VenueViewHolder2 {

        public static final Factory FACTORY = new Factory(null);
        public SectionItem item;

        public static final class Factory {
            /**
             * The marker argument is ignored.
             */
            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public Factory() {
            }

            public final VenueViewHolder create(ViewGroup parent) {
                // The view is inflated with attachToRoot false, since RecyclerView attaches holder
                // views itself.
                View view = Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(
                        VenueViewHolder2.getLayoutRes(), parent, false));
                return new VenueViewHolder(view);
            }
        }

        public VenueViewHolder(View view) {
            super(view);

            // Registered once per holder; the handler reads item and callback at click time, so it
            // sees whatever bind and setCallback set last.
            setClickListener(position -> handleClick(this, position));
        }

        // Hands the bound item to the callback when the card is clicked.
        public static void handleClick(VenueViewHolder holder, int position) {
            // Clicks before the first bind, after binding null, or with no callback set are
            // ignored.
            SectionItem clicked = holder.item;
            if (clicked != null) {
                Function1 callback = holder.callback;
                if (callback != null) {
                    callback.invoke(clicked);
                }
            }
        }

        public final void bind(SectionItem.VenueItem venueItem) {
            // Stored before the null check, so binding null clears the item a later click would
            // report.
            item = venueItem;
            VenueStub venueStub = venueItem != null ? venueItem.getVenue() : null;
            if (venueStub != null) {
                // The distance text is worked out from the venue's coordinates on each bind.
                String distance = DistanceFormatter.formatDistance(venueStub.getLatitude(), venueStub.getLongitude());
                bind(venueStub, distance);
            }
        }

        /**
         * Set by createHolder through setCallback; null until then.
         */
        public Function1 callback;

        public final void setCallback(Function1 callback) {
            this.callback = callback;
        }
    }

    /**
     * updateDelayMs is 2200 whichever constructor is used.
     */
    public SearchResultsAdapter(EdgeInsets sizeSpec, EventActionListener clickListener) {
        super();
        this.sizeSpec = sizeSpec;
        this.listener = clickListener;
        this.updateDelayMs = 2200;
    }

    // Each set bit in defaults replaces the matching argument with its default value.
    public SearchResultsAdapter(EdgeInsets sizeSpec, EventActionListener clickListener, int defaults, DefaultConstructorMarker marker) {
        // For example, defaults = 2 keeps the given size spec and drops the listener, and defaults =
        // 3 replaces both.
        this((defaults & 1) != 0 ? new EdgeInsets(0.68F, 0.0F, 2, null) : sizeSpec, (defaults & 2) != 0 ? null : clickListener);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, SearchSection.Display display, Function1 callback) {
        // A missing display is laid out like a vertical section.
        switch (display != null ? display : SearchSection.Display.VERTICAL) {
            case VERTICAL:
                VenueViewHolder holderVertical = VenueViewHolder.FACTORY.create(parent);
                holderVertical.setCallback(callback);
                return holderVertical;
            // Only the event holder also gets the adapter's listener, which is null when the
            // defaults constructor dropped it.
            case HORIZONTAL:
                EventViewHolder holderHorizontal = EventViewHolder.FACTORY.create(parent);
                holderHorizontal.setCallback(callback);
                holderHorizontal.setEventActionListener(listener);
                return holderHorizontal;
            // GRID and FEATURED share the grid card, and the two chip modes share the chip card.
            case GRID:
            case FEATURED:
                GridVenueViewHolder holderGrid = GridVenueViewHolder.FACTORY.create(parent);
                holderGrid.setCallback(callback);
                return holderGrid;
            case HORIZONTAL_CHIP:
            case GRID_CHIP:
                ArtistViewHolder holderChip = ArtistViewHolder.FACTORY.create(parent);
                // The chip card's setClickListener only forwards to setCallback.
                holderChip.setClickListener(callback);
                return holderChip;
            // Reached only for a display constant not listed above.
            default:
                throw new NoWhenBranchMatchedException();
        }

    }

    /** Chip venue card of a horizontal or grid chip section. */
    public static final class ArtistViewHolder extends GridVenueViewHolder {
        public static final Factory FACTORY = new Factory();

        public ArtistViewHolder(View view) {
            super(view);
        }

        public final void setClickListener(Function1 callback) {
            setCallback(callback);
        }

        public static final class Factory {
            public final ArtistViewHolder create(ViewGroup parent) {
                // Inflated with the layout from getLayoutRes and not attached to parent, as
                // RecyclerView requires.
                return new ArtistViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false));
            }
        }
    }

    /** Venue card of a horizontal section, which also holds the section's event action listener. */
    public static final class EventViewHolder extends GridVenueViewHolder {
        public static final Factory FACTORY = new Factory();
        /**
         * Set by createHolder for HORIZONTAL sections; may be null.
         */
        public EventActionListener eventActionListener;

        public EventViewHolder(View view) {
            super(view);
        }

        public final void setEventActionListener(EventActionListener listener) {
            this.eventActionListener = listener;
        }

        public static final class Factory {
            public final EventViewHolder create(ViewGroup parent) {
                return new EventViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false));
            }
        }
    }
}

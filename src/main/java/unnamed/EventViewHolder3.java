/*
 * RecyclerView row for a venue. The Creator inflates the layout and builds the holder, whose
 * constructor wires a tap on the container to itemClickListener. bind fills the venue image, name,
 * address and subtitle, then passes the first three events to bindEvent, which shows or hides each
 * event row and routes its taps and RSVP button to eventListener. Child views are found lazily and
 * cached per holder, and after layout the address width is capped from the measured name and
 * subtitle widths. Listeners are read at tap time, so their setters may run before or after bind.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.venue.VenueStub;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import kotlin.Unit;

public final class EventViewHolder3 extends RecyclerView.ViewHolder {

    public static final int DEFAULT_SPACING = 8;

    /**
     * Shared factory; callers use Companion.create(parent) to inflate the row layout and wrap it
     * in a holder.
     */
    public static final Creator Companion = new Creator();

    /**
     * Computed from Placeholders.getDefault on first access and kept for the holder's lifetime;
     * getPosterPlaceholder hands it out as the loading and error image for event posters.
     */
    public final Lazy imageSize = LazyKt.lazy(() -> getPosterSize());
    /**
     * Receives event and RSVP taps from the three event rows; while null, those taps are ignored.
     */
    public SearchResultsAdapter.EventActionListener eventListener;
    /**
     * Last bound item, read by the container's tap handler at click time; bind sets it even when
     * the item is null.
     */
    public ListItem item;
    /**
     * Invoked with the current item on a container tap, only when both the item and this listener
     * are non-null.
     */
    public Function1 itemClickListener;

    /**
     Binds a venue item: the venue image, name, location and subtitle, and up to three of
     the venue's events.

     @param item The venue item to be bound to. Pass null if no item is to be bound.
     @param width The width for the view. Pass null to use MATCH_PARENT.
     */
    public void bind(ListItem.EventItem item, Integer width) {
        // Applied before the null checks, so even an empty bind resizes the row: passing 300 makes
        // it 300 px wide, and null restores MATCH_PARENT.
        itemView.getLayoutParams().width = width != null ? width : ViewGroup.LayoutParams.MATCH_PARENT;

        // Stored before the null check so that a null item disables the container tap at once.
        this.item = item;

        if (item == null) { return; }

        VenueStub venue = item.getVenue();

        // Without a venue the method returns before touching any child view, which keep whatever a
        // previous bind put in them.
        if (venue == null) { return; }

        // One dimension serves as both map width and height, giving a square static map.
        int mapSize = itemView.getContext().getResources().getDimensionPixelSize(DimenIds.venueImageSize);
        String imageUrl;
        // A positive media id wins: for id 42 the %s in the photo pattern becomes 42. Otherwise
        // either coordinate equal to exactly 0.0 leaves the URL null, so a venue on the equator or
        // the prime meridian gets no map.
        if (venue.getMediaId() > 0) {
            imageUrl = String.format("https://photos.example/large/%s.jpeg",
                    Arrays.copyOf(new Object[]{Integer.valueOf(venue.getMediaId())}, 1));
        } else {
            // Without a venue photo, fall back to a map of the venue's location when it is known
            imageUrl = venue.getLatitude() == 0.0 || venue.getLongitude() == 0.0 ? null
                    : MapUrls.staticMapUrl(venue.getLatitude(), venue.getLongitude(), mapSize, mapSize);
        }

        Context context = itemView.getContext();
        ImageLoader.Request request = ImageLoader.Companion.with(context).load(imageUrl);
        int placeholder = DrawableIds.venuePlaceholder;
        // The same drawable is shown while loading and when loading fails.
        request.placeholder(placeholder).error(placeholder).into(getVenueImageView());

        getVenueNameView().setText(venue.getName());
        getVenueAddressView().setText(venue.getLocation());
        getSubtitleView().setText(item.getSubtitle());

        // Rows one to three take indexes 0, 1 and 2; a null events list, or a null from getOrNull
        // for an index, hides that row through bindEvent.
        List events = item.getEvents();
        bindEvent(events != null ? (EventStub) ListUtils.getOrNull(events, 0) : null,
                getFirstEventContainer(), getFirstEventImage(), getFirstArtistView(), getFirstEventDate(), getFirstRsvpView());
        List secondEvents = item.getEvents();
        bindEvent(secondEvents != null ? (EventStub) ListUtils.getOrNull(secondEvents, 1) : null,
                getSecondEventContainer(), getSecondEventImage(), getSecondArtistView(), getSecondEventDate(), getSecondRsvpView());
        List thirdEvents = item.getEvents();
        bindEvent(thirdEvents != null ? (EventStub) ListUtils.getOrNull(thirdEvents, 2) : null,
                getThirdEventContainer(), getThirdEventImage(), getThirdArtistView(), getThirdEventDate(), getThirdRsvpView());

        // Posted so adjustTitleWidth runs after layout, when getWidth returns measured sizes
        // instead of 0.
        getVenueAddressView().post(() -> adjustTitleWidth());
    }

    /**
     Shows the given event in its row, or hides the row when there is no event.
     */
    public final void bindEvent(EventStub event, View container, ImageView imageView, TextView artistView,
                                TextView dateView, View rsvpView) {
        // A null event hides the whole row with GONE, so it takes no space in the layout.
        if (event == null) {
            container.setVisibility(View.GONE);
            return;
        }

        // Set back to VISIBLE because a recycled holder may have hidden this row on an earlier
        // bind.
        container.setVisibility(View.VISIBLE);
        // The lambda captures this event, so the listener is replaced on every bind to match the
        // current data.
        ViewExtensions.setClickListenerDefault(container, 0L, v -> onEventTapped(event, (View) v), 1, null);

        Context context = itemView.getContext();
        ImageLoader.Companion.with(context).load(event.getMediaImageUrl())
                .placeholder(getPosterPlaceholder()).error(getPosterPlaceholder()).centerCrop().into(imageView);

        ViewExtensions.setTextOrGone(artistView, event.getArtistName());
        // Streaming events are shown in the device's default time zone; all others use the zone
        // named by the event.
        ViewExtensions.setTextOrGone(dateView,
                DateFormats.formatDateDefault(event, false, false, false, false, true, false,
                        event.isStreamingEvent() ? TimeZone.getDefault() : DateFormats.toTimeZone(event.getTimezone()),
                        null, null, 844, null));

        // Activated state follows RsvpStatuses.isGoing for the event's status, so a rebind also
        // clears it when the new event's status does not match.
        rsvpView.setActivated(RsvpStatuses.isGoing(event.getRsvpStatus()));
        ViewExtensions.setClickListenerDefault(rsvpView, 0L, v -> onRsvpTapped(event, (View) v), 1, null);
    }

    // region Helper Functions

    private void adjustTitleWidth() {
        // Example: a name view 600 px wide and a subtitle 200 px wide, minus 4 dp at density 2 (8
        // px), cap the address view at 392 px.
        int space = getVenueNameView().getWidth() - getSubtitleView().getWidth();

        Resources resources = itemView.getResources();

        space -= Ints.dpToPx(4, resources);

        getVenueAddressView().setMaxWidth(space);
    }

    public final int getPosterPlaceholder() {
        // Returns the cached imageSize, so Placeholders.getDefault runs only once per holder.
        return ((Number) imageSize.getValue()).intValue();
    }

    // region Views

    public final Lazy containerView = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.venueContainer));

    /**
     * Each view here is found with findViewById on the first getter call and cached in its Lazy; a
     * layout without the id makes the getter return null.
     */
    public View getContainerView() { return (View) containerView.getValue(); }

    public final Lazy venueImageView = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.venueImage));

    public ImageView getVenueImageView() { return (ImageView) venueImageView.getValue(); }

    public final Lazy venueNameView = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.venueName));

    public TextView getVenueNameView() { return (TextView) venueNameView.getValue(); }

    public final Lazy venueAddressView = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.venueLocation));

    public TextView getVenueAddressView() { return (TextView) venueAddressView.getValue(); }

    public final Lazy subtitleView = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.venueSubtitle));

    public TextView getSubtitleView() { return (TextView) subtitleView.getValue(); }

    public final Lazy firstEventContainer = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.firstEventContainer));

    public View getFirstEventContainer() { return (View) firstEventContainer.getValue(); }

    public final Lazy firstEventImage = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.firstEventImage));

    public ImageView getFirstEventImage() { return (ImageView) firstEventImage.getValue(); }

    public final Lazy firstEventArtist = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.firstEventArtist));

    public TextView getFirstArtistView() { return (TextView) firstEventArtist.getValue(); }

    public final Lazy firstEventDate = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.firstEventDate));

    public TextView getFirstEventDate() { return (TextView) firstEventDate.getValue(); }

    public final Lazy firstRsvpView = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.firstEventRsvp));

    public View getFirstRsvpView() { return (View) firstRsvpView.getValue(); }

    public final Lazy secondEventContainer = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.secondEventContainer));

    public View getSecondEventContainer() { return (View) secondEventContainer.getValue(); }

    public final Lazy secondEventImage = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.secondEventImage));

    public ImageView getSecondEventImage() { return (ImageView) secondEventImage.getValue(); }

    public final Lazy secondEventArtist = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.secondEventArtist));

    public TextView getSecondArtistView() { return (TextView) secondEventArtist.getValue(); }

    public final Lazy secondEventDate = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.secondEventDate));

    public TextView getSecondEventDate() { return (TextView) secondEventDate.getValue(); }

    public final Lazy secondRsvpView = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.secondEventRsvp));

    public View getSecondRsvpView() { return (View) secondRsvpView.getValue(); }

    public final Lazy thirdEventContainer = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.thirdEventContainer));

    public View getThirdEventContainer() { return (View) thirdEventContainer.getValue(); }

    public final Lazy thirdEventImage = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.thirdEventImage));

    public ImageView getThirdEventImage() { return (ImageView) thirdEventImage.getValue(); }

    public final Lazy thirdEventArtist = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.thirdEventArtist));

    public TextView getThirdArtistView() { return (TextView) thirdEventArtist.getValue(); }

    public final Lazy thirdEventDate = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.thirdEventDate));

    public TextView getThirdEventDate() { return (TextView) thirdEventDate.getValue(); }

    public final Lazy thirdRsvpView = LazyKt.lazy(() -> this.itemView.findViewById(ViewIds.thirdEventRsvp));

    public View getThirdRsvpView() { return (View) thirdRsvpView.getValue(); }

    public static final class Creator {
        public Creator() {}

        /**
         * Inflates against the parent so layout params resolve, but with attachToRoot false
         * because RecyclerView attaches the view itself.
         */
        public final EventViewHolder3 create(ViewGroup viewGroup) {
            View view = LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(LayoutIds.venueItem, viewGroup, false);
            // requireNonNull throws NullPointerException if inflate gives null.
            return new EventViewHolder3(
                    Objects.requireNonNull(view)
            );
        }
    }

    public EventViewHolder3(View itemView) {
        super(itemView);

        // Registered once: onItemClicked reads item and itemClickListener when tapped, so later
        // binds need no new listener. This call also performs the first lookup of the container
        // view.
        getContainerView().setOnClickListener(v -> onItemClicked());
    }

    /**
     * Supplies imageSize with Placeholders.getDefault.
     */
    private static int getPosterSize() {
        return Placeholders.getDefault();
    }

    /**
     * Returns Unit.INSTANCE so it fits a Kotlin function type; with no eventListener the tap is
     * dropped.
     */
    private Unit onEventTapped(EventStub event, View eventView) {
        SearchResultsAdapter.EventActionListener listener = eventListener;

        if (listener != null) {
            listener.onEventClick(event);
        }

        return Unit.INSTANCE;
    }

    private void onItemClicked() {
        ListItem item = this.item;

        if (item != null) {
            Function1 listener = itemClickListener;
            if (listener != null) {
                listener.invoke(item);
            }
        }
    }

    /**
     * Same shape as onEventTapped, but forwards to onRsvpClick.
     */
    private Unit onRsvpTapped(EventStub event, View rsvpButton) {
        SearchResultsAdapter.EventActionListener listener = eventListener;

        if (listener != null) {
            listener.onRsvpClick(event);
        }

        return Unit.INSTANCE;
    }

    /**
     * May be called before or after bind, since the handlers read this field at tap time.
     */
    public final void setEventListener(SearchResultsAdapter.EventActionListener listener) {
        eventListener = listener;
    }

    public final void setItemClickListener(Function1 listener) {
        itemClickListener = listener;
    }
}

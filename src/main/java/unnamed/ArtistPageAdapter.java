/*
 * Shows an artist page as a RecyclerView of typed sections, fed by an AsyncListDiffer that starts
 * with one Loading item until submitItems replaces it. Each item's type ordinal is its view type:
 * onCreateViewHolder builds the matching holder and wires its callbacks to static dispatch
 * methods, which forward to the optional Listener. onBindViewHolder casts the item at a position
 * to the subtype its holder expects. Carousel and fan review holders report scroll state into
 * scrollPositions, keyed by adapter position, and later binds read it back to restore position and
 * offset. A lazily built ItemHelper is attached to every bound holder, gets first claim on payload
 * binds and observes playback.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;

import com.elvavik.R;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.ArtistAboutMedia;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.PlayMyCityRequest;
import com.elvavik.library.core.view.AudioControllerButton;
import com.elvavik.library.core.viewholder.AlwaysWrapLinearLayoutManager;
import com.google.android.material.button.MaterialButton;

import java.util.List;

import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import java.util.Objects;

/**
 * The listener may be null, and every dispatch path checks it before calling, so with no listener
 * all clicks and toggles are dropped without error.
 */
public final class ArtistPageAdapter extends RecyclerView.Adapter {
    /**
     * Given to the AsyncListDiffer; the identity and content rules it applies are set in the
     * static initializer below.
     */
    public static final DiffUtil.ItemCallback ITEM_CALLBACK;
    public static final int MAX_CACHED;
    /**
     * Simple class name, used as the tag for every Log2 call in this adapter.
     */
    public static final String TAG;
    public static final Companion companion;
    /**
     * Not used by the adapter itself; it is handed to each LatestPostViewHolder when one is
     * created.
     */
    public final ArtistPostFeedViewCreator viewFactory;
    /**
     * Deferred so that the ItemHelper, which takes this adapter, is built on the first getHelper
     * call: the first bind, payload bind or observePlayback.
     */
    public final Lazy helper;
    public final AsyncListDiffer differ;
    public final Listener listener;
    /**
     * Maps the adapter position a holder reported to the last ScrollPosition it stored; a later
     * put for the same position replaces the earlier one. SparseArray.get returns null for
     * positions that never reported, and the bind code then falls back to 0.
     */
    public final SparseArray scrollPositions;
    /**
     * A single instance shared by every PagerItemViewHolder, so all fan review pagers write into
     * the same scrollPositions map.
     */
    public final ScrollListener scrollListener;
    public ArtistPageAdapter(ArtistPostFeedViewCreator viewFactory, Listener listener) {
        super();
        this.viewFactory = viewFactory;
        this.listener = listener;
        scrollPositions = new SparseArray();
        // The differ diffs lists off the main thread and then calls this adapter's notify methods,
        // so it has to exist before the first submitList below.
        differ = new AsyncListDiffer(this, ArtistPageAdapter.ITEM_CALLBACK);
        helper = LazyKt.lazy(() -> {
            return createHelper(this);
        });
        // Seeds the list with a single Loading item, so getItemCount is 1 and the LOADING view
        // type shows the loading layout until the first submitItems call.
        differ.submitList(CollectionsKt.listOf(ArtistPageItem.Loading.INSTANCE));
        // Takes (holderPosition, position, offset) and stores the last two under holderPosition,
        // just like the carousel's listener.
        scrollListener = (holderPosition, position, offset) -> {
            storeScrollPosition(this, holderPosition, position, offset);
        };
    }

    /**
     * Returns the differ's current list, which is the last list committed after diffing, not one
     * still being diffed; getClass throws NullPointerException on null.
     */
    private final List getItems() {
        List items = differ.getCurrentList();
        items.getClass();
        return items;
    }

    /**
     * Replaces the whole list. The differ diffs in the background, and only after the new list is
     * committed does the callback log its size, so getItemCount and getItemAt can keep returning
     * the old list for a short time. A null list throws NullPointerException at getClass.
     */
    public final void submitItems(List items) {
        items.getClass();
        differ.submitList(items, () -> {
            logSubmitted(items);
        });
    }

    /**
     * Reads from the committed list. It throws IndexOutOfBoundsException for a position outside
     * it, and the cast throws ClassCastException if an entry is not an ArtistPageItem.
     */
    public final ArtistPageItem getItemAt(int pos) {
        Object item = differ.getCurrentList().get(pos);
        item.getClass();
        return ((ArtistPageItem)item);
    }

    /**
     * Hands the work to the ItemHelper, creating it if needed. The Disposable is returned and not
     * stored here, so the caller must dispose it to stop observing.
     */
    public final Disposable observePlayback(PlaybackManager playback) {
        playback.getClass();
        Disposable disposable = getHelper().observe(playback);
        disposable.getClass();
        return disposable;
    }

    /**
     * Called from the suggested artists removal listener wired in onCreateViewHolder. Unless the
     * listener overrides it, the Listener default does nothing.
     */
    public final void onArtistRemoved(int artistId, boolean paginationAllowed) {
        if (listener != null) {
            listener.onArtistRemoved(artistId, paginationAllowed);
        }
    }

    /**
     * Called with the position and id from the suggested artists click listener. This overload
     * differs from the ArtistStub one, which dispatchArtistClick and dispatchSuggestedArtistClick
     * use.
     */
    public final void onSimilarArtistClick(int position, String artistId) {
        if (listener != null) {
            listener.onSimilarArtistClick(position, artistId);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the committed list, so the count changes only once a submitted list has been
        // diffed and applied.
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder maps this ordinal back with ArtistPageItemType.getFromOrdinal. Both
        // sides use the same enum, so the two stay in step whatever order its constants are in.
        return getItemAt(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.getClass();
        ArtistPageItem item = getItemAt(position);
        // Used for both the scroll position and the offset when nothing was stored for this
        // adapter position, so such a carousel or pager starts at item 0 with offset 0.
        int fallbackPosition = 0;
        if ((holder instanceof DateViewHolder)) {
            item.getClass();
            ((DateViewHolder)holder).bind(((ArtistPageItem.ArtistEvent)item));
        }
        else if ((holder instanceof DividerHeaderViewHolder)) {
            item.getClass();
            ((DividerHeaderViewHolder)holder).bind(((ArtistPageItem.Divider)item).getTitle());
        }
        else if ((holder instanceof CardTitleViewHolder)) {
            item.getClass();
            String title = ((ArtistPageItem.CardTitle)item).getTitle();
            CardTitleType viewMore = ((ArtistPageItem.CardTitle)item).getViewMore();
            ((CardTitleViewHolder)holder).bind(title, viewMore);
        }
        else if ((holder instanceof FooterToggleViewHolder)) {
            item.getClass();
            ((FooterToggleViewHolder)holder).bind(((ArtistPageItem.ViewAllEventsFooterToggle)item).getItemType());
        }
        else if ((holder instanceof TabLayoutViewHolder)) {
            item.getClass();
            ((TabLayoutViewHolder)holder).selectTab(((ArtistPageItem.UpcomingAndPastEventsToggle)item).getShowPastEvents());
        }
        else if ((holder instanceof SuggestedArtistsViewHolder)) {
            item.getClass();
            ((SuggestedArtistsViewHolder)holder).loadView(((ArtistPageItem.SuggestedArtists)item).getArtists());
        }
        else if ((holder instanceof CurrentlyLiveViewHolder)) {
            item.getClass();
            String title = ((ArtistPageItem.CurrentlyLive)item).getTitle();
            boolean plusEvent = ((ArtistPageItem.CurrentlyLive)item).isPlusEvent();
            boolean subscribed = ((ArtistPageItem.CurrentlyLive)item).isSubscribed();
            EventStub artistEvent = ((ArtistPageItem.CurrentlyLive)item).getEvent();
            ((CurrentlyLiveViewHolder)holder).bind(title, plusEvent, subscribed);
            ((CurrentlyLiveViewHolder)holder).setCallback(() -> {
                return dispatchEventSelected(this, artistEvent);
            });
        }
        else if ((holder instanceof CarouselViewHolder)) {
            // Example: if the carousel at adapter position 5 last reported position 3 and offset
            // -40, rebinding position 5 calls setItemsAndScrollTo(artists, 3, -40). A position
            // with no entry gets (0, 0).
            ScrollPosition scrollPosition = ((ScrollPosition)scrollPositions.get(position));
            item.getClass();
            ((CarouselViewHolder)holder).setItemsAndScrollTo(
                    ((ArtistPageItem.SimilarArtists)item).getArtists(),
                    scrollPosition != null ? scrollPosition.getPosition() : fallbackPosition,
                    scrollPosition != null ? scrollPosition.getOffset() : fallbackPosition
            );
        }
        else if ((holder instanceof SupportArtistViewHolder)) {
            item.getClass();
            item.getClass();
            throw null;
        }
        else if ((holder instanceof ArtistStubViewHolder)) {
            item.getClass();
            String locationName = ((ArtistPageItem.NoEventsPlayMyCity)item).getLocationName();
            ArtistStub artistStub = ((ArtistPageItem.NoEventsPlayMyCity)item).getArtistStub();
            PlayMyCityRequest playMyCity = ((ArtistPageItem.NoEventsPlayMyCity)item).getPlayMyCity();
            ((ArtistStubViewHolder)holder).bindArtist(locationName, artistStub, playMyCity);
        }
        else if ((holder instanceof FanPhotosViewHolder)) {
            item.getClass();
            List media = ((ArtistPageItem.FanPhotos)item).getMedia();
            ((FanPhotosViewHolder)holder).bind(media);
        }
        else if ((holder instanceof MerchAdsViewHolder)) {
            item.getClass();
            List merch = ((ArtistPageItem.MerchAds)item).getMerch().getItems();
            String artistName = ((ArtistPageItem.MerchAds)item).getArtistName();
            ((MerchAdsViewHolder)holder).bind(merch, artistName);
        }
        else if ((holder instanceof PagerItemViewHolder)) {
            ScrollPosition scrollPosition = ((ScrollPosition)scrollPositions.get(position));
            // Logs the stored state, which is null when this position never reported a scroll.
            Log2.logWarning(TAG, "scrollPositions", scrollPosition);
            item.getClass();
            List reviews = ((ArtistPageItem.FanReviews)item).getReviews();
            ((PagerItemViewHolder)holder).bind(
                    reviews,
                    scrollPosition != null ? scrollPosition.getPosition() : fallbackPosition,
                    scrollPosition != null ? scrollPosition.getOffset() : fallbackPosition
            );
        }
        else if ((holder instanceof ArtistBioViewHolder)) {
            item.getClass();
            String bio = ((ArtistPageItem.ArtistBio)item).getBio();
            List genres = ((ArtistPageItem.ArtistBio)item).getGenres();
            ((ArtistBioViewHolder)holder).bind(bio, null, null, null, genres);
        }
        else if ((holder instanceof ArtistExternalLinksViewHolder)) {
            item.getClass();
            List links = ((ArtistPageItem.ArtistExternalLinks)item).getLinks();
            ArtistExternalLinksViewHolder.bind(((ArtistExternalLinksViewHolder)holder), links, 0, 0, 6, null);
            ((ArtistExternalLinksViewHolder)holder).setOnLinkClickListener((title, url) -> {return dispatchExternalLink(this, (String) title, (String) url);});
        }
        else if ((holder instanceof LatestPostViewHolder)) {
            item.getClass();
            ((LatestPostViewHolder)holder).bind(
                    ((ArtistPageItem.LatestPost)item).getPost()
            );
        }
        else if ((holder instanceof WatchTourTrailerViewHolder)) {
            item.getClass();
            ArtistStub artist = ((ArtistPageItem.ArtistWatchTourTrailer)item).getArtistStub();
            ((WatchTourTrailerViewHolder)holder).bind(artist)
                    .setClickListener((view) -> {
                        dispatchWatchTourClick(this, artist, view);
                    });
        }
        // Runs for every holder type, placeholders included, after its data has been bound.
        getHelper().attach(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();
        ArtistPageItemType type = ArtistPageItemType.getFromOrdinal(viewType);
        RecyclerView.ViewHolder ret = null;
        switch(type) {
            case CARD_TITLE:
                CardTitleViewHolder cardTitleHolder = CardTitleViewHolder.FACTORY.create(parent);
                // The action arrives as an untyped Function1 argument, so it is cast before
                // dispatchCardTitleAction maps it to a listener call.
                cardTitleHolder.setCallback((action) -> {return dispatchCardTitleAction(this, (CardTitleType) action);});
                ret = cardTitleHolder;
                break;
            case DIVIDER_HEADER:
                ret = DividerHeaderViewHolder.FACTORY.create(parent);
                break;
            case LOADING:
                // LOADING and EMPTY both use PlaceholderViewHolder and differ only in layout;
                // attachToRoot is false because RecyclerView adds item views itself.
                View loading = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                ret = new PlaceholderViewHolder(loading);
                break;
            case EMPTY:
                View empty = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_view, parent, false);
                ret = new PlaceholderViewHolder(empty);
                break;
            case FAN_PHOTOS:
                FanPhotosViewHolder holder = FanPhotosViewHolder.FACTORY.create(parent);
                // No handler is set for the "more" action of fan photos; only photo taps are
                // forwarded.
                holder.setOnMoreClickListener(null);
                // The boxed position is unboxed when dispatchFanPhotos is called, and Unit is
                // returned because the listener is a Kotlin function type.
                holder.setOnPhotoClickListener((photos, position) -> {dispatchFanPhotos(this, (List) photos, (Integer) position); return Unit.INSTANCE;});
                ret = holder;
                break;
            case LATEST_POST:
                LatestPostViewHolder latestHolder = LatestPostViewHolder.FACTORY.create(parent);
                // The shared viewFactory is injected once at creation; the post itself is supplied
                // at bind time.
                latestHolder.setViewFactory(viewFactory);
                ret = latestHolder;
                break;
            case WATCH_TOUR_TRAILER:
                ret = WatchTourTrailerViewHolder.FACTORY.create(parent);
                break;
            case EVENT_ITEM:
                DateViewHolder dateHolder = DateViewHolder.Companion.create(parent);
                // The holder reports the event and whether it is ticketed; dispatchEventClick
                // passes both to Listener.onEventClick.
                dateHolder.setClickListener((event, ticketed) -> {return dispatchEventClick(this, (EventStub) event, (Boolean) ticketed);});
                return dateHolder;
            case UPCOMING_OR_PAST_TOGGLE:
                TabLayoutViewHolder tabLayoutHolder = TabLayoutViewHolder.FACTORY.create(parent);
                // The tab's boolean is passed on unchanged to Listener.onPastEventsToggled.
                tabLayoutHolder.setOnTabChanged((showPast) -> {return dispatchUpcomingToggle(this, (Boolean) showPast);});
                return tabLayoutHolder;
            case ARTIST_EVENTS_ITEMS_FOOTER_TOGGLE:
                FooterToggleViewHolder footerToggleHolder = FooterToggleViewHolder.FACTORY.create(parent);
                footerToggleHolder.setCallback((itemType) -> {return dispatchFooterToggle(this, (FooterToggleType) itemType);});
                return footerToggleHolder;
            case SUGGESTED_ARTISTS:
                // Each with call returns the same holder, so the chain yields a fully wired
                // holder. The more button, removal, click and artist taps each reach a different
                // listener method.
                return SuggestedArtistsViewHolder.FACTORY.create(parent)
                        .withMoreClickListener(() -> {return logMoreClick(this);})
                        .withRemovalListener((artistId, paginationAllowed) -> {onArtistRemoved(artistId, paginationAllowed);})
                        .withClickListener((position, artistId) -> {onSimilarArtistClick(position, artistId);})
                        .withArtistListener((artist) -> {dispatchSuggestedArtistClick(this, artist);});
            case SIMILAR_ARTISTS:
                // The scroll listener records (position, offset) under the holder's reported
                // adapter position; the SIMILAR_ARTISTS bind branch reads it back.
                return CarouselViewHolder.companion.create(parent)
                        .setPlaybackListener((button, artist) -> {dispatchTogglePlayback(this, (AudioControllerButton) button, (ArtistStub) artist); return Unit.INSTANCE;})
                        .setItemClickListener((artist) -> {dispatchArtistClick(this, (ArtistStub) artist);})
                        .setScrollListener((holderPosition, position, offset) -> {storeCarouselScroll(this, holderPosition, position, offset);});
            // Text and click handler are set here and never again, since onBindViewHolder has no
            // branch for this holder.
            case MANAGER_ADD_EVENT: {
                Context context = parent.getContext();
                ManagerAddEventViewHolder addEventHolder = ManagerAddEventViewHolder.FACTORY.create(parent);
                return addEventHolder.bind(context.getString(R.string.artist_manager_add_event), (v) -> {dispatchAddEvent(this, v);});
            }
            case SEPARATOR:
                // getClass throws NullPointerException if create returns null, before the holder
                // reaches RecyclerView.
                InflatedViewHolder separatorHolder = InflatedViewHolder.create(parent);
                separatorHolder.getClass();
                return separatorHolder;
            case NO_EVENTS_PLAY_MY_CITY:
                return ArtistStubViewHolder.Companion.create(parent)
                        .setCallback((artist) -> {return dispatchPlayMyCity(this, (ArtistStub) artist);});
            case ARTIST_BIO:
                ArtistBioViewHolder artistBioHolder = ArtistBioViewHolder.create(parent);
                artistBioHolder.getClass();
                return artistBioHolder;
            case FAN_REVIEWS:
                PagerItemViewHolder fanReviewsHolder = PagerItemViewHolder.FACTORY.create(parent);
                // Shares the adapter-wide scrollListener, so pager state is stored by adapter
                // position like the carousel's.
                fanReviewsHolder.setScrollListener(scrollListener);
                return fanReviewsHolder;
            case SUPPORT_ARTIST:
                return SupportArtistViewHolder.FACTORY.create(parent);
            case ARTIST_EXTERNAL_LINKS:
                return ArtistExternalLinksViewHolder.FACTORY.create(parent);
            case MERCH_ADS: {
                return MerchAdsViewHolder.FACTORY.create(parent);
            }
            case SPACER:
                // A third layout that uses PlaceholderViewHolder; like LOADING and EMPTY, it binds
                // no data.
                View spacerView = LayoutInflater.from(parent.getContext())
                                   .inflate(R.layout.artist_spacer, parent, false);
                ret = new PlaceholderViewHolder(spacerView);
                break;
            case CURRENTLY_LIVE:
                return CurrentlyLiveViewHolder.FACTORY.create(parent);
            default:
                // Reached only for a type with no case above; control then falls out of the switch
                // to return ret.
                Assertions.unreachable();
        }
        return ret;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        holder.getClass();
        payloads.getClass();
        if (!getHelper().handlePayloads(holder, payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * The first call runs createHelper through the Lazy; later calls return the same ItemHelper.
     */
    public final ItemHelper getHelper() {
        return ((ItemHelper)helper.getValue());
    }

    static {
        companion = new Companion(null);
        TAG = ArtistPageAdapter.class.getSimpleName();
        MAX_CACHED = 8;
        // DiffUtil first asks whether two entries are the same item, and asks about contents only
        // for pairs that are; together these two methods decide between move, change and
        // insert/remove animations.
        ITEM_CALLBACK = new DiffUtil.ItemCallback() {
            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                return itemsTheSame(((ArtistPageItem)oldItem), ((ArtistPageItem)newItem));
            }

            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                return contentsTheSame(((ArtistPageItem)oldItem), ((ArtistPageItem)newItem));
            }

            // Only singleton item types are compared by equality; all others always match.
            public boolean itemsTheSame(ArtistPageItem oldItem, ArtistPageItem newItem) {
                oldItem.getClass();
                newItem.getClass();
                // Only the new item's type is checked. Example: an old Loading item and a new item
                // of a non-singleton type count as the same item, and contentsTheSame then returns
                // false because the types differ, so DiffUtil reports a change at that position
                // rather than a removal and insertion.
                return newItem.getType().getSingleton() ? Intrinsics.areEqual(oldItem, newItem) : true;
            }

            public boolean contentsTheSame(ArtistPageItem oldItem, ArtistPageItem newItem) {
                oldItem.getClass();
                newItem.getClass();
                // Type mismatch always means changed. Two items of the same singleton type always
                // count as unchanged, even if their fields differ, so they are not rebound by a
                // diff. Other types are unchanged only when equal, so editing one event triggers a
                // rebind of its row.
                return oldItem.getType() == newItem.getType() && (newItem.getType().getSingleton() || Intrinsics.areEqual(oldItem, newItem));
            }
        };
    }

    /**
     * The button is null-checked only when a listener exists, and the stub is passed on as
     * received.
     */
    public static void dispatchTogglePlayback(ArtistPageAdapter adapter, AudioControllerButton button, ArtistStub stub) {
        if (adapter.listener != null) {
            button.getClass();
            adapter.listener.onListenClick(button, stub);
        }
    }

    /**
     * Both strings are null-checked before the listener check, so a null title or url throws even
     * when no listener is set.
     */
    public static Unit dispatchExternalLink(ArtistPageAdapter adapter, String title, String url) {
        title.getClass();
        url.getClass();
        if (adapter.listener != null) {
            adapter.listener.onLinkClick(url, title);
        }
        return Unit.INSTANCE;
    }

    /**
     * Wired to the carousel; put replaces any earlier entry under the same holder position.
     */
    public static void storeCarouselScroll(ArtistPageAdapter adapter, int holderPosition, int position, int offset) {
        Object value = new ScrollPosition(position, offset);
        adapter.scrollPositions.put(holderPosition, value);
    }

    /**
     * Wired through scrollListener to the fan review pagers, and stores the same way as
     * storeCarouselScroll.
     */
    public static void storeScrollPosition(ArtistPageAdapter adapter, int holderPosition, int position, int offset) {
        Object value = new ScrollPosition(position, offset);
        adapter.scrollPositions.put(holderPosition, value);
    }

    /**
     * Maps FAN_PHOTOS to onFanPhotosClick, ACTIVITY_FEED to onViewAllPostsClick and FAN_REVIEWS to
     * onReviewsClick. Any other action goes to Assertions.unreachable, and null is returned if
     * that call returns.
     */
    public static Unit dispatchCardTitleAction(ArtistPageAdapter adapter, CardTitleType action) {
        action.getClass();
        switch(action) {
            case FAN_PHOTOS:
                if (adapter.listener != null) {
                    adapter.listener.onFanPhotosClick();
                }
                break;
            case ACTIVITY_FEED:
                if (adapter.listener != null) {
                    adapter.listener.onViewAllPostsClick();
                }
                break;
            case FAN_REVIEWS:
                if (adapter.listener != null) {
                    adapter.listener.onReviewsClick();
                }
                break;
            default:
                Assertions.unreachable();
                return null;
        }
        return Unit.INSTANCE;
    }

    /**
     * A null artist is ignored along with a null listener.
     */
    public static void dispatchSuggestedArtistClick(ArtistPageAdapter adapter, ArtistStub artist) {
        if (artist != null && adapter.listener != null) {
            adapter.listener.onSimilarArtistClick(artist);
        }
    }

    /**
     * The clicked view is not used; only the artist captured at bind time is forwarded.
     */
    public static void dispatchWatchTourClick(ArtistPageAdapter adapter, ArtistStub artistStub, View view) {
        if (adapter.listener != null) {
            adapter.listener.onTourTrailerClick(artistStub);
        }
    }

    /**
     * The boolean from the tab holder is forwarded as is, and Unit is returned for the Kotlin
     * callback.
     */
    public static Unit dispatchUpcomingToggle(ArtistPageAdapter adapter, boolean isUpcomingVisible) {
        if (adapter.listener != null) {
            adapter.listener.onPastEventsToggled(isUpcomingVisible);
        }
        return Unit.INSTANCE;
    }

    /**
     * SHOW_UPCOMING sends onTourDatesToggled(true), HIDE_UPCOMING sends onTourDatesToggled(false)
     * and SHOW_PAST sends onPastEventsClick. Any other value goes to Assertions.unreachable.
     */
    public static Unit dispatchFooterToggle(ArtistPageAdapter adapter, FooterToggleType itemType) {
        itemType.getClass();
        switch(itemType) {
            case SHOW_UPCOMING:
                if (adapter.listener != null) {
                    adapter.listener.onTourDatesToggled(true);
                }
                break;
            case HIDE_UPCOMING:
                if (adapter.listener != null) {
                    adapter.listener.onTourDatesToggled(false);
                }
                break;
            case SHOW_PAST:
                if (adapter.listener != null) {
                    adapter.listener.onPastEventsClick();
                }
                break;
            default:
                Assertions.unreachable();
                return null;
        }
        return Unit.INSTANCE;
    }

    /**
     * The event is null-checked before the listener check, and the ticketed flag is passed through
     * unchanged.
     */
    public static Unit dispatchEventClick(ArtistPageAdapter adapter, EventStub event, boolean isTicketed) {
        event.getClass();
        if (adapter.listener != null) {
            adapter.listener.onEventClick(event, isTicketed);
        }
        return Unit.INSTANCE;
    }

    /**
     * The trace log is written even when no listener is set.
     */
    public static void dispatchAddEvent(ArtistPageAdapter adapter, View view) {
        Log2.logTrace(TAG, "manager add event listener");
        if (adapter.listener != null) {
            adapter.listener.onAddEventClick();
        }
    }

    /**
     * Used by the similar artists carousel; like the suggested artists path, it ignores a null
     * artist.
     */
    public static void dispatchArtistClick(ArtistPageAdapter adapter, ArtistStub artist) {
        if (adapter.listener != null && artist != null) {
            adapter.listener.onSimilarArtistClick(artist);
        }
    }

    /**
     * photos is checked for null only when a listener exists; the position is the index of the
     * tapped photo, as the holder reports it.
     */
    public static void dispatchFanPhotos(ArtistPageAdapter adapter, List photos, int position) {
        if (adapter.listener != null) {
            photos.getClass();
            adapter.listener.onMediaClick(photos, position);
        }
    }

    /**
     * artist is null-checked before the listener check, so a null artist throws even without a
     * listener.
     */
    public static Unit dispatchPlayMyCity(ArtistPageAdapter adapter, ArtistStub artist) {
        artist.getClass();
        if (adapter.listener != null) {
            adapter.listener.onPlayMyCityClick(artist);
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs as the differ's commit callback, so the logged size is that of the list now shown.
     */
    public static void logSubmitted(List copyOfItems) {
        Log2.logWarning(TAG, "list submitted", copyOfItems.size());
    }

    /**
     * Forwards the suggested artists more button tap to onSuggestedArtistsClick, which is a no-op
     * by default.
     */
    public static Unit logMoreClick(ArtistPageAdapter adapter) {
        if (adapter.listener != null) {
            adapter.listener.onSuggestedArtistsClick();
        }
        return Unit.INSTANCE;
    }

    /**
     * Called only by the Lazy initializer set up in the constructor.
     */
    public static ItemHelper createHelper(ArtistPageAdapter adapter) {
        return new ItemHelper(adapter);
    }

    /**
     * The currently live row always passes false as the second onEventClick argument, unlike date
     * rows, which pass their own ticketed flag.
     */
    public static Unit dispatchEventSelected(ArtistPageAdapter adapter, EventStub event) {
        if (adapter.listener != null) {
            adapter.listener.onEventClick(event, false);
        }
        return Unit.INSTANCE;
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    /**
     * The last four methods have empty defaults, so an implementation may omit them. Every other
     * method must be implemented.
     */
    public interface Listener {
        public void onListenClick(AudioControllerButton button, ArtistStub stub);

        public void onLinkClick(String url, String linkName);

        public void onViewAllPostsClick();

        public void onReviewsClick();

        public void onMediaClick(List<ArtistAboutMedia> media, int position);

        public void onTourTrailerClick(ArtistStub stub);

        public void onPastEventsClick();

        public void onReloadClick();

        public void onEventClick(EventStub event, boolean highlighted);

        public void onSimilarArtistClick(ArtistStub stub);

        public void onSectionShown();

        public void onPlayMyCityClick(ArtistStub stub);

        public void onPostRemoved(int postId, String name);

        public void onPostChanged(int postId, boolean reload);

        public void onAddEventClick();

        public void onTourDatesToggled(boolean expanded);

        public void onPastEventsToggled(boolean expanded);

        public default void onFanPhotosClick() {
        }

        public default void onSuggestedArtistsClick() {
        }

        public default void onArtistRemoved(int artistId, boolean paginationAllowed) {
        }

        public default void onSimilarArtistClick(int position, String artistId) {
        }
    }

    /**
     * A section header: a title plus a view more control that appears only when the item gives a
     * CardTitleType. The adapter sets the callback once at creation.
     */
    public static final class CardTitleViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final CardTitleBinding binding;
        public Function1 callback;
        public CardTitleViewHolder(CardTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(String title, CardTitleType viewAll) {
            title.getClass();
            binding.title.setText(title);
            View view = binding.viewMore;
            view.getClass();
            // 0 and 8 are View.VISIBLE and View.GONE, so a null viewAll removes the control from
            // layout and does not just hide it.
            int visibility = 0;
            if (viewAll == null) {
                visibility = 8;
            }
            view.setVisibility(visibility);
            // Reset on every bind so that the click reports the CardTitleType of the current item.
            binding.viewMore.setOnClickListener((v) -> {onClick(viewAll, this, v);});
        }

        public final void setCallback(Function1 callback) {
            this.callback = callback;
        }

        static {
            FACTORY = new Factory(null);
        }

        /**
         * Does nothing if the item had no action or no callback has been set yet.
         */
        public static void onClick(CardTitleType viewAll, CardTitleViewHolder holder, View view) {
            if (viewAll != null) {
                Function1 callback = holder.callback;
                if (callback != null) {
                     callback.invoke(viewAll);
                }
            }
        }
        public CardTitleViewHolder(CardTitleBinding binding, DefaultConstructorMarker marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Inflates with attachToRoot false, since RecyclerView attaches item views itself.
             * requireNonNull throws if inflate returns null.
             */
            public final CardTitleViewHolder create(ViewGroup parent) {
                parent.getClass();
                CardTitleBinding binding = CardTitleBinding.inflate(ViewUtils.inflaterFor(parent), parent, false);
                return new CardTitleViewHolder(Objects.requireNonNull(binding), null);
            }
        }

    }

    /**
     * A single button whose colors are fixed once in the constructor; bind sets text and click
     * handler and returns this for chaining.
     */
    public static final class ManagerAddEventViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final ManagerAddEventBinding binding;
        public ManagerAddEventViewHolder(ManagerAddEventBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.button.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), ColorRes.SECONDARY));
            binding.button.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorRes.ON_PRIMARY));
        }

        public final ManagerAddEventViewHolder bind(String buttonText, View.OnClickListener clickListener) {
            binding.button.setText(buttonText);
            binding.button.setOnClickListener(clickListener);
            return this;
        }

        static {
            FACTORY = new Factory(null);
        }
        public ManagerAddEventViewHolder(ManagerAddEventBinding binding, DefaultConstructorMarker marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public final ManagerAddEventViewHolder create(ViewGroup parent) {
                parent.getClass();
                ManagerAddEventBinding binding = ManagerAddEventBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new ManagerAddEventViewHolder(Objects.requireNonNull(binding), null);
            }
        }

    }

    /**
     * Holds only its inflated binding and has no bind method; the holder sets no data itself.
     */
    public static final class SupportArtistViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final SupportArtistBinding binding;
        public SupportArtistViewHolder(SupportArtistBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        static {
            FACTORY = new Factory(null);
        }
        public SupportArtistViewHolder(SupportArtistBinding binding, DefaultConstructorMarker marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public final SupportArtistViewHolder create(ViewGroup parent) {
                parent.getClass();
                SupportArtistBinding binding = SupportArtistBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new SupportArtistViewHolder(Objects.requireNonNull(binding), null);
            }
        }

    }

    /**
     * A footer row whose label and click payload come from the FooterToggleType of the bound item.
     */
    public static final class FooterToggleViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final FooterToggleBinding binding;
        public Function1 callback;
        public FooterToggleViewHolder(FooterToggleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(FooterToggleType itemType) {
            itemType.getClass();
            TextView textView = binding.label;
            String string;
            // Each of the three known types picks a string resource. An unknown type leaves the
            // label and click listener as they were, because of the early return.
            switch(itemType) {
                case SHOW_UPCOMING:
                    string = itemView.getResources().getString(R.string.artist_show_all_upcoming);
                    break;
                case HIDE_UPCOMING:
                    string = itemView.getResources().getString(R.string.artist_hide_upcoming);
                    break;
                case SHOW_PAST:
                    string = itemView.getResources().getString(R.string.artist_show_more_past);
                    break;
                default:
                    Assertions.unreachable();
                    return;
            }
            textView.setText(string);
            // Replaced on each bind so the click reports this item's type to the callback.
            itemView.setOnClickListener((v) -> {onClick(this, itemType, v);});
        }

        public final void setCallback(Function1 callback) {
            this.callback = callback;
        }

        static {
            FACTORY = new Factory(null);
        }

        public static void onClick(FooterToggleViewHolder holder, FooterToggleType itemType, View view) {
            Function1 callback = holder.callback;
            if (callback != null) {
                callback.invoke(itemType);
            }
        }


        public static final class Factory {
            public Factory() {
            }

            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public final FooterToggleViewHolder create(ViewGroup parent) {
                parent.getClass();
                FooterToggleBinding binding = FooterToggleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new FooterToggleViewHolder(Objects.requireNonNull(binding));
            }
        }

    }

    /**
     * A live event banner: its subtitle, button text, icon and tint depend on whether the event is
     * ticketed and whether the user is subscribed. Both button paths invoke the same Function0
     * callback.
     */
    public static final class CurrentlyLiveViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final CurrentlyLiveBinding binding;
        public Function0 callback;
        public CurrentlyLiveViewHolder(CurrentlyLiveBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(String trackingText, boolean isTicketed, boolean isSubscribed) {
            binding.title.setText(trackingText);
            // Ticketed path: subscribed users get the live action text with no icon, others get a
            // ticket icon and the plus event text. The button and the row icon are tinted with the
            // PRIMARY color.
            if (isTicketed) {
                TextView textView = binding.subtitle;
                String subtitle = itemView.getResources().getString(R.string.artist_plus_event_subtitle);
                textView.setText(subtitle);
                MaterialButton materialButton = binding.actionButton;
                if (isSubscribed) {
                    materialButton.setIcon(null);
                    materialButton.setText(itemView.getResources().getString(R.string.artist_live_event_action));
                }
                else {
                    Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.event_ticket);
                    materialButton.setIcon(drawable);
                    materialButton.setText(itemView.getResources().getString(R.string.artist_plus_event_action));
                }
                Drawable background = materialButton.getBackground();
                Context context = itemView.getContext();
                int color = ContextCompat.getColor(context, ColorRes.PRIMARY);
                background.setTint(color);
                materialButton.setOnClickListener((v) -> {onPlusEventClick(this, v);});
                // MULTIPLY combines the icon's pixels with the tint, and does not replace them
                // with a flat color.
                ImageViewCompat.setImageTintMode(binding.icon, PorterDuff.Mode.MULTIPLY);
                ImageViewCompat.setImageTintList(binding.icon, ContextCompat.getColorStateList(itemView.getContext(), ColorRes.PRIMARY));
            }
            else {
                // Non-ticketed path: live subtitle, no button icon and the SECONDARY tint; the row
                // icon tint is left unchanged.
                TextView textView = binding.subtitle;
                String subtitle = itemView.getResources().getString(R.string.artist_live_event_subtitle);
                textView.setText(subtitle);
                MaterialButton materialButton = binding.actionButton;
                materialButton.setIcon(null);
                materialButton.setText(itemView.getResources().getString(R.string.artist_live_event_action));
                Drawable background = materialButton.getBackground();
                int color = ContextCompat.getColor(itemView.getContext(), ColorRes.SECONDARY);
                background.setTint(color);
                materialButton.setOnClickListener((v) -> {onTicketClick(this, v);});
            }
        }

        public final void setCallback(Function0 callback) {
            this.callback = callback;
        }

        static {
            FACTORY = new Factory(null);
        }

        /**
         * Runs the callback from setCallback if one was set; onTicketClick behaves the same way.
         */
        public static void onPlusEventClick(CurrentlyLiveViewHolder holder, View view) {
            Function0 callback = holder.callback;
            if (callback != null) {
                callback.invoke();
            }
        }

        public static void onTicketClick(CurrentlyLiveViewHolder holder, View view) {
            Function0 callback = holder.callback;
            if (callback != null) {
                callback.invoke();
            }
        }


        public static final class Factory {
            public Factory() {
            }

            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public final CurrentlyLiveViewHolder create(ViewGroup parent) {
                parent.getClass();
                CurrentlyLiveBinding binding = CurrentlyLiveBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new CurrentlyLiveViewHolder(Objects.requireNonNull(binding));
            }
        }

    }

    /**
     * A button row whose title is a formatted resource string filled with the artist's name.
     */
    public static final class WatchTourTrailerViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final WatchTourTrailerBinding binding;
        public WatchTourTrailerViewHolder(WatchTourTrailerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final WatchTourTrailerViewHolder bind(ArtistStub artistStub) {
            artistStub.getClass();
            // The artist is null-checked first, since its name fills the format argument.
            binding.title.setText(itemView.getResources().getString(R.string.artist_watch_tour_trailer, artistStub.getName()));
            return this;
        }

        /**
         * Returns this, so the adapter can chain it straight after bind.
         */
        public final WatchTourTrailerViewHolder setClickListener(View.OnClickListener listener) {
            binding.button.setOnClickListener(listener);
            return this;
        }

        static {
            FACTORY = new Factory(null);
        }
        public WatchTourTrailerViewHolder(WatchTourTrailerBinding binding, DefaultConstructorMarker marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public final WatchTourTrailerViewHolder create(ViewGroup parent) {
                parent.getClass();
                WatchTourTrailerBinding binding = WatchTourTrailerBinding.inflate(ViewUtils.inflaterFor(parent), parent, false);
                return new WatchTourTrailerViewHolder(Objects.requireNonNull(binding), null);
            }
        }

    }

    /**
     * Hosts a horizontal nested list of artists; the adapter sets its listeners once through the
     * with methods, and loadView supplies the artists on each bind.
     */
    public static final class SuggestedArtistsViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final SuggestedArtistsBinding binding;
        public final ArtistListAdapter artistAdapter;
        public SuggestedArtistsViewHolder(SuggestedArtistsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            RecyclerView recyclerView = binding.recyclerView;
            // Size varies with content; nested scrolling is off so vertical scroll gestures go to
            // the outer list.
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            // 0 is the horizontal orientation, and false keeps items in normal left-to-right
            // order.
            recyclerView.setLayoutManager(new AlwaysWrapLinearLayoutManager(itemView.getContext(), 0, false));
            artistAdapter = new ArtistListAdapter();
            recyclerView.setAdapter(artistAdapter);
        }

        /**
         * The list is null-checked and then handed to the inner ArtistListAdapter, which replaces
         * its items.
         */
        public final void loadView(List artists) {
            artists.getClass();
            artistAdapter.setItems(artists);
        }

        /**
         * Each with method stores its listener on the button or the inner adapter and returns
         * this, so the calls can be chained in any order.
         */
        public final SuggestedArtistsViewHolder withMoreClickListener(Function0 onClick) {
            onClick.getClass();
            binding.moreButton.setOnClickListener((v) -> {onMoreClick(onClick, v);});
            return this;
        }

        public final SuggestedArtistsViewHolder withRemovalListener(ArtistListAdapter.ArtistRemovalListener listener) {
            artistAdapter.setRemovalListener(listener);
            return this;
        }

        public final SuggestedArtistsViewHolder withClickListener(ArtistListAdapter.ArtistClickListener listener) {
            artistAdapter.setClickListener(listener);
            return this;
        }

        public final SuggestedArtistsViewHolder withArtistListener(ArtistStubListener artistListener) {
            artistAdapter.setArtistListener(artistListener);
            return this;
        }

        static {
            FACTORY = new Factory(null);
        }
        /**
         * Ignores the clicked view and just runs the given callback.
         */
        public static void onMoreClick(Function0 onClick, View it) {
            onClick.invoke();
        }
        public SuggestedArtistsViewHolder(SuggestedArtistsBinding binding, DefaultConstructorMarker marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public final SuggestedArtistsViewHolder create(ViewGroup parent) {
                parent.getClass();
                SuggestedArtistsBinding binding = SuggestedArtistsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new SuggestedArtistsViewHolder(Objects.requireNonNull(binding), null);
            }
        }

    }

    /**
     * A section divider whose background is set to the SURFACE color once in the constructor; bind
     * only changes the title and returns this.
     */
    public static final class DividerHeaderViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final DividerHeaderBinding binding;
        public DividerHeaderViewHolder(DividerHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setBackgroundColor(ContextCompat.getColor(itemView.getContext(), ColorRes.SURFACE));
        }

        public final DividerHeaderViewHolder bind(String title) {
            binding.title.setText(title);
            return this;
        }

        static {
            FACTORY = new Factory(null);
        }
        public DividerHeaderViewHolder(DividerHeaderBinding binding, DefaultConstructorMarker marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(DefaultConstructorMarker marker) {
                this();
            }

            public final DividerHeaderViewHolder create(ViewGroup parent) {
                parent.getClass();
                DividerHeaderBinding binding = DividerHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new DividerHeaderViewHolder(Objects.requireNonNull(binding), null);
            }
        }

    }
}

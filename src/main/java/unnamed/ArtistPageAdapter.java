package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import android.content.Context;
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
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.PlayMyCityRequest;
import com.elvavik.library.core.view.AudioControllerButton;
import com.elvavik.library.core.viewholder.AlwaysWrapLinearLayoutManager;
import com.google.android.material.button.MaterialButton;

import java.util.List;
import java.util.Objects;

public final class ArtistPageAdapter extends RecyclerView.Adapter {
    public static final DiffUtil.ItemCallback ITEM_CALLBACK;
    public static final int MAX_CACHED;
    public static final String TAG;
    public static final Companion companion;
    public final FeedItemViewFactory2 viewFactory;
    public final mm6 helper;
    public final AsyncListDiffer differ;
    public final Listener2 listener;
    public final SparseArray scrollPositions;
    public final ScrollListener scrollListener;
    public ArtistPageAdapter(FeedItemViewFactory2 viewFactory, Listener2 listener) {
        super();
        this.viewFactory = viewFactory;
        this.listener = listener;
        scrollPositions = new SparseArray();
        differ = new AsyncListDiffer(this, ArtistPageAdapter.ITEM_CALLBACK);
        helper = ik6.b(() -> {
            return createHelper(this);
        });
        differ.submitList(ou1.e(ArtistPageItem.Loading.INSTANCE));
        scrollListener = (holderPosition, position, offset) -> {
            storeScrollPosition(this, holderPosition, position, offset);
        };
    }

    private final List getItems() {
        List items = differ.getCurrentList();
        items.getClass();
        return items;
    }

    public final void submitItems(List items) {
        items.getClass();
        differ.submitList(items, () -> {
            logSubmitted(items);
        });
    }

    public final ArtistPageItem getItemAt(int pos) {
        Object item = differ.getCurrentList().get(pos);
        item.getClass();
        return ((ArtistPageItem)item);
    }

    public final Disposable observePlayback(PlaybackManager playback) {
        playback.getClass();
        Disposable disposable = getHelper().observe(playback);
        disposable.getClass();
        return disposable;
    }

    public final void onArtistRemoved(int position, boolean remove) {
        if (listener != null) {
            listener.onArtistRemoved(position, remove);
        }
    }

    public final void onSimilarArtistClick(int position, String artistId) {
        if (listener != null) {
            listener.onSimilarArtistClick(position, artistId);
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        holder.getClass();
        ArtistPageItem item = getItemAt(i);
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
            ScrollPosition scrollPosition = ((ScrollPosition)scrollPositions.get(i));
            item.getClass();
            ((CarouselViewHolder)holder).setItemsAndScrollTo(
                    ((ArtistPageItem.SimilarArtists)item).getArtists(),
                    scrollPosition != null ? scrollPosition.getPosition() : fallbackPosition,
                    scrollPosition != null ? scrollPosition.getOffset() : fallbackPosition
            );
        }
        else if ((holder instanceof SupportArtistViewHolder)) {
            item.getClass();
            NullChecks.fail(item);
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
            List merch = ((ArtistPageItem.MerchAds)item).getMerch();
            String artistName = ((ArtistPageItem.MerchAds)item).getArtistName();
            ((MerchAdsViewHolder)holder).bind(merch, artistName);
        }
        else if ((holder instanceof PagerItemViewHolder)) {
            ScrollPosition scrollPosition = ((ScrollPosition)scrollPositions.get(i));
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
        getHelper().attach(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();
        ArtistPageItemType type = ArtistPageItemType.Companion.fromOrdinal(viewType);
        RecyclerView.ViewHolder ret = null;
        switch(type) {
            case CARD_TITLE:
                CardTitleViewHolder cardTitleHolder = CardTitleViewHolder.FACTORY.create(parent);
                cardTitleHolder.setCallback((action) -> {return dispatchCardTitleAction(this, (CardTitleType) action);});
                ret = cardTitleHolder;
                break;
            case DIVIDER_HEADER:
                ret = DividerHeaderViewHolder.FACTORY.create(parent);
                break;
            case LOADING:
                View loading = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.LOADING, parent, false);
                ret = new PlaceholderViewHolder(loading);
                break;
            case EMPTY:
                View empty = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.EMPTY, parent, false);
                ret = new PlaceholderViewHolder(empty);
                break;
            case FAN_PHOTOS:
                FanPhotosViewHolder holder = FanPhotosViewHolder.FACTORY.create(parent);
                holder.setOnMoreClickListener(null);
                holder.setOnPhotoClickListener((photos, position) -> {dispatchFanPhotos(this, (List) photos, position);});
                ret = holder;
                break;
            case LATEST_POST:
                LatestPostViewHolder latestHolder = LatestPostViewHolder.FACTORY.create(parent);
                latestHolder.setViewFactory(viewFactory);
                ret = latestHolder;
                break;
            case WATCH_TOUR_TRAILER:
                ret = WatchTourTrailerViewHolder.FACTORY.create(parent);
                break;
            case EVENT_ITEM:
                DateViewHolder dateHolder = DateViewHolder.Companion.create(parent);
                dateHolder.setClickListener((event, ticketed) -> {return dispatchEventClick(this, (EventStub) event, (Boolean) ticketed);});
                return dateHolder;
            case UPCOMING_OR_PAST_TOGGLE:
                TabLayoutViewHolder tabLayoutHolder = TabLayoutViewHolder.FACTORY.create(parent);
                tabLayoutHolder.setOnTabSelected((showPast) -> {return dispatchUpcomingToggle(this, (Boolean) showPast);});
                return tabLayoutHolder;
            case ARTIST_EVENTS_ITEMS_FOOTER_TOGGLE:
                FooterToggleViewHolder footerToggleHolder = FooterToggleViewHolder.FACTORY.create(parent);
                footerToggleHolder.setCallback((itemType) -> {return dispatchFooterToggle(this, (FooterToggleType) itemType);});
                return footerToggleHolder;
            case SUGGESTED_ARTISTS:
                return SuggestedArtistsViewHolder.FACTORY.create(parent)
                        .withMoreClickListener(() -> {return logMoreClick(this);})
                        .withRemovalListener((position, remove) -> {onArtistRemoved(position, remove);})
                        .withClickListener((position, artistId) -> {onSimilarArtistClick(position, artistId);})
                        .withArtistListener((artist) -> {dispatchSuggestedArtistClick(this, artist);});
            case SIMILAR_ARTISTS:
                return CarouselViewHolder.FACTORY.create(parent)
                        .setPlaybackListener((button, artist) -> {dispatchTogglePlayback(this, (AudioControllerButton) button, (ArtistStub) artist);})
                        .setItemClickListener((artist) -> {dispatchArtistClick(this, (ArtistStub) artist);})
                        .setScrollListener((holderPosition, position, offset) -> {storeCarouselScroll(this, holderPosition, position, offset);});
            case MANAGER_ADD_EVENT: {
                Context context = parent.getContext();
                ManagerAddEventViewHolder addEventHolder = ManagerAddEventViewHolder.FACTORY.create(parent);
                return addEventHolder.bind(context.getString(ResourceIds9.MANAGER_ADD_EVENT), (v) -> {dispatchAddEvent(this, v);});
            }
            case SEPARATOR:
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
                View spacerView = LayoutInflater.from(parent.getContext())
                                   .inflate(LayoutRes.SPACER, parent, false);
                ret = new PlaceholderViewHolder(spacerView);
                break;
            case CURRENTLY_LIVE:
                return CurrentlyLiveViewHolder.FACTORY.create(parent);
            default:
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

    public final ItemHelper getHelper() {
        return ((ItemHelper)helper.getValue());
    }

    static {
        companion = new Companion(null);
        TAG = ArtistPageAdapter.class.getSimpleName();
        MAX_CACHED = 8;
        ITEM_CALLBACK = new DiffUtil.ItemCallback() {
            @Override
            public boolean a(Object oldItem, Object newItem) {
                return itemsTheSame(((ArtistPageItem)oldItem), ((ArtistPageItem)newItem));
            }

            @Override
            public boolean b(Object oldItem, Object newItem) {
                return contentsTheSame(((ArtistPageItem)oldItem), ((ArtistPageItem)newItem));
            }

            // Only singleton item types are compared by equality; all others always match.
            public boolean itemsTheSame(ArtistPageItem oldItem, ArtistPageItem newItem) {
                oldItem.getClass();
                newItem.getClass();
                return newItem.getType().getSingleton() ? tb6.e(oldItem, newItem) : true;
            }

            public boolean contentsTheSame(ArtistPageItem oldItem, ArtistPageItem newItem) {
                oldItem.getClass();
                newItem.getClass();
                return oldItem.getType() == newItem.getType() && (newItem.getType().getSingleton() || tb6.e(oldItem, newItem));
            }
        };
    }

    public static void dispatchTogglePlayback(ArtistPageAdapter this_, AudioControllerButton button, ArtistStub stub) {
        if (this_.listener != null) {
            button.getClass();
            this_.listener.onTogglePlayback(button, stub);
        }
    }

    public static dtc dispatchExternalLink(ArtistPageAdapter this_, String title, String url) {
        title.getClass();
        url.getClass();
        if (this_.listener != null) {
            this_.listener.onExternalLinkClick(title, url);
        }
        return dtc.a;
    }

    public static void storeCarouselScroll(ArtistPageAdapter this_, int holderPosition, int position, int offset) {
        Object value = new ScrollPosition(position, offset);
        this_.scrollPositions.put(holderPosition, value);
    }

    public static void storeScrollPosition(ArtistPageAdapter this_, int holderPosition, int position, int offset) {
        Object value = new ScrollPosition(position, offset);
        this_.scrollPositions.put(holderPosition, value);
    }

    public static dtc dispatchCardTitleAction(ArtistPageAdapter this_, CardTitleType action) {
        action.getClass();
        switch(action) {
            case FAN_PHOTOS:
                if (this_.listener != null) {
                    this_.listener.onFanPhotosClick();
                }
                break;
            case ACTIVITY_FEED:
                if (this_.listener != null) {
                    this_.listener.onActivityFeedClick();
                }
                break;
            case FAN_REVIEWS:
                if (this_.listener != null) {
                    this_.listener.onFanReviewsClick();
                }
                break;
            default:
                Assertions.unreachable();
                return null;
        }
        return dtc.a;
    }

    public static void dispatchSuggestedArtistClick(ArtistPageAdapter this_, ArtistStub artist) {
        if (artist != null && this_.listener != null) {
            this_.listener.onArtistClick(artist);
        }
    }

    public static void dispatchWatchTourClick(ArtistPageAdapter this_, ArtistStub artistStub, View view) {
        if (this_.listener != null) {
            this_.listener.onWatchTourClick(artistStub);
        }
    }

    public static dtc dispatchUpcomingToggle(ArtistPageAdapter this_, boolean isUpcomingVisible) {
        if (this_.listener != null) {
            this_.listener.setShowPastEvents(isUpcomingVisible);
        }
        return dtc.a;
    }

    public static dtc dispatchFooterToggle(ArtistPageAdapter this_, FooterToggleType itemType) {
        itemType.getClass();
        switch(itemType) {
            case SHOW_UPCOMING:
                if (this_.listener != null) {
                    this_.listener.setUpcomingVisible(true);
                }
                break;
            case HIDE_UPCOMING:
                if (this_.listener != null) {
                    this_.listener.setUpcomingVisible(false);
                }
                break;
            case SHOW_PAST:
                if (this_.listener != null) {
                    this_.listener.onShowPastClick();
                }
                break;
            default:
                Assertions.unreachable();
                return null;
        }
        return dtc.a;
    }

    public static dtc dispatchEventClick(ArtistPageAdapter this_, EventStub event, boolean isTicketed) {
        event.getClass();
        if (this_.listener != null) {
            this_.listener.onEventClick(event, isTicketed);
        }
        return dtc.a;
    }

    public static void dispatchAddEvent(ArtistPageAdapter this_, View view) {
        Log2.logTrace(TAG, "manager add event listener");
        if (this_.listener != null) {
            this_.listener.onManageEventsClick();
        }
    }

    public static void dispatchArtistClick(ArtistPageAdapter this_, ArtistStub artist) {
        if (this_.listener != null && artist != null) {
            this_.listener.onArtistClick(artist);
        }
    }

    public static void dispatchFanPhotos(ArtistPageAdapter this_, List photos, int position) {
        if (this_.listener != null) {
            photos.getClass();
            this_.listener.onFanPhotoClick(photos, position);
        }
    }

    public static dtc dispatchPlayMyCity(ArtistPageAdapter this_, ArtistStub artist) {
        artist.getClass();
        if (this_.listener != null) {
            this_.listener.onRemoveArtist(artist);
        }
        return dtc.a;
    }

    public static void logSubmitted(List copyOfItems) {
        Log2.logWarning(TAG, "list submitted", copyOfItems.size());
    }

    public static dtc logMoreClick(ArtistPageAdapter this_) {
        if (this_.listener != null) {
            this_.listener.onSuggestedArtistsClick();
        }
        return dtc.a;
    }

    public static ItemHelper createHelper(ArtistPageAdapter this_) {
        return new ItemHelper(this_);
    }

    public static dtc dispatchEventSelected(ArtistPageAdapter this_, EventStub event) {
        if (this_.listener != null) {
            this_.listener.onEventClick(event, false);
        }
        return dtc.a;
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(sc3 marker) {
            this();
        }

    }

    public interface Listener2 {
        public void onArtistClick(ArtistStub artist);

        public void onActivityFeedClick();

        public void onEventClick(EventStub event, boolean isTicketed);

        public void onExternalLinkClick(String title, String url);

        public void onFanPhotoClick(List photos, int position);

        public void onFanPhotosClick();

        public void onFanReviewsClick();

        public void onArtistRemoved(int position, boolean remove);

        public void onManageEventsClick();

        public void onRemoveArtist(ArtistStub artist);

        public void onShowPastClick();

        public void onSimilarArtistClick(int position, String artistId);

        public void onSuggestedArtistsClick();

        public void onTogglePlayback(AudioControllerButton button, ArtistStub artist);

        public void onWatchTourClick(ArtistStub artist);

        public void setShowPastEvents(boolean showPast);

        public void setUpcomingVisible(boolean visible);

    }

    public static final class CardTitleViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final CardTitleBinding binding;
        public md5 callback;
        public CardTitleViewHolder(CardTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(String title, CardTitleType viewAll) {
            title.getClass();
            binding.title.setText(title);
            View view = binding.viewMore;
            view.getClass();
            int visibility = 0;
            if (viewAll == null) {
                visibility = 8;
            }
            view.setVisibility(visibility);
            binding.viewMore.setOnClickListener((v) -> {onClick(viewAll, this, v);});
        }

        public final void setCallback(md5 callback) {
            this.callback = callback;
        }

        static {
            FACTORY = new Factory(null);
        }

        public static void onClick(CardTitleType viewAll, CardTitleViewHolder this_, View view) {
            if (viewAll != null) {
                md5 function1 = this_.callback;
                if (function1 != null) {
                     function1.invoke(viewAll);
                }
            }
        }
        public CardTitleViewHolder(CardTitleBinding binding, sc3 marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(sc3 marker) {
                this();
            }

            public final CardTitleViewHolder create(ViewGroup parent) {
                parent.getClass();
                CardTitleBinding binding = CardTitleBinding.inflate(ViewUtils.inflaterFor(parent), parent, false);
                return new CardTitleViewHolder(Objects.requireNonNull(binding), null);
            }
        }

    }

    public static final class ManagerAddEventViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final ManagerAddEventBinding binding;
        public ManagerAddEventViewHolder(ManagerAddEventBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.button.setBackgroundColor(ContextCompat.c(itemView.getContext(), ColorRes.SECONDARY));
            binding.button.setTextColor(ContextCompat.c(itemView.getContext(), ColorRes.ON_PRIMARY));
        }

        public final ManagerAddEventViewHolder bind(String buttonText, View.OnClickListener clickListener) {
            binding.button.setText(buttonText);
            binding.button.setOnClickListener(clickListener);
            return this;
        }

        static {
            FACTORY = new Factory(null);
        }
        public ManagerAddEventViewHolder(ManagerAddEventBinding binding, sc3 marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(sc3 marker) {
                this();
            }

            public final ManagerAddEventViewHolder create(ViewGroup parent) {
                parent.getClass();
                ManagerAddEventBinding binding = ManagerAddEventBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new ManagerAddEventViewHolder(Objects.requireNonNull(binding), null);
            }
        }

    }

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
        public SupportArtistViewHolder(SupportArtistBinding binding, sc3 marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(sc3 marker) {
                this();
            }

            public final SupportArtistViewHolder create(ViewGroup parent) {
                parent.getClass();
                SupportArtistBinding binding = SupportArtistBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new SupportArtistViewHolder(Objects.requireNonNull(binding), null);
            }
        }

    }

    public static final class FooterToggleViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final FooterToggleBinding binding;
        public md5 callback;
        public FooterToggleViewHolder(FooterToggleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(FooterToggleType itemType) {
            itemType.getClass();
            TextView textView = binding.label;
            String string;
            switch(itemType) {
                case SHOW_UPCOMING:
                    string = itemView.getResources().getString(ResourceIds9.SHOW_UPCOMING);
                    break;
                case HIDE_UPCOMING:
                    string = itemView.getResources().getString(ResourceIds9.HIDE_UPCOMING);
                    break;
                case SHOW_PAST:
                    string = itemView.getResources().getString(ResourceIds9.SHOW_PAST);
                    break;
                default:
                    Assertions.unreachable();
                    return;
            }
            textView.setText(string);
            itemView.setOnClickListener((v) -> {onClick(this, itemType, v);});
        }

        public final void setCallback(md5 callback) {
            this.callback = callback;
        }

        static {
            FACTORY = new Factory(null);
        }

        public static void onClick(FooterToggleViewHolder this_, FooterToggleType itemType, View view) {
            md5 function1 = this_.callback;
            if (function1 != null) {
                function1.invoke(itemType);
            }
        }


        public static final class Factory {
            public Factory() {
            }

            public Factory(sc3 marker) {
                this();
            }

            public final FooterToggleViewHolder create(ViewGroup parent) {
                parent.getClass();
                FooterToggleBinding binding = FooterToggleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new FooterToggleViewHolder(Objects.requireNonNull(binding));
            }
        }

    }

    public static final class CurrentlyLiveViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final CurrentlyLiveBinding binding;
        public jd5 callback;
        public CurrentlyLiveViewHolder(CurrentlyLiveBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(String trackingText, boolean isTicketed, boolean isSubscribed) {
            binding.title.setText(trackingText);
            if (isTicketed) {
                TextView textView = binding.subtitle;
                String string = itemView.getResources().getString(ResourceIds9.PLUS_EVENT_SUBTITLE);
                textView.setText(string);
                MaterialButton materialButton = binding.actionButton;
                if (isSubscribed) {
                    materialButton.setIcon(null);
                    materialButton.setText(itemView.getResources().getString(ResourceIds9.LIVE_EVENT_ACTION));
                }
                else {
                    Drawable drawable = ContextCompat.e(itemView.getContext(), IconRes.ICON_TICKET);
                    materialButton.setIcon(drawable);
                    materialButton.setText(itemView.getResources().getString(ResourceIds9.PLUS_EVENT_ACTION));
                }
                Drawable background = materialButton.getBackground();
                Context context = itemView.getContext();
                int color = ContextCompat.c(context, ColorRes.PRIMARY);
                background.setTint(color);
                materialButton.setOnClickListener((v) -> {onPlusEventClick(this, v);});
                ImageViewCompat.setImageTintMode(binding.icon, PorterDuff.Mode.MULTIPLY);
                ImageViewCompat.setImageTintList(binding.icon, ContextCompat.d(itemView.getContext(), ColorRes.PRIMARY));
            }
            else {
                TextView textView2 = binding.subtitle;
                String string2 = itemView.getResources().getString(ResourceIds9.LIVE_EVENT_SUBTITLE);
                textView2.setText(string2);
                MaterialButton materialButton2 = binding.actionButton;
                materialButton2.setIcon(null);
                materialButton2.setText(itemView.getResources().getString(ResourceIds9.LIVE_EVENT_ACTION));
                Drawable drawable2 = materialButton2.getBackground();
                int color2 = ContextCompat.c(itemView.getContext(), ColorRes.SECONDARY);
                drawable2.setTint(color2);
                materialButton2.setOnClickListener((v2) -> {onTicketClick(this, v2);});
            }
        }

        public final void setCallback(jd5 callback) {
            this.callback = callback;
        }

        static {
            FACTORY = new Factory(null);
        }

        public static void onPlusEventClick(CurrentlyLiveViewHolder this_, View view) {
            jd5 function0 = this_.callback;
            if (function0 != null) {
                function0.invoke();
            }
        }

        public static void onTicketClick(CurrentlyLiveViewHolder this_, View view) {
            jd5 function0 = this_.callback;
            if (function0 != null) {
                function0.invoke();
            }
        }


        public static final class Factory {
            public Factory() {
            }

            public Factory(sc3 marker) {
                this();
            }

            public final CurrentlyLiveViewHolder create(ViewGroup parent) {
                parent.getClass();
                CurrentlyLiveBinding binding = CurrentlyLiveBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new CurrentlyLiveViewHolder(Objects.requireNonNull(binding));
            }
        }

    }

    public static final class WatchTourTrailerViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final WatchTourTrailerBinding binding;
        public WatchTourTrailerViewHolder(WatchTourTrailerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final WatchTourTrailerViewHolder bind(ArtistStub artistStub) {
            artistStub.getClass();
            binding.title.setText(itemView.getResources().getString(ResourceIds9.WATCH_TOUR_TRAILER, artistStub.getName()));
            return this;
        }

        public final WatchTourTrailerViewHolder setClickListener(View.OnClickListener listener) {
            binding.button.setOnClickListener(listener);
            return this;
        }

        static {
            FACTORY = new Factory(null);
        }
        public WatchTourTrailerViewHolder(WatchTourTrailerBinding binding, sc3 marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(sc3 marker) {
                this();
            }

            public final WatchTourTrailerViewHolder create(ViewGroup parent) {
                parent.getClass();
                WatchTourTrailerBinding binding = WatchTourTrailerBinding.inflate(ViewUtils.inflaterFor(parent), parent, false);
                return new WatchTourTrailerViewHolder(Objects.requireNonNull(binding), null);
            }
        }

    }

    public static final class SuggestedArtistsViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final SuggestedArtistsBinding binding;
        public final ArtistListAdapter artistAdapter;
        public SuggestedArtistsViewHolder(SuggestedArtistsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            RecyclerView recyclerView = binding.recyclerView;
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new AlwaysWrapLinearLayoutManager(itemView.getContext(), 0, false));
            artistAdapter = new ArtistListAdapter();
            recyclerView.setAdapter(artistAdapter);
        }

        public final void loadView(List artists) {
            artists.getClass();
            artistAdapter.setItems(artists);
        }

        public final SuggestedArtistsViewHolder withMoreClickListener(jd5 onClick) {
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
        public static void onMoreClick(jd5 onClick, View it) {
            onClick.invoke();
        }
        public SuggestedArtistsViewHolder(SuggestedArtistsBinding binding, sc3 marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(sc3 marker) {
                this();
            }

            public final SuggestedArtistsViewHolder create(ViewGroup parent) {
                parent.getClass();
                SuggestedArtistsBinding binding = SuggestedArtistsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new SuggestedArtistsViewHolder(Objects.requireNonNull(binding), null);
            }
        }

    }

    public static final class DividerHeaderViewHolder extends RecyclerView.ViewHolder {
        public static final Factory FACTORY;
        public final DividerHeaderBinding binding;
        public DividerHeaderViewHolder(DividerHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setBackgroundColor(ContextCompat.c(itemView.getContext(), ColorRes.SURFACE));
        }

        public final DividerHeaderViewHolder bind(String title) {
            binding.title.setText(title);
            return this;
        }

        static {
            FACTORY = new Factory(null);
        }
        public DividerHeaderViewHolder(DividerHeaderBinding binding, sc3 marker) {
            this(binding);
        }



        public static final class Factory {
            public Factory() {
            }

            public Factory(sc3 marker) {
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

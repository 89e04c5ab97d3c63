/*
 * Models each row of an artist page as an immutable value object tagged with an
 * ArtistPageItemType. Each subclass passes one fixed type constant to the base constructor, so
 * getType() always identifies which subclass an item is. Data-carrying subclasses implement
 * equals, hashCode and toString field by field, so two items with equal content compare equal and
 * hash alike. Loading, Spacer, Separator and ManagerAddEvent carry no data and expose a shared
 * INSTANCE, but keep Object's identity equality. Constructors taking a DefaultConstructorMarker
 * ignore it and delegate to the plain constructor.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.MerchOfficialResponse;
import com.elvavik.library.core.model.PlayMyCityRequest;

import java.util.List;

public abstract class ArtistPageItem {
    /**
     * Set once in the constructor from the subclass's fixed constant and never changed, so an
     * item's type cannot drift from its class.
     */
    public final ArtistPageItemType type;

    public ArtistPageItem(ArtistPageItemType artistPageItemType) {
        this.type = artistPageItemType;
    }

    /**
     * Every subclass calls this overload with a null marker; the marker is ignored and the call is
     * identical to the one-argument constructor.
     */
    public ArtistPageItem(ArtistPageItemType artistPageItemType, DefaultConstructorMarker defaultConstructorMarker) {
        this(artistPageItemType);
    }

    public final ArtistPageItemType getType() {
        return this.type;
    }

    /**
     * Holds the artist's biography text and genre list; either may be null, and equals and
     * hashCode accept null for both.
     */
    public static final class ArtistBio extends ArtistPageItem {
        public final String bio;
        public final List genres;

        public final String getBio() {
            return this.bio;
        }

        public final List getGenres() {
            return this.genres;
        }

        public ArtistBio(String bio, List genres) {
            super(ArtistPageItemType.ARTIST_BIO, (DefaultConstructorMarker) null);
            this.bio = bio;
            this.genres = genres;
        }

        /**
         * Intrinsics.areEqual treats two nulls as equal, so ArtistBio(null, null) equals another
         * ArtistBio(null, null).
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ArtistBio)) {
                return false;
            }
            ArtistBio artistBio = (ArtistBio) obj;
            return Intrinsics.areEqual((Object) this.bio, (Object) artistBio.bio) && Intrinsics.areEqual((Object) this.genres, (Object) artistBio.genres);
        }

        /**
         * Computes 31 * hash(bio) + hash(genres), with a null field contributing 0; for example,
         * bio null and genres null gives 0, and bio null with a non-null list gives just the
         * list's hash.
         */
        public int hashCode() {
            String str = this.bio;
            int i = 0;
            int hashCode = (str == null ? 0 : str.hashCode()) * 31;
            List list = this.genres;
            if (list != null) {
                i = list.hashCode();
            }
            return hashCode + i;
        }

        public String toString() {
            return "ArtistBio(bio=" + this.bio + ", genres=" + this.genres + ')';
        }
    }

    /**
     * Row listing the artist's external links; hashCode calls links.hashCode() without a null
     * check, so links must be non-null whenever the item is hashed.
     */
    public static final class ArtistExternalLinks extends ArtistPageItem {
        public final List links;

        public final List getLinks() {
            return this.links;
        }

        public ArtistExternalLinks(List links) {
            super(ArtistPageItemType.ARTIST_EXTERNAL_LINKS, (DefaultConstructorMarker) null);
            this.links = links;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof ArtistExternalLinks) && Intrinsics.areEqual((Object) this.links, (Object) ((ArtistExternalLinks) obj).links);
        }

        public int hashCode() {
            return this.links.hashCode();
        }

        public String toString() {
            return "ArtistExternalLinks(links=" + this.links + ')';
        }
    }

    /**
     * Row for the tour-trailer entry, keyed by the ArtistStub it was built from.
     */
    public static final class ArtistWatchTourTrailer extends ArtistPageItem {
        /**
         * Holds ArtistStub.$stable as it was when this class was initialized; nothing in this
         * class reads it.
         */
        public static final int stable = ArtistStub.$stable;
        public final ArtistStub artistStub;

        public final ArtistStub getArtistStub() {
            return this.artistStub;
        }

        public ArtistWatchTourTrailer(ArtistStub artistStub) {
            super(ArtistPageItemType.WATCH_TOUR_TRAILER, (DefaultConstructorMarker) null);
            this.artistStub = artistStub;
        }

        /**
         * Equality depends only on artistStub; the type tag is implied by the instanceof check
         * because every ArtistWatchTourTrailer has the same type.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof ArtistWatchTourTrailer) && Intrinsics.areEqual((Object) this.artistStub, (Object) ((ArtistWatchTourTrailer) obj).artistStub);
        }

        public int hashCode() {
            return this.artistStub.hashCode();
        }

        public String toString() {
            return "ArtistWatchTourTrailer(artistStub=" + this.artistStub + ')';
        }
    }

    /**
     * Row of fan reviews; as with the other list rows, hashCode requires reviews to be non-null
     * while equals tolerates null.
     */
    public static final class FanReviews extends ArtistPageItem {
        public final List reviews;

        public final List getReviews() {
            return this.reviews;
        }

        public FanReviews(List reviews) {
            super(ArtistPageItemType.FAN_REVIEWS, (DefaultConstructorMarker) null);
            this.reviews = reviews;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof FanReviews) && Intrinsics.areEqual((Object) this.reviews, (Object) ((FanReviews) obj).reviews);
        }

        public int hashCode() {
            return this.reviews.hashCode();
        }

        public String toString() {
            return "FanReviews(reviews=" + this.reviews + ')';
        }
    }

    /**
     * Row showing one activity-feed post; post must be non-null for hashCode.
     */
    public static final class LatestPost extends ArtistPageItem {
        public final ActivityFeedItem post;

        public final ActivityFeedItem getPost() {
            return this.post;
        }

        public LatestPost(ActivityFeedItem activityFeedItem) {
            super(ArtistPageItemType.LATEST_POST, (DefaultConstructorMarker) null);
            this.post = activityFeedItem;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof LatestPost) && Intrinsics.areEqual((Object) this.post, (Object) ((LatestPost) obj).post);
        }

        public int hashCode() {
            return this.post.hashCode();
        }

        public String toString() {
            return "LatestPost(post=" + this.post + ')';
        }
    }

    /**
     * Row of fan photo media; equality is list equality, so the same items in a different order
     * make a different row.
     */
    public static final class FanPhotos extends ArtistPageItem {
        public final List media;

        public final List getMedia() {
            return this.media;
        }

        public FanPhotos(List media) {
            super(ArtistPageItemType.FAN_PHOTOS, (DefaultConstructorMarker) null);
            this.media = media;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof FanPhotos) && Intrinsics.areEqual((Object) this.media, (Object) ((FanPhotos) obj).media);
        }

        public int hashCode() {
            return this.media.hashCode();
        }

        public String toString() {
            return "FanPhotos(media=" + this.media + ')';
        }
    }

    /**
     * Footer row for the event list, distinguished only by its FooterToggleType.
     */
    public static final class ViewAllEventsFooterToggle extends ArtistPageItem {
        public final FooterToggleType itemType;

        public final FooterToggleType getItemType() {
            return this.itemType;
        }

        public ViewAllEventsFooterToggle(FooterToggleType footerToggleType) {
            super(ArtistPageItemType.ARTIST_EVENTS_ITEMS_FOOTER_TOGGLE, (DefaultConstructorMarker) null);
            this.itemType = footerToggleType;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Compares itemType by reference (==), not with equals(), so two toggles are equal
            // only when they hold the very same FooterToggleType object.
            return (obj instanceof ViewAllEventsFooterToggle) && this.itemType == ((ViewAllEventsFooterToggle) obj).itemType;
        }

        public int hashCode() {
            return this.itemType.hashCode();
        }

        public String toString() {
            return "ViewAllEventsFooterToggle(itemType=" + this.itemType + ')';
        }
    }

    /**
     * Row that switches the event list between upcoming and past events; the flag is the whole
     * state of the row.
     */
    public static final class UpcomingAndPastEventsToggle extends ArtistPageItem {
        public final boolean showPastEvents;

        public final boolean getShowPastEvents() {
            return this.showPastEvents;
        }

        public UpcomingAndPastEventsToggle(boolean showPastEvents) {
            super(ArtistPageItemType.UPCOMING_OR_PAST_TOGGLE, (DefaultConstructorMarker) null);
            this.showPastEvents = showPastEvents;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof UpcomingAndPastEventsToggle) && this.showPastEvents == ((UpcomingAndPastEventsToggle) obj).showPastEvents;
        }

        /**
         * Boolean.hashCode yields 1231 for true and 1237 for false, so the two possible toggles
         * always hash differently.
         */
        public int hashCode() {
            return Boolean.hashCode(this.showPastEvents);
        }

        public String toString() {
            return "UpcomingAndPastEventsToggle(showPastEvents=" + this.showPastEvents + ')';
        }
    }

    /**
     * Row for an event that is live now, with a nullable title, two flags and a non-null event.
     */
    public static final class CurrentlyLive extends ArtistPageItem {
        /**
         * Holds EventStub.$stable as read at class initialization; ArtistEvent keeps the same
         * value.
         */
        public static final int stable = EventStub.$stable;
        public final EventStub event;
        public final boolean isPlusEvent;
        public final boolean isSubscribed;
        public final String title;

        public final EventStub getEvent() {
            return this.event;
        }

        public final String getTitle() {
            return this.title;
        }

        public final boolean isPlusEvent() {
            return this.isPlusEvent;
        }

        public final boolean isSubscribed() {
            return this.isSubscribed;
        }

        public CurrentlyLive(String title, boolean isPlusEvent, boolean isSubscribed, EventStub eventStub) {
            super(ArtistPageItemType.CURRENTLY_LIVE, (DefaultConstructorMarker) null);
            this.title = title;
            this.isPlusEvent = isPlusEvent;
            this.isSubscribed = isSubscribed;
            this.event = eventStub;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof CurrentlyLive)) {
                return false;
            }
            CurrentlyLive currentlyLive = (CurrentlyLive) obj;
            // All four fields must match; the title comparison is null-safe, the event comparison
            // calls areEqual and the flags compare directly.
            return Intrinsics.areEqual((Object) this.title, (Object) currentlyLive.title) && this.isPlusEvent == currentlyLive.isPlusEvent && this.isSubscribed == currentlyLive.isSubscribed && Intrinsics.areEqual((Object) this.event, (Object) currentlyLive.event);
        }

        /**
         * Chains fields with multiplier 31 in declaration order of the equals check; for title
         * null, isPlusEvent false and isSubscribed false the result is ((0*31 + 1237)*31 +
         * 1237)*31 + event.hashCode(), that is 1227104 + event.hashCode().
         */
        public int hashCode() {
            String str = this.title;
            return ((((((str == null ? 0 : str.hashCode()) * 31) + Boolean.hashCode(this.isPlusEvent)) * 31) + Boolean.hashCode(this.isSubscribed)) * 31) + this.event.hashCode();
        }

        public String toString() {
            return "CurrentlyLive(title=" + this.title + ", isPlusEvent=" + this.isPlusEvent + ", isSubscribed=" + this.isSubscribed + ", event=" + this.event + ')';
        }
    }

    /**
     * Row for one event in the artist's event list, flagged as past and/or local.
     */
    public static final class ArtistEvent extends ArtistPageItem {
        public static final int stable = EventStub.$stable;
        public final EventStub event;
        public final boolean isLocal;
        public final boolean isPast;

        public final EventStub getEvent() {
            return this.event;
        }

        public final boolean isLocal() {
            return this.isLocal;
        }

        public final boolean isPast() {
            return this.isPast;
        }

        /**
         * Argument order is event, isPast, isLocal; swapping the two booleans at a call site
         * compiles silently and produces a different row.
         */
        public ArtistEvent(EventStub eventStub, boolean isPast, boolean isLocal) {
            super(ArtistPageItemType.EVENT_ITEM, (DefaultConstructorMarker) null);
            this.event = eventStub;
            this.isPast = isPast;
            this.isLocal = isLocal;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ArtistEvent)) {
                return false;
            }
            ArtistEvent artistEvent = (ArtistEvent) obj;
            return Intrinsics.areEqual((Object) this.event, (Object) artistEvent.event) && this.isPast == artistEvent.isPast && this.isLocal == artistEvent.isLocal;
        }

        public int hashCode() {
            // For isPast true and isLocal false this gives (event.hashCode()*31 + 1231)*31 + 1237.
            return (((this.event.hashCode() * 31) + Boolean.hashCode(this.isPast)) * 31) + Boolean.hashCode(this.isLocal);
        }

        public String toString() {
            return "ArtistEvent(event=" + this.event + ", isPast=" + this.isPast + ", isLocal=" + this.isLocal + ')';
        }
    }

    /**
     * Placeholder row with no data; equality is identity, so only INSTANCE equals INSTANCE and a
     * new Loading() does not equal it, although the constructor is public.
     */
    public static final class Loading extends ArtistPageItem {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super(ArtistPageItemType.LOADING, (DefaultConstructorMarker) null);
        }
    }

    /**
     * Blank spacing row, shared through INSTANCE and compared by identity like Loading.
     */
    public static final class Spacer extends ArtistPageItem {
        public static final Spacer INSTANCE = new Spacer();

        public Spacer() {
            super(ArtistPageItemType.SPACER, (DefaultConstructorMarker) null);
        }
    }

    /**
     * Separator row, shared through INSTANCE and compared by identity like Loading.
     */
    public static final class Separator extends ArtistPageItem {
        public static final Separator INSTANCE = new Separator();

        public Separator() {
            super(ArtistPageItemType.SEPARATOR, (DefaultConstructorMarker) null);
        }
    }

    /**
     * Section heading row with a title and an optional CardTitleType controlling the view-more
     * action; viewMore may be null, title must be non-null for hashCode.
     */
    public static final class CardTitle extends ArtistPageItem {
        public final String title;
        public final CardTitleType viewMore;

        public final String getTitle() {
            return this.title;
        }

        public final CardTitleType getViewMore() {
            return this.viewMore;
        }

        /**
         * Default-argument entry point: when bit 2 of mask is set the passed cardTitleType is
         * discarded and viewMore becomes null; for example, mask 2 yields CardTitle(title, null)
         * and mask 0 keeps the given value.
         */
        public CardTitle(String title, CardTitleType cardTitleType, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this(title, (mask & 2) != 0 ? null : cardTitleType);
        }

        public CardTitle(String title, CardTitleType cardTitleType) {
            super(ArtistPageItemType.CARD_TITLE, (DefaultConstructorMarker) null);
            this.title = title;
            this.viewMore = cardTitleType;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // viewMore is compared by reference, title by value.
            return (obj instanceof CardTitle) && Intrinsics.areEqual((Object) this.title, (Object) ((CardTitle) obj).title) && this.viewMore == ((CardTitle) obj).viewMore;
        }

        /**
         * Computes 31 * title.hashCode() plus the viewMore hash, or plus 0 when viewMore is null.
         */
        public int hashCode() {
            int hashCode = this.title.hashCode() * 31;
            CardTitleType cardTitleType = this.viewMore;
            return hashCode + (cardTitleType == null ? 0 : cardTitleType.hashCode());
        }

        public String toString() {
            return "CardTitle(title=" + this.title + ", viewMore=" + this.viewMore + ')';
        }
    }

    /**
     * Header row dividing sections, identified only by its title, which must be non-null for
     * hashCode.
     */
    public static final class Divider extends ArtistPageItem {
        public final String title;

        public final String getTitle() {
            return this.title;
        }

        public Divider(String title) {
            super(ArtistPageItemType.DIVIDER_HEADER, (DefaultConstructorMarker) null);
            this.title = title;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof Divider) && Intrinsics.areEqual((Object) this.title, (Object) ((Divider) obj).title);
        }

        public int hashCode() {
            return this.title.hashCode();
        }

        public String toString() {
            return "Divider(title=" + this.title + ')';
        }
    }

    /**
     * Row of similar artists; it has the same shape as SuggestedArtists but a different type tag.
     */
    public static final class SimilarArtists extends ArtistPageItem {
        public final List artists;

        public final List getArtists() {
            return this.artists;
        }

        public SimilarArtists(List artists) {
            super(ArtistPageItemType.SIMILAR_ARTISTS, (DefaultConstructorMarker) null);
            this.artists = artists;
        }

        /**
         * The instanceof check means a SimilarArtists never equals a SuggestedArtists, even with
         * an equal artist list.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof SimilarArtists) && Intrinsics.areEqual((Object) this.artists, (Object) ((SimilarArtists) obj).artists);
        }

        public int hashCode() {
            return this.artists.hashCode();
        }

        public String toString() {
            return "SimilarArtists(artists=" + this.artists + ')';
        }
    }

    /**
     * Row of suggested artists, distinct from SimilarArtists by class and by its SUGGESTED_ARTISTS
     * tag.
     */
    public static final class SuggestedArtists extends ArtistPageItem {
        public final List artists;

        public final List getArtists() {
            return this.artists;
        }

        public SuggestedArtists(List artists) {
            super(ArtistPageItemType.SUGGESTED_ARTISTS, (DefaultConstructorMarker) null);
            this.artists = artists;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof SuggestedArtists) && Intrinsics.areEqual((Object) this.artists, (Object) ((SuggestedArtists) obj).artists);
        }

        public int hashCode() {
            return this.artists.hashCode();
        }

        public String toString() {
            return "SuggestedArtists(artists=" + this.artists + ')';
        }
    }

    /**
     * Row advertising official merchandise; merch must be non-null for hashCode, artistName may be
     * null.
     */
    public static final class MerchAds extends ArtistPageItem {
        public final String artistName;
        public final MerchOfficialResponse merch;

        public final String getArtistName() {
            return this.artistName;
        }

        public final MerchOfficialResponse getMerch() {
            return this.merch;
        }

        /**
         * Takes merch first and artistName second, the reverse of the field declaration order.
         */
        public MerchAds(MerchOfficialResponse merchOfficialResponse, String artistName) {
            super(ArtistPageItemType.MERCH_ADS, (DefaultConstructorMarker) null);
            this.merch = merchOfficialResponse;
            this.artistName = artistName;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MerchAds)) {
                return false;
            }
            MerchAds merchAds = (MerchAds) obj;
            return Intrinsics.areEqual((Object) this.merch, (Object) merchAds.merch) && Intrinsics.areEqual((Object) this.artistName, (Object) merchAds.artistName);
        }

        /**
         * Computes 31 * merch.hashCode() plus the artistName hash, or plus 0 when the name is
         * null.
         */
        public int hashCode() {
            int hashCode = this.merch.hashCode() * 31;
            String str = this.artistName;
            return hashCode + (str == null ? 0 : str.hashCode());
        }

        public String toString() {
            return "MerchAds(merch=" + this.merch + ", artistName=" + this.artistName + ')';
        }
    }

    /**
     * Row shown when the artist has no events for a location, offering the play-my-city request.
     */
    public static final class NoEventsPlayMyCity extends ArtistPageItem {
        /**
         * Bitwise OR of the two referenced $stable values, evaluated once at class initialization.
         */
        public static final int stable = (PlayMyCityRequest.$stable | ArtistStub.$stable);
        public final ArtistStub artistStub;
        public final String locationName;
        public final PlayMyCityRequest playMyCity;

        public final ArtistStub getArtistStub() {
            return this.artistStub;
        }

        public final String getLocationName() {
            return this.locationName;
        }

        public final PlayMyCityRequest getPlayMyCity() {
            return this.playMyCity;
        }

        public NoEventsPlayMyCity(String locationName, ArtistStub artistStub, PlayMyCityRequest playMyCityRequest) {
            super(ArtistPageItemType.NO_EVENTS_PLAY_MY_CITY, (DefaultConstructorMarker) null);
            this.locationName = locationName;
            this.artistStub = artistStub;
            this.playMyCity = playMyCityRequest;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NoEventsPlayMyCity)) {
                return false;
            }
            NoEventsPlayMyCity noEventsPlayMyCity = (NoEventsPlayMyCity) obj;
            // All three fields must match; locationName and playMyCity may each be null on both
            // sides and still compare equal.
            return Intrinsics.areEqual((Object) this.locationName, (Object) noEventsPlayMyCity.locationName) && Intrinsics.areEqual((Object) this.artistStub, (Object) noEventsPlayMyCity.artistStub) && Intrinsics.areEqual((Object) this.playMyCity, (Object) noEventsPlayMyCity.playMyCity);
        }

        /**
         * Computes (hash(locationName)*31 + artistStub.hashCode())*31 + hash(playMyCity), where
         * the two nullable fields contribute 0 when null; artistStub must be non-null.
         */
        public int hashCode() {
            String str = this.locationName;
            int i = 0;
            int hashCode = (((str == null ? 0 : str.hashCode()) * 31) + this.artistStub.hashCode()) * 31;
            PlayMyCityRequest playMyCityRequest = this.playMyCity;
            if (playMyCityRequest != null) {
                i = playMyCityRequest.hashCode();
            }
            return hashCode + i;
        }

        public String toString() {
            return "NoEventsPlayMyCity(locationName=" + this.locationName + ", artistStub=" + this.artistStub + ", playMyCity=" + this.playMyCity + ')';
        }
    }

    /**
     * Data-less row for the manager's add-event action, shared through INSTANCE and compared by
     * identity.
     */
    public static final class ManagerAddEvent extends ArtistPageItem {
        public static final ManagerAddEvent INSTANCE = new ManagerAddEvent();

        public ManagerAddEvent() {
            super(ArtistPageItemType.MANAGER_ADD_EVENT, (DefaultConstructorMarker) null);
        }
    }
}

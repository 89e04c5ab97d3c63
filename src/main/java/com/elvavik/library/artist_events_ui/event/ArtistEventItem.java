/*
 * Defines a closed family of immutable list items, each a nested subclass that passes a fixed
 * integer code to the base constructor, which stores it in type for callers to switch on. The
 * fifteen subclasses shown use fifteen distinct codes, so type alone tells them apart. Each
 * data-carrying item compares and hashes its fields one by one, using Kotlin's null-safe
 * Intrinsics.areEqual in equals, so two items built from equal values are interchangeable. The two
 * field-less items each expose a shared INSTANCE and keep Object's identity equality.
 */
package com.elvavik.library.artist_events_ui.event;

import com.elvavik.library.core.model.DateRanged;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.MerchOfficialResponse;
import com.elvavik.library.core.model.venue.Venue;

import java.util.List;

import unnamed.UrlPair;
import java.util.Optional;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ArtistEventItem {
    /**
     * Set once in the constructor and never changed; every subclass passes a literal, so the value
     * is fixed per subclass, for example every Datetime carries 8 and every SectionTitle carries
     * 9.
     */
    public final int type;
    public ArtistEventItem(int t) { type = t; }
    /**
     * The marker argument is ignored; this overload only forwards t to the one-argument
     * constructor, so both produce the same state.
     */
    public ArtistEventItem(int t, DefaultConstructorMarker marker) { this(t); }
    public final int getType() { return type; }

    /**
     * Has no fields and no equals or hashCode override, so two Placeholders are equal only when
     * they are the same object; comparisons match only if callers share INSTANCE rather than
     * calling the public constructor.
     */
    public static final class Placeholder extends ArtistEventItem {
        public static final Placeholder INSTANCE = new Placeholder();
        public Placeholder() { super(6); }
    }

    /**
     * The three streaming strings are stored independently of isStreamingEvent: nothing here
     * requires them to be set when it is true or null when it is false.
     */
    public static final class EventVenue extends ArtistEventItem {
        private final Venue venue;
        private final boolean isStreamingEvent;
        private final String streamingUrl;
        private final String streamingServiceName;
        private final String streamingServiceLogoUrl;
        public EventVenue(Venue v, boolean stream, String url, String name, String logo) {
            super(5);
            venue = v;
            isStreamingEvent = stream;
            streamingUrl = url;
            streamingServiceName = name;
            streamingServiceLogoUrl = logo;

        }
        public final Venue getVenue() { return venue; }
        public final boolean isStreamingEvent() { return isStreamingEvent; }
        public final String getStreamingUrl() { return streamingUrl; }
        public final String getStreamingServiceName() { return streamingServiceName; }
        public final String getStreamingServiceLogoUrl() { return streamingServiceLogoUrl; }
        /**
         * Venue is dereferenced without a null check, so venue must be non-null before hashing,
         * while the three strings count as 0 when null. Example: a venue hash of 0,
         * isStreamingEvent false (Boolean hash 1237) and all strings null give 31*1237 = 38347,
         * then 1188757, then 36851467; larger values wrap silently in int arithmetic.
         */
        public int hashCode() {
            int result = 31 * (31 * venue.hashCode() + Boolean.hashCode(isStreamingEvent));
            result = 31 * (result + (streamingUrl == null ? 0 : streamingUrl.hashCode()));
            result = 31 * (result + (streamingServiceName == null ? 0 : streamingServiceName.hashCode()));
            return result + (streamingServiceLogoUrl == null ? 0 : streamingServiceLogoUrl.hashCode());
        }
        /**
         * The class is final and the check uses instanceof, so only another EventVenue can match,
         * and each string may be null on either side without throwing.
         */
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof EventVenue)) return false;
            EventVenue other = (EventVenue) obj;
            return Intrinsics.areEqual(venue, other.venue)
                    && isStreamingEvent == other.isStreamingEvent
                    && Intrinsics.areEqual(streamingUrl, other.streamingUrl)
                    && Intrinsics.areEqual(streamingServiceName, other.streamingServiceName)
                    && Intrinsics.areEqual(streamingServiceLogoUrl, other.streamingServiceLogoUrl);
        }
        public String toString() {
            return "EventVenue(venue=" + venue + ", isStreamingEvent=" + isStreamingEvent
                    + ", streamingUrl=" + streamingUrl + ", streamingServiceName=" + streamingServiceName
                    + ", streamingServiceLogoUrl=" + streamingServiceLogoUrl + ")";
        }

        /**
         * Shifting by zero leaves the value unchanged, so this equals Venue.$stable.
         */
        public static final int STABILITY = (com.elvavik.library.core.model.venue.Venue.$stable << 0);
    }

    /**
     * Both venue and urls are dereferenced in hashCode, so both must be non-null, even though
     * equals accepts nulls through Intrinsics.areEqual.
     */
    public static final class Accommodations extends ArtistEventItem {
        private final Venue venue;
        private final UrlPair urls;
        public Accommodations(Venue v, UrlPair u) {
            super(20);
            venue = v;
            urls = u;
        }
        public final Venue getVenue() { return venue; }
        public final UrlPair getUrls() { return urls; }
        public int hashCode() { return 31 * venue.hashCode() + urls.hashCode(); }
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Accommodations)) return false;
            Accommodations other = (Accommodations) obj;
            return Intrinsics.areEqual(venue, other.venue) && Intrinsics.areEqual(urls, other.urls);
        }
        public String toString() { return "Accommodations(venue=" + venue + ", urls=" + urls + ")"; }

        /**
         * Bitwise OR of the two $stable values: any bit set in either one is set here.
         */
        public static final int STABILITY = UrlPair.$stable | Venue.$stable;
    }

    public static final class Rides extends ArtistEventItem {
        private final Event event;
        private final int kayakCity;
        public Rides(Event e, int city) {
            super(19);
            event = e;
            kayakCity = city;
        }
        public final Event getEvent() { return event; }
        public final int getKayakCity() { return kayakCity; }
        /**
         * The city code is added as is, so an event hash of 10 with kayakCity 7 gives 31*10 + 7 =
         * 317; event must be non-null for this call.
         */
        public int hashCode() { return 31 * event.hashCode() + kayakCity; }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Rides)) return false;
            Rides other = (Rides) o;
            return Intrinsics.areEqual(event, other.event) && kayakCity == other.kayakCity;
        }
        public String toString() { return "Rides(event=" + event + ", kayakCity=" + kayakCity + ")"; }
        public static final int STABILITY = (com.elvavik.library.core.model.Event.$stable << 0);
    }

    public static final class EventRating extends ArtistEventItem {
        private final int rsvpStatus;
        /**
         * Raw Optional held by reference; the field itself may be null, which hashCode maps to 0
         * and equals treats as matching only another null.
         */
        private final Optional reviewOptional;
        public EventRating(int status, Optional review) {
            super(18);
            rsvpStatus = status;
            reviewOptional = review;
        }
        public final int getRsvpStatus() { return rsvpStatus; }
        public final Optional getReviewOptional() { return reviewOptional; }
        /**
         * Example: rsvpStatus 2 with a null reviewOptional hashes to 62.
         */
        public int hashCode() { return 31 * rsvpStatus + (reviewOptional == null ? 0 : reviewOptional.hashCode()); }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EventRating)) return false;
            EventRating other = (EventRating) o;
            return rsvpStatus == other.rsvpStatus && Intrinsics.areEqual(reviewOptional, other.reviewOptional);
        }
        public String toString() { return "EventRating(rsvpStatus=" + rsvpStatus + ", reviewOptional=" + reviewOptional + ")"; }
    }

    public static final class FestivalBanner extends ArtistEventItem {
        private final FestivalStub festival;
        public FestivalBanner(FestivalStub f) {
            super(22);
            festival = f;
        }
        public final FestivalStub getFestival() { return festival; }
        /**
         * Delegates entirely to the festival's hash, so festival must be non-null and two banners
         * with equal festivals share a hash.
         */
        public int hashCode() { return festival.hashCode(); }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FestivalBanner)) return false;
            FestivalBanner other = (FestivalBanner) o;
            return Intrinsics.areEqual(festival, other.festival);
        }
        public String toString() { return "FestivalBanner(festival=" + festival + ")"; }
        public static final int STABILITY = (com.elvavik.library.core.model.FestivalStub.$stable << 0);
    }

    public static final class EventMerchAds extends ArtistEventItem {
        /**
         * Must be non-null for hashCode, while artistName may be null and then counts as 0.
         */
        private final MerchOfficialResponse merch;
        private final String artistName;
        public EventMerchAds(MerchOfficialResponse m, String a) {
            super(26);
            merch = m;
            artistName = a;
        }
        public final String getArtistName() { return artistName; }
        public final MerchOfficialResponse getMerch() { return merch; }
        public int hashCode() { return 31 * merch.hashCode() + (artistName == null ? 0 : artistName.hashCode()); }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EventMerchAds)) return false;
            EventMerchAds other = (EventMerchAds) o;
            return Intrinsics.areEqual(merch, other.merch) && Intrinsics.areEqual(artistName, other.artistName);
        }
        public String toString() { return "EventMerchAds(merch=" + merch + ", artistName=" + artistName + ")"; }
    }

    public static final class EventLineup extends ArtistEventItem {
        private final List lineup;
        /**
         * The list reference is stored as passed, so later changes to that list change this item's
         * equality and hash; lineup must be non-null for hashCode.
         */
        public EventLineup(List lineup) {
            super(3);
            this.lineup = lineup;
        }
        public final List getLineup() { return lineup; }
        public int hashCode() { return lineup.hashCode(); }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EventLineup)) return false;
            EventLineup other = (EventLineup) o;
            return Intrinsics.areEqual(lineup, other.lineup);
        }
        public String toString() { return "EventLineup(lineup=" + lineup + ")"; }
    }

    public static final class Datetime extends ArtistEventItem {
        private final int eventId;
        private final boolean isStreamingEvent;
        private final DateRanged dateRange;
        public Datetime(int id, boolean stream, DateRanged range) {
            super(8);
            eventId = id;
            isStreamingEvent = stream;
            dateRange = range;
        }
        public final DateRanged getDateRange() { return dateRange; }
        public final int getEventId() { return eventId; }
        public final boolean isStreamingEvent() { return isStreamingEvent; }
        /**
         * Example: eventId 42 with isStreamingEvent true (Boolean hash 1231) gives (1302 +
         * 1231)*31 = 78523, plus the date range's hash, which requires dateRange to be non-null.
         */
        public int hashCode() { return ((eventId * 31 + Boolean.hashCode(isStreamingEvent)) * 31) + dateRange.hashCode(); }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Datetime)) return false;
            Datetime other = (Datetime) o;
            return eventId == other.eventId && isStreamingEvent == other.isStreamingEvent && Intrinsics.areEqual(dateRange, other.dateRange);
        }
        public String toString() { return "Datetime(eventId=" + eventId + ", isStreamingEvent=" + isStreamingEvent + ", dateRange=" + dateRange + ")"; }
    }

    public static final class ShareEvent extends ArtistEventItem {
        private final int eventId;
        public ShareEvent(int id) { super(7); eventId = id; }
        /**
         * The hash is the id itself, so ShareEvent(42) hashes to 42, matching the equals rule that
         * only the id is compared.
         */
        public int hashCode() { return eventId; }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ShareEvent)) return false;
            return eventId == ((ShareEvent) o).eventId;
        }
        public String toString() { return "ShareEvent(eventId=" + eventId + ")"; }
    }

    public static final class SectionTitle extends ArtistEventItem {
        private final String title;
        public SectionTitle(String t) { super(9); title = t; }
        public final String getTitle() { return title; }
        /**
         * The title must be non-null here, because it is dereferenced, though equals alone would
         * accept null.
         */
        public int hashCode() { return title.hashCode(); }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SectionTitle)) return false;
            return Intrinsics.areEqual(title, ((SectionTitle) o).title);
        }
        public String toString() { return "SectionTitle(title=" + title + ")"; }
    }

    public static final class Description extends ArtistEventItem {
        private final String description;
        public Description(String d) { super(4); description = d; }
        public final String getDescription() { return description; }
        /**
         * Dereferences description, so it must be non-null before hashing; equals alone accepts
         * null.
         */
        public int hashCode() { return description.hashCode(); }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Description)) return false;
            return Intrinsics.areEqual(description, ((Description) o).description);
        }
        public String toString() { return "Description(description=" + description + ")"; }
    }

    public static final class StreamingOn extends ArtistEventItem {
        private final String streamingUrl;
        private final String streamingServiceName;
        private final String streamingServiceLogoUrl;
        public StreamingOn(String url, String name, String logo) {
            super(25);
            streamingUrl = url;
            streamingServiceName = name;
            streamingServiceLogoUrl = logo;
        }
        public final String getStreamingUrl() { return streamingUrl; }
        public final String getStreamingServiceName() { return streamingServiceName; }
        public final String getStreamingServiceLogoUrl() { return streamingServiceLogoUrl; }
        /**
         * Each null string counts as 0, so an item with all three null hashes to 0; the first hash
         * is multiplied by 31 twice and the second once.
         */
        public int hashCode() {
            int result = 31 * (streamingUrl == null ? 0 : streamingUrl.hashCode());
            result = 31 * (result + (streamingServiceName == null ? 0 : streamingServiceName.hashCode()));
            return result + (streamingServiceLogoUrl == null ? 0 : streamingServiceLogoUrl.hashCode());
        }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof StreamingOn)) return false;
            StreamingOn other = (StreamingOn) o;
            return Intrinsics.areEqual(streamingUrl, other.streamingUrl)
                    && Intrinsics.areEqual(streamingServiceName, other.streamingServiceName)
                    && Intrinsics.areEqual(streamingServiceLogoUrl, other.streamingServiceLogoUrl);
        }
        public String toString() { return "StreamingOn(streamingUrl=" + streamingUrl + ", streamingServiceName=" + streamingServiceName + ", streamingServiceLogoUrl=" + streamingServiceLogoUrl + ")"; }
    }

    public static final class TourTrailer extends ArtistEventItem {
        private final int tourTrailerMediaId;
        private final int artistId;
        private final String artistName;
        public TourTrailer(int mediaId, int artistId, String name) {
            super(24);
            tourTrailerMediaId = mediaId;
            this.artistId = artistId;
            artistName = name;
        }
        public final int getArtistId() { return artistId; }
        public final String getArtistName() { return artistName; }
        public final int getTourTrailerMediaId() { return tourTrailerMediaId; }
        /**
         * Example: media id 3, artist id 5 and a null name give 31*(93 + 5) = 3038.
         */
        public int hashCode() { return 31 * (31 * tourTrailerMediaId + artistId) + (artistName == null ? 0 : artistName.hashCode()); }
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TourTrailer)) return false;
            TourTrailer other = (TourTrailer) o;
            return tourTrailerMediaId == other.tourTrailerMediaId && artistId == other.artistId && Intrinsics.areEqual(artistName, other.artistName);
        }
        public String toString() { return "TourTrailer(tourTrailerMediaId=" + tourTrailerMediaId + ", artistId=" + artistId + ", artistName=" + artistName + ")"; }
    }

    /**
     * Like Placeholder it has no fields and no equals override, so two instances are equal only
     * when they are the same object, which sharing INSTANCE gives.
     */
    public static final class Empty2 extends ArtistEventItem {
        public static final Empty2 INSTANCE = new Empty2();
        public Empty2() { super(13); }
    }
}

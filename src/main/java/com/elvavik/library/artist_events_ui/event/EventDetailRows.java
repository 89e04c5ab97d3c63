/*
 * Builds the ordered rows of an event detail screen from the event, the review state, merch data
 * and page settings. A null event yields a single placeholder row. Otherwise the rows follow a
 * fixed order: rating while the event is ongoing, then venue, date and time, festival banner,
 * description section, lineup for non-festival events, merch ads, accommodation and rides. Empty2
 * rows separate the groups. A premium venue or festival suppresses merch, accommodation and rides,
 * and a share row is inserted at position 1 last.
 */
package com.elvavik.library.artist_events_ui.event;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.R;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.MerchOfficialResponse;
import com.elvavik.library.core.model.StaticDateRanged;
import com.elvavik.library.core.model.venue.Venue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import unnamed.CurrentUser;
import unnamed.DateFormatter;
import unnamed.EventPageSettings;
import unnamed.Stay22UrlFactory;

public final class EventDetailRows {
    public static final String TAG = EventDetailRows.class.getSimpleName();

    @NonNull
    public static final Companion Companion = new Companion();

    @NonNull
    public final List<ArtistEventItem> buildRows(@NonNull Context context, @NonNull CurrentUser currentUser, @Nullable MerchOfficialResponse merchOfficialResponse, int kayakCityId, @Nullable Event event, @Nullable Optional reviewOptional, @NonNull EventPageSettings eventPageSettings, boolean isWazeEvent, boolean isStayEvent, boolean shouldShowShareEvent) {
        // The only path that returns the immutable placeholder list; callers must not add to it.
        if (event == null) {
            return Collections.singletonList(ArtistEventItem.Placeholder.INSTANCE);
        }

        ArrayList<ArtistEventItem> rows = new ArrayList<>();

        // One range object serves both the ongoing check and the Datetime row.
        StaticDateRanged eventDateTimes = new StaticDateRanged(
                event.getStartsAt(),
                event.getEndsAt(),
                event.getStartsAtMillis(),
                event.getEndsAtMillis(),
                event.getDatetimeDisplayRule(),
                event.getTimezone()
        );

        // status 1 means the event is happening now
        boolean isOngoing = DateFormatter.getStatusAtDefault(eventDateTimes, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS * 15, 0L, 8, null) == 1;
        if (isOngoing) {
            // When added, the rating row is first, so the share row later lands right after it.
            rows.add(new ArtistEventItem.EventRating(event.getRsvpStatus(), reviewOptional));
        }
        // requireNonNull throws if the event has no venue, so every non-null event must carry one.
        rows.add(new ArtistEventItem.EventVenue(Objects.requireNonNull(event.getVenue()), event.isStreamingEvent(), event.getStreamingUrl(), event.getStreamingServiceName(), event.getStreamingServiceLogo()));
        rows.add(new ArtistEventItem.Datetime(event.getId(), event.isStreamingEvent(), eventDateTimes));
        rows.add(ArtistEventItem.Empty2.INSTANCE);

        if (event.getFestivalStub() != null) {
            rows.add(new ArtistEventItem.FestivalBanner(Objects.requireNonNull(event.getFestivalStub())));
            rows.add(ArtistEventItem.Empty2.INSTANCE);
        }

        // True exactly when at least one of the three rows below will be added, so the title never
        // stands alone; for example, an empty description, no streaming URL and trailer id 0 give
        // no title.
        boolean hasDescription = (event.getDescription() != null && event.getDescription().length() != 0) || (event.getStreamingUrl() != null && !event.isStreamingEvent()) || event.getTourTrailerMediaId() != 0;
        if (hasDescription) {
            String sectionTitleText = Objects.requireNonNull(context.getString(R.string.event_page_section_details_description));
            rows.add(new ArtistEventItem.SectionTitle(sectionTitleText));
        }

        if (event.getDescription() != null && event.getDescription().length() != 0) {
            rows.add(new ArtistEventItem.Description(Objects.requireNonNull(event.getDescription())));
        }

        // A streaming URL on an in-person event gets its own row here; a streaming event passes
        // its URL to the venue row instead.
        if (event.getStreamingUrl() != null && !event.isStreamingEvent()) {
            rows.add(new ArtistEventItem.StreamingOn(event.getStreamingUrl(), event.getStreamingServiceName(), event.getStreamingServiceLogo()));
        }

        if (event.getTourTrailerMediaId() != 0) {
            rows.add(new ArtistEventItem.TourTrailer(event.getTourTrailerMediaId(), event.getArtistId(), event.getArtistName()));
        }

        // Festival events skip the lineup; every other event gets a lineup row, which is empty
        // when the lineup is null.
        if (event.getFestivalStub() == null) {
            List<ArtistStub> lineup = event.getLineup();
            if (lineup == null) {
                lineup = Collections.emptyList();
            }

            rows.add(new ArtistEventItem.EventLineup(lineup));
        }

        boolean isVenuePremium;

        // A missing venue or a null isPremium counts as not premium; the festival check below uses
        // the same rule.
        Venue venue = event.getVenue();
        if (venue == null) {
            isVenuePremium = false;
        }
        else {
            Boolean it = venue.isPremium();
            isVenuePremium = it != null ? it : false;
        }

        boolean isFestivalPremium;

        FestivalStub festivalStub = event.getFestivalStub();
        if (festivalStub == null) {
            isFestivalPremium = false;
        }
        else {
            Boolean it = festivalStub.isPremium();
            isFestivalPremium = it != null ? it : false;
        }

        // Merch ads need a non-premium venue, a non-premium festival and a non-empty item list.
        if (!isVenuePremium && !isFestivalPremium && merchOfficialResponse != null) {
            Collection items = merchOfficialResponse.getItems();
            if (items != null && !items.isEmpty()) {
                rows.add(ArtistEventItem.Empty2.INSTANCE);
                rows.add(new ArtistEventItem.EventMerchAds(merchOfficialResponse, event.getArtistName()));
            }
        }

        // Accommodation and ride rows appear only for in-person events that are not ongoing and
        // have no premium venue or festival.
        if (!event.isStreamingEvent() && !isOngoing && !isVenuePremium && !isFestivalPremium) {
            boolean isWazeEventValue = eventPageSettings.isWazeEvent();

            boolean isStayEventValue = eventPageSettings.isStayEvent();
            // Accommodation is added before rides, even though the ride flag is read first.
            if (isStayEventValue) {
                rows.add(ArtistEventItem.Empty2.INSTANCE);
                rows.add(new ArtistEventItem.Accommodations(Objects.requireNonNull(event.getVenue()), Stay22UrlFactory.eventLinks(event)));
            }

            if (isWazeEventValue) {
                rows.add(ArtistEventItem.Empty2.INSTANCE);
                rows.add(new ArtistEventItem.Rides(event, kayakCityId));
            }
        }

        // Inserts at index 1, right after the rating row or the venue row; for example, [Venue,
        // Datetime, Empty2] becomes [Venue, Share, Datetime, Empty2]. Because venue, date and
        // spacer rows are always added, the size test always passes here, and shouldShowShareEvent
        // alone decides.
        if (rows.size() > 1 && shouldShowShareEvent) {
            rows.add(1, new ArtistEventItem.ShareEvent(event.getId()));
        }

        return rows;
    }

    public static final class Companion {

        public Companion() {
        }
    }
}

/*
 * Builds the artist page as an ordered list of ArtistPageItem rows, one row type per section,
 * where list order is the order shown on the page. Each section is added only when its data is
 * present, apart from the events toggle and the trailing Spacer, which are always added. The
 * builder keeps no state: each call returns a new list built from its arguments alone. The raw
 * lists must hold the element types the code casts to; for example, upcomingEvents must contain
 * EventStub.
 */
package unnamed;

import android.content.Context;

import com.elvavik.R;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.HasMoreList;
import com.elvavik.library.core.model.MerchOfficialResponse;
import com.elvavik.library.core.model.PlayMyCityRequest;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the rows of the artist page from its sources: the upcoming or past events (with their
 * toggles, or the Play My City row when nothing is upcoming), suggested artists, merch, the latest
 * post, fan reviews and photos, the bio with genres and links, and the similar artists.
 */
public final class ArtistEventsListBuilder {
    /**
     * A single shared instance, which works because build uses no fields.
     */
    public static final ArtistEventsListBuilder INSTANCE = new ArtistEventsListBuilder();

    /** Upcoming events shown before the "show all" footer. */
    public static final int COLLAPSED_EVENT_COUNT = 5;

    private ArtistEventsListBuilder() {
    }

    public final List<ArtistPageItem> build(Context context, ArtistStub stub, List upcomingEvents, HasMoreList pastEvents,
            List relatedArtists, List suggestedArtists, Iterable channels, boolean isManaged, String supportLink,
            PlayMyCityRequest playMyCityRequest, boolean showSuggestedArtists, AppPreferences preferences,
            boolean showPastEvents, List reviews, MerchOfficialResponse merch, List media, String bio, List genres,
            List links, ActivityFeedGroup latestPost, boolean showAllUpcomingEvents) {
        List<ArtistPageItem> items = new ArrayList<>();
        // Only a positive trailer media id adds the trailer row, so it comes first.
        if (stub.getTourTrailerMediaId() > 0) {
            items.add(new ArtistPageItem.ArtistWatchTourTrailer(stub));
        }
        // Compares every upcoming event with every channel entry; an event that equals two entries
        // gets two CurrentlyLive rows.
        for (Object event : upcomingEvents) {
            for (Object channel : channels) {
                if (channel.equals(((EventStub) event).getId())) {
                    items.add(new ArtistPageItem.CurrentlyLive(((EventStub) event).getTitle(), false, true, (EventStub) event));
                }
            }
        }
        // The toggle comes before either event list, whichever one is chosen.
        items.add(new ArtistPageItem.UpcomingAndPastEventsToggle(showPastEvents));
        // When past events are shown, the upcoming list and showAllUpcomingEvents are ignored.
        if (showPastEvents) {
            for (Object event : pastEvents.getItems()) {
                items.add(new ArtistPageItem.ArtistEvent((EventStub) event, true, false));
            }
            if (pastEvents.getHasMore()) {
                items.add(new ArtistPageItem.ViewAllEventsFooterToggle(FooterToggleType.SHOW_PAST));
            }
        } else if (upcomingEvents.isEmpty()) {
            // Takes the place of the upcoming list only when nothing is upcoming and past events
            // are not being shown.
            items.add(new ArtistPageItem.NoEventsPlayMyCity(preferences.getLocation(), stub, playMyCityRequest));
        } else {
            // With 8 upcoming events, collapsed shows 5 and expanded shows 8.
            int shown = showAllUpcomingEvents ? upcomingEvents.size() : Math.min(COLLAPSED_EVENT_COUNT, upcomingEvents.size());
            for (int i = 0; i < shown; i++) {
                items.add(new ArtistPageItem.ArtistEvent((EventStub) upcomingEvents.get(i), false, false));
            }
            // Tests the full size, not the count shown, so with 8 events the footer stays and only
            // flips between SHOW_UPCOMING and HIDE_UPCOMING; with exactly 5 there is no footer.
            if (upcomingEvents.size() > COLLAPSED_EVENT_COUNT) {
                items.add(new ArtistPageItem.ViewAllEventsFooterToggle(showAllUpcomingEvents ? FooterToggleType.HIDE_UPCOMING : FooterToggleType.SHOW_UPCOMING));
            }
        }
        if (isManaged) {
            items.add(ArtistPageItem.ManagerAddEvent.INSTANCE);
        }
        // suggestedArtists is read only when showSuggestedArtists is true, but then it must be
        // non-null.
        if (showSuggestedArtists && !suggestedArtists.isEmpty()) {
            items.add(new ArtistPageItem.SuggestedArtists(suggestedArtists));
        }
        // Merch needs a non-empty item list and gets a Separator above it.
        if (merch != null && merch.getItems() != null && !merch.getItems().isEmpty()) {
            items.add(ArtistPageItem.Separator.INSTANCE);
            items.add(new ArtistPageItem.MerchAds(merch, stub.getName()));
        }
        if (latestPost != null && !latestPost.getActivities().isEmpty()) {
            items.add(new ArtistPageItem.CardTitle(context.getString(R.string.artist_page_latest_post), CardTitleType.ACTIVITY_FEED));
            // Only the first activity of the group is shown.
            items.add(new ArtistPageItem.LatestPost(latestPost.getActivities().get(0)));
        }
        if (reviews != null && !reviews.isEmpty()) {
            items.add(new ArtistPageItem.CardTitle(context.getString(R.string.artist_page_fan_reviews), CardTitleType.FAN_REVIEWS));
            items.add(new ArtistPageItem.FanReviews(reviews));
        }
        if (media != null && !media.isEmpty()) {
            items.add(new ArtistPageItem.CardTitle(context.getString(R.string.artist_page_fan_photos), CardTitleType.FAN_PHOTOS));
            items.add(new ArtistPageItem.FanPhotos(media));
        }
        // A non-null bio is enough, even an empty one, as is a non-empty genres list on its own.
        if (bio != null || (genres != null && !genres.isEmpty())) {
            items.add(new ArtistPageItem.Divider(context.getString(R.string.artist_page_about)));
            items.add(new ArtistPageItem.ArtistBio(bio, genres));
        }
        if (links != null && !links.isEmpty()) {
            items.add(new ArtistPageItem.ArtistExternalLinks(links));
        }
        // Unlike reviews, media and links, relatedArtists has no null check, so it must be
        // non-null.
        if (!relatedArtists.isEmpty()) {
            items.add(new ArtistPageItem.Divider(context.getString(R.string.artist_page_similar_artists)));
            items.add(new ArtistPageItem.SimilarArtists(relatedArtists));
        }
        // Always last, after whichever sections were added.
        items.add(ArtistPageItem.Spacer.INSTANCE);
        return items;
    }
}

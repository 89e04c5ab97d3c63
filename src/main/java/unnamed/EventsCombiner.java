/*
 * Turns the nine latest values of the artist screen's combined stream into the list of screen
 * items. apply casts its arguments in the same positional order as the combineLatest call in
 * ArtistEventsViewModel, and combine unpacks artist details, toggles, merch, reviews, photos and
 * feed into ArtistEventsListBuilder.build. It reads the view model's context, preferences and
 * excluded ids on each call, so a new exclusion shows up at the next rebuild.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function9;
import kotlin.collections.CollectionsKt;

import android.content.Context;

import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ActivityFeedGroupList;
import com.elvavik.library.core.model.ArtistAboutMedia;
import com.elvavik.library.core.model.ArtistAboutMediaInformation;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.HasMoreList;
import com.elvavik.library.core.model.MediaLink;
import com.elvavik.library.core.model.MerchOfficialResponse;
import com.elvavik.library.core.model.PlayMyCityRequest;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class EventsCombiner implements Function9 {
    public final ArtistEventsViewModel viewModel;

    public EventsCombiner(ArtistEventsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object merch, Object managed, Object channels, Object pastEvents, Object playMyCity, Object reviews, Object photos, Object feed, Object toggles) {
        return this.combine((ArtistEventsViewModel.OfficialMerch) merch, (Boolean) managed, (Set) channels, (HasMoreList) pastEvents, (ObjectHolder) playMyCity, (ItemsHolder) reviews,
                (ArtistAboutMediaInformation) photos, (ActivityFeedGroupList) feed, (ArtistEventsViewModel.Toggles) toggles);
    }

    public final List combine(ArtistEventsViewModel.OfficialMerch merch, Boolean managed, Set channels, HasMoreList pastEvents, ObjectHolder playMyCity, ItemsHolder reviews,
            ArtistAboutMediaInformation photos, ActivityFeedGroupList feed, ArtistEventsViewModel.Toggles toggles) {
        Log2.logNotice(ArtistEventsViewModel.TAG, "building artist events list items");
        ArtistDetails artistState = merch.getArtist();
        ArtistEventsListBuilder builder = ArtistEventsListBuilder.INSTANCE;
        Context context = ArtistEventsViewModel.getContext(this.viewModel);
        ArtistStub stub = artistState.getStub();
        // Missing upcoming events become an empty list.
        List upcomingEvents = artistState.getEvents();
        if (upcomingEvents == null) {
            upcomingEvents = CollectionsKt.emptyList();
        }
        List relatedArtists = artistState.getRelatedArtists();
        Iterable candidates = artistState.getRelatedArtists();
        // Suggested artists skip invalid stubs and the ones the user excluded
        ArrayList suggestedArtists = new ArrayList<>();
        // Null stubs are skipped too: for stubs with ids 4 (named), 0 and 9 (excluded) only 4 is
        // kept. relatedArtists above goes to the builder unfiltered.
        for (Object candidate : candidates) {
            ArtistStub artistStub = (ArtistStub) candidate;
            if (artistStub != null && artistStub.getId() > 0 && artistStub.getName() != null && !ArtistEventsViewModel.getExcludedArtistIds(this.viewModel).contains(artistStub.getId())) {
                suggestedArtists.add(candidate);
            }
        }
        boolean isManaged = managed;
        AppPreferences preferences = ArtistEventsViewModel.getPreferences(this.viewModel);
        // The holder's value is the stored request for this artist and city, or null when there is
        // none.
        PlayMyCityRequest request = (PlayMyCityRequest) playMyCity.value;
        String supportLink = artistState.getArtist().getSupportLink();
        boolean showSuggestedArtists = toggles.getShowSuggestedArtists();
        boolean showPastEvents = toggles.getShowPastEvents();
        List reviewList = reviews.getItems();
        List<ArtistAboutMedia> media = photos.getMedia();
        MerchOfficialResponse merchResponse = merch.getMerch();
        String bio = artistState.getArtist().getBio();
        List<String> genres = artistState.getArtist().getGenres();
        List<MediaLink> links = artistState.getArtist().getLinks();
        // The first feed group, or null for an empty feed such as the startup seed.
        ActivityFeedGroup group = CollectionsKt.firstOrNull(feed.getItems());
        boolean showAllUpcomingEvents = toggles.getShowAllUpcomingEvents();
        return builder.build(context, stub, upcomingEvents, pastEvents, relatedArtists, suggestedArtists, (Iterable) channels, isManaged, supportLink, request,
                showSuggestedArtists, preferences, showPastEvents, reviewList, merchResponse, media, bio, genres, links, group, showAllUpcomingEvents);
    }
}

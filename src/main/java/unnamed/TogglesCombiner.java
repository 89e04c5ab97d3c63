/*
 * Builds a Toggles from the three relay values, taken in the view model's order: suggested
 * artists, past events, all upcoming events.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Function3;

public final class TogglesCombiner implements Function3 {
    public static final TogglesCombiner INSTANCE = new TogglesCombiner();

    @Override
    public Object apply(Object suggestedArtists, Object pastEvents, Object allUpcomingEvents) {
        return this.combine((Boolean) suggestedArtists, (Boolean) pastEvents, (Boolean) allUpcomingEvents);
    }

    public final ArtistEventsViewModel.Toggles combine(boolean suggestedArtists, boolean pastEvents, boolean allUpcomingEvents) {
        // Toggles takes past events first, so the arguments are reordered: (true, false, false)
        // gives showPastEvents false and showSuggestedArtists true.
        return new ArtistEventsViewModel.Toggles(pastEvents, suggestedArtists, allUpcomingEvents);
    }
}

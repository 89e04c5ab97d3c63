package com.elvavik.library.artist_events_ui.venue;

/**
 * The fragment component's entry point that injects VenueFragment, and the field injection that it
 * does.
 */
public interface VenueFragmentInjector {
    void injectVenueFragment(VenueFragment fragment);

    /**
     * Assigns the fragment's factory field directly; this must run before that field is read.
     */
    static void injectFactory(VenueFragment target, VenueViewModel.Factory factory) {
        target.venueViewModelFactory = factory;
    }
}

package com.elvavik.library.artist_events_ui.venue;

public abstract class VenueFragmentInjector {
    /**
     * Assigns the fragment's factory field directly; this must run before that field is read.
     */
    public static void injectFactory(VenueFragment target, VenueViewModel.Factory factory) {
        target.factory = factory;
    }
}

/*
 * Injects the given ArtistEventsViewModel.Factory into the fragment's eventViewModelFactory field.
 */
package com.elvavik.library.artist_events_ui.event;

public abstract class EventFragmentBinder {
    public static void setState(EventFragment fragment, ArtistEventsViewModel.Factory factory) {
        fragment.eventViewModelFactory = factory;
    }
}

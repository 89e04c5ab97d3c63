/*
 * Static setter that writes a ViewModel factory into ArtistPastEventsFragment's presenterFactory
 * field, replacing any earlier value.
 */
package com.elvavik.library.artist_events_ui.artist.past;

import androidx.annotation.NonNull;

public abstract class PastEventsPresenterBinder {

  public static void bindPresenterFactory(
      @NonNull ArtistPastEventsFragment fragment,
      @NonNull PastEventsViewModel.ViewModelFactory viewModelFactory
  ) {
    fragment.presenterFactory = viewModelFactory;
  }
}

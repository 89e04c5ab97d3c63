/*
 * Opens a venue screen by building a VenueFragment from the venue id, an optional stub and a
 * BitBundle, logging the id as a warning, and passing the fragment to the FeedSource's
 * tryToReplaceSelfWithFragment with the given or default options.
 */
package com.elvavik.screen

import com.elvavik.library.artist_events_ui.venue.VenueFragment
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.util.BitBundle
import unnamed.FeedSource
import unnamed.FragmentTransactionOptions
import unnamed.Log2

object VenueLauncher {

  private val TAG = VenueLauncher::class.java.simpleName

  @JvmStatic
  @JvmOverloads
  fun open(
      navigator: FeedSource,
      venueId: Int,
      venueStub: VenueStub?,
      bitBundle: BitBundle?,
      info: FragmentTransactionOptions = FragmentTransactionOptions.defaultOptions()
  ) {
    Log2.logWarning(TAG, "opening venue", venueId)
    navigator.tryToReplaceSelfWithFragment(VenueFragment.newInstance(venueId, venueStub, bitBundle), info)
  }

}

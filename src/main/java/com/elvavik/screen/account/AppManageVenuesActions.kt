/*
 * Implements VenueOpener by passing every openVenue call straight to VenueLauncher.open, which
 * then uses its default fragment transaction options.
 */
package com.elvavik.screen.account

import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.VenueLauncher
import unnamed.FeedSource
import unnamed.VenueOpener

class AppManageVenuesActions : VenueOpener {

  override fun openVenue(navigator: FeedSource, venueId: Int, venueStub: VenueStub?, bitBundle: BitBundle?) {
    VenueLauncher.open(navigator, venueId, venueStub, bitBundle)
  }

}

/*
 * Implements EventActionHandler for the RSVP profile. Each event menu gets a fresh
 * EventMenuHandler that shares the MediaActions passed to the constructor. Events and festivals
 * are opened through their launchers, using the id taken from the stub itself.
 */
package com.elvavik.screen.account

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.EventLauncher
import com.elvavik.screen.FestivalLauncher
import unnamed.EventActionHandler
import unnamed.EventMenuHandler
import unnamed.EventMenu
import unnamed.FeedSource
import unnamed.MediaActions

class AppRsvpProfileActions(private val mediaActions: MediaActions) : EventActionHandler {

  override fun createEventMenuListener(baseActivity: BaseActivity, navigator: FeedSource, bitBundle: BitBundle?): EventMenu.EventMenuListener {
    return EventMenuHandler(baseActivity, navigator, mediaActions, bitBundle)
  }

  override fun openEvent(navigator: FeedSource, eventStub: EventStub, bitBundle: BitBundle?) {
    EventLauncher.openEvent(navigator, eventStub.id, eventStub, bitBundle)
  }

  /**
   * This method is not part of EventActionHandler, so callers must hold an AppRsvpProfileActions
   * to reach it.
   */
  fun openFestival(navigator: FeedSource, festivalStub: FestivalStub, bitBundle: BitBundle?) {
    FestivalLauncher.openFestival(navigator, festivalStub.id, festivalStub, bitBundle)
  }

}

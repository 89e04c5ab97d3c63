/*
 * Event helpers: openEvent swaps the navigator's fragment for an EventFragment, and rsvpEvent
 * submits an RSVP through a new RsvpPresenter tied to the given activity.
 */
package com.elvavik.screen

import com.elvavik.library.artist_events_ui.event.EventFragment
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.util.BitBundle
import unnamed.FragmentTransactionOptions
import unnamed.Log2
import unnamed.FeedSource
import unnamed.RsvpPresenter
import unnamed.RsvpStatus

object EventLauncher {

    private val TAG = EventLauncher::class.java.simpleName

    @JvmStatic
    @JvmOverloads
    fun openEvent(navigator: FeedSource,
                  eventId: Int,
                  eventStub: EventStub?,
                  bitBundle: BitBundle?,
                  ticket: Ticket? = null,
                  trigger: String? = null,
                  info: FragmentTransactionOptions = FragmentTransactionOptions.defaults()) {
        Log2.logWarning(TAG, "opening event", eventId)
        // The ticket's id is passed next to the ticket itself, with 0 used when no ticket is
        // given.
        navigator.tryToReplaceSelfWithFragment(
                EventFragment.newInstance(eventId, eventStub, ticket?.id ?: 0, ticket, trigger, bitBundle),
                info)
    }

    fun rsvpEvent(baseActivity: BaseActivity, event: EventStub) {
        // Picks status 4 when RsvpStatus.isKnownStatus accepts the event's current RSVP status,
        // otherwise 2, then delegates to the three-argument overload.
        rsvpEvent(baseActivity, event, if (RsvpStatus.isKnownStatus(event.rsvpStatus)) 4 else 2)
    }

    fun rsvpEvent(baseActivity: BaseActivity, event: EventStub, status: Int) {
        // A new presenter is created on every call, and null is passed for its third constructor
        // argument and for submit's second argument.
        RsvpPresenter(baseActivity, event, null).submit(status, null)
    }
}

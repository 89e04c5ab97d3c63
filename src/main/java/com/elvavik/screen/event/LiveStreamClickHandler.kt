/*
 * Handles a tap on an event's live stream: it may first RSVP the signed-in user, then pauses the
 * shared player and opens the stream URL.
 */
package com.elvavik.screen.event

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.media.controls.PlaybackManager
import com.elvavik.library.core.model.Event
import com.elvavik.library.core.model.EventInfo
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.preference.Credentials

import unnamed.DateFormatter
import unnamed.LinkOpener
import unnamed.Log2
import unnamed.RsvpPresenter

class LiveStreamClickHandler(private val baseActivity: BaseActivity) {
    companion object {
        val TAG = LiveStreamClickHandler::class.java.simpleName
    }

    private fun setRsvpStatusToInterested(event: EventInfo) {
        // Users who are not registered are never RSVPed.
        if (!Credentials.getCurrent().isRegistered) return
        // Leave an existing RSVP status (1, 2 or 5) untouched
        if (event.rsvpStatus == 1) return
        if (event.rsvpStatus == 2
            || event.rsvpStatus == 5
            ) return
        // Status 2 is sent when DateFormatter reports the event as still upcoming at the current
        // time; otherwise 5 is sent.
        val rsvpStatus =
            if (DateFormatter.isUpcoming(event, System.currentTimeMillis())) 2 else 5
        // RsvpPresenter needs an EventStub. A stub is used as is, a full Event is converted, and
        // any other EventInfo falls back to an empty stub.
        val stub = (event as? EventStub)
            ?: ((event as? Event)?.toStub()
                ?: EventStub.createEmpty())
        RsvpPresenter(baseActivity, stub, object : RsvpPresenter.Listener {
            override fun onRsvpSuccessful(status: Int) {
                // Writing the result back onto the event means a later click finds an existing
                // status and returns early instead of submitting again.
                event.rsvpStatus = status
            }

            override fun onRsvpFailed() {
                Log2.logDebug(TAG, "Rsvp failed")
            }
        }).submit(rsvpStatus, "livestream_click")
    }


    fun onLiveStreamViewed(event: Event, watchUrl: String, shouldRsvpAsInterested: Boolean) {
        if (shouldRsvpAsInterested) {
            setRsvpStatusToInterested(event)
        }
        PlaybackManager.getInstance().pausePlayer()
        LinkOpener.openLink(baseActivity, watchUrl)
    }
}

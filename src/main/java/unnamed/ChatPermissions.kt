package unnamed

import com.elvavik.library.core.model.EventStub

/**
 * Whether an event has a live chat: the mesh chat links people at one place, so the event must
 * take place at a venue and not be a stream.
 */
object ChatPermissions {
    @JvmStatic
    fun isAllowed(event: EventStub?): Boolean =
        event != null && !event.isStreamingEvent && event.venueStub != null

    @JvmStatic
    fun isChatAllowed(event: EventStub?): Boolean = isAllowed(event)

    /**
     * An RSVP that gets an "at the show" reminder: one whose event has a live chat.
     */
    @JvmStatic
    fun isEligible(event: EventStub?): Boolean = isAllowed(event)
}

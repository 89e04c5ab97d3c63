package unnamed

import com.elvavik.library.core.model.EventStub

/**
 * Outcome of the check for an event that is on where the user is now.
 */
sealed class EventCheckResult {
    data class AtEvent(val event: EventStub) : EventCheckResult()

    object NoEvent : EventCheckResult()
}

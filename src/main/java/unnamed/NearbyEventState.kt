package unnamed

import com.elvavik.library.core.model.EventStub

/**
 * The search for a live event near the user: not run, found one, or found none.
 */
sealed class NearbyEventState {
    object Idle : NearbyEventState()

    data class Found(val event: EventStub) : NearbyEventState()

    object Failure : NearbyEventState()
}

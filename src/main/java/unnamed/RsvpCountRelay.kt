package unnamed

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

/**
 * The user's count of upcoming RSVPs, and whether its last change should prompt for the chat
 * permissions. Observers get the latest value first.
 */
object RsvpCountRelay {
    data class Count(val count: Int, val showPrompt: Boolean)

    private val relay = BehaviorRelay.create<Count>()

    @JvmStatic
    fun observe(): Observable<Count> = relay.hide()

    @JvmStatic
    fun publish(count: Count) {
        relay.accept(count)
    }
}

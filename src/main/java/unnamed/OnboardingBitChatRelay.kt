package unnamed

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

/**
 * Requests from other screens to finish the mesh chat onboarding; the main screen picks them up
 * once it is in the foreground.
 */
object OnboardingBitChatRelay {
    private val relay = PublishRelay.create<Unit>()

    @JvmStatic
    fun observe(): Observable<Unit> = relay.hide()

    @JvmStatic
    fun publish() {
        relay.accept(Unit)
    }
}

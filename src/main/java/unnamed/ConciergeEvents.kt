package unnamed

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

/**
 * Tells the screens that show the chat bot entry when its availability may have changed.
 */
object ConciergeEvents {
    private val relay = PublishRelay.create<Boolean>()

    @JvmStatic
    fun changes(): Observable<Boolean> = relay

    @JvmStatic
    fun publish(available: Boolean) {
        relay.accept(available)
    }
}

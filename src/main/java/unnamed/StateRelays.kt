package unnamed

import com.jakewharton.rxrelay3.BehaviorRelay

/**
 * Relays that always hold a current value, starting from the one given.
 */
object StateRelays {
    @JvmStatic
    fun <T : Any> create(initial: T): BehaviorRelay<T> = BehaviorRelay.createDefault(initial)
}

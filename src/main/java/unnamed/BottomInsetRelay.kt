package unnamed

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

/**
 * The height in pixels that views at the bottom of the main screen must keep clear.
 */
class BottomInsetRelay private constructor() {
    private val relay = BehaviorRelay.createDefault(0)

    fun observe(): Observable<Int> = relay.distinctUntilChanged()

    companion object {
        private val INSTANCE = BottomInsetRelay()

        @JvmStatic
        fun getInstance(): BottomInsetRelay = INSTANCE
    }
}

package unnamed

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

/**
 * Whether the app is loading in the background; the main screen shows its small loading bar
 * while it is.
 */
class BackgroundLoadingRelay private constructor() {
    private val relay = BehaviorRelay.createDefault(false)

    fun observe(): Observable<Boolean> = relay.distinctUntilChanged()

    fun setLoading(isLoading: Boolean) {
        relay.accept(isLoading)
    }

    companion object {
        private val INSTANCE = BackgroundLoadingRelay()

        @JvmStatic
        fun getInstance(): BackgroundLoadingRelay = INSTANCE
    }
}

package unnamed

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

/**
 * Tells the screens when the signed-in user's data has been loaded (true) or is loading (false),
 * so that they read it again.
 */
class UserDataLoadingRelay private constructor() {
    private val relay: PublishRelay<Boolean> = PublishRelay.create()

    fun accept(loaded: Boolean) = relay.accept(loaded)

    fun observe(): Observable<Boolean> = relay

    companion object {
        private val instance = UserDataLoadingRelay()

        @JvmStatic
        fun getInstance(): UserDataLoadingRelay = instance
    }
}

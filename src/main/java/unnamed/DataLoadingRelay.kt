package unnamed

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

/**
 * Tells the screens when a load of the app's data has run: true when it starts, false when it ends.
 */
object DataLoadingRelay {
    private val relay: PublishRelay<Boolean> = PublishRelay.create()

    @JvmStatic
    fun accept(loading: Boolean) = relay.accept(loading)

    @JvmStatic
    fun observe(): Observable<Boolean> = relay
}

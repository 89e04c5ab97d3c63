package unnamed

import com.elvavik.library.core.preference.AppPreferences
import io.reactivex.rxjava3.core.Observable

/**
 * Whether the signed-in user manages an artist, from the managed artists that the app stored
 * (me/managed_artists).
 */
object ManagedArtistChecker {
    @JvmStatic
    fun isArtistManaged(artistId: Int): Observable<Boolean> = Observable.fromCallable {
        val managed = AppPreferences.peekInstance()?.managedArtistsList ?: emptyList<Any>()
        managed.any { it?.toString() == artistId.toString() }
    }
}

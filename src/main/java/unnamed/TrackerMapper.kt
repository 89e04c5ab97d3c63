/*
 * Loads the current user's tracker for the given artist id from the DAO.
 */
package unnamed

import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.model.Tracker
import io.reactivex.rxjava3.functions.Function

internal class TrackerMapper(
    private val currentUser: CurrentUser, private val dao: ElvavikDao
) : Function<Int, Tracker> {
    override fun apply(uri: Int): Tracker {
        val userId = currentUser.userId
        // When the DAO returns null, a Tracker built from userId, the id and 0 is returned, so a
        // value is always emitted.
        return dao.getArtistTracker(uri, userId)
            ?: Tracker(userId, uri, 0)
    }
}

/*
 * Ignores the changed URI and loads the festival followers for the current user's id, so every
 * table change yields the full list.
 */
package unnamed

import android.net.Uri
import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.model.FestivalFollower
import io.reactivex.rxjava3.functions.Function

internal class FestivalFollowerMapper(
    private val dao: ElvavikDao, private val currentUser: CurrentUser
) : Function<Uri, List<FestivalFollower>> {
    override fun apply(uri: Uri): List<FestivalFollower> {
        return dao.getFestivalsFollower(currentUser.userId)
    }
}

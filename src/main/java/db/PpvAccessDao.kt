package db

import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.PpvAccess
import com.elvavik.library.core.model.PpvAccessEventIdsResponse

/**
 * The pay-per-view accesses kept in the app's database (table ppv_accesses): one row per event
 * whose stream the user may watch.
 */
class PpvAccessDao(private val dao: ElvavikDao) {

    /** Stores an access for each event id; with replaceAll the rows stored before are dropped first. */
    fun saveAccesses(response: PpvAccessEventIdsResponse, replaceAll: Boolean) {
        if (replaceAll) {
            dao.delete(Tables.PpvAccesses.CONTENT_URI, null, null)
        }
        response.eventIds.orEmpty().forEach {
            dao.insertValues(Tables.PpvAccesses.CONTENT_URI, PpvAccess(it, true).toContentValues())
        }
    }
}

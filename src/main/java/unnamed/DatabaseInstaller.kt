package unnamed

import android.content.Context
import com.elvavik.library.core.database.ContentResolverInterface
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.database.SqlElvavikDao

/**
 * Installs the app's database: DatabaseHelper hands out daos over the given database from then on.
 */
object DatabaseInstaller {
    @JvmStatic
    fun install(database: Mapper<Context, ContentResolverInterface>) {
        DatabaseHelper.init(database, Mapper { SqlElvavikDao.createInstance(it) })
    }
}

package unnamed

import android.content.Context
import com.elvavik.library.core.database.ContentResolverAdapter
import com.elvavik.library.core.database.ContentResolverInterface
import com.elvavik.library.core.database.TablesComponent

/**
 * Makes the app's database from the registered tables: the database provider (DatabaseProvider,
 * which builds its tables from TablesComponent) reached through the context's content resolver.
 */
object TablesDatabaseFactory {
    @JvmStatic
    fun create(tables: TablesComponent): Mapper<Context, ContentResolverInterface> =
        Mapper { context -> ContentResolverAdapter(context.contentResolver) }
}

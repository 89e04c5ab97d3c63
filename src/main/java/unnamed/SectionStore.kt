package unnamed

import android.content.Context
import com.elvavik.library.core.screen.search.model.SearchSection

/**
 * Keeps the sections that a Discover screen was opened with (a tile's or a view-more's), the last
 * ones stored, for the process's lifetime.
 */
object SectionStore {
    @Volatile
    var sections: List<SearchSection>? = null
        private set

    @JvmStatic
    fun store(context: Context, sections: List<SearchSection>) {
        this.sections = sections
    }
}

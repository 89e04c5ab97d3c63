package unnamed

import com.elvavik.library.core.model.LoadingList
import com.elvavik.library.core.screen.search.model.SearchSection

/**
 * One search section as the results list shows it: the section, its position, and what has loaded
 * for it so far (null before its first result or error).
 */
data class SectionState(
    val section: SearchSection,
    val index: Int,
    val list: LoadingList<SectionItem>?
)

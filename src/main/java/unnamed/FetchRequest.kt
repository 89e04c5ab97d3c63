package unnamed

import com.elvavik.library.core.screen.search.model.SearchSection

/**
 * A list of sections for a SearchSectionManager. With replace, the list is reconciled with the
 * current one, so the fetchers of unchanged sections stay; without it every fetcher is built anew.
 * reset starts the fetchers' data over.
 */
data class FetchRequest(
    val sections: List<SearchSection>,
    @get:JvmName("isReconcile") val replace: Boolean,
    @get:JvmName("isReset") val reset: Boolean
)

package unnamed

import com.elvavik.library.core.screen.search.model.SearchQuery

/**
 * The date filter of a search: the start and end dates of its period, or a period relative to
 * now; all null when the search has no date limit. The label is what the filter shows, if set.
 */
data class SearchDateRange(
    val label: String?,
    val startDate: String?,
    val endDate: String?,
    val relativeTo: String?
) {
    companion object {
        @JvmStatic
        fun now(): SearchDateRange = SearchDateRange(null, null, null, "now")

        @JvmStatic
        fun create(label: String?, period: SearchQuery.Period): SearchDateRange =
            SearchDateRange(label, period.startsAt, period.endsAt, period.relativeTo)

        @JvmStatic
        fun empty(): SearchDateRange = SearchDateRange(null, null, null, null)
    }
}

/*
 * Turns a SearchQuery's recommendation level and event type filters into filter data. Each method
 * looks up the query's current filter, picks its label from string resources, and marks the data
 * checked only when the query has such a filter. Neither method changes the query.
 */
package unnamed

import android.content.Context
import com.elvavik.R
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.search.results.filter.SearchQueryEventTypeFilterData
import com.elvavik.library.search.results.filter.SearchQueryRecommendationLevelFilterData

/**
 * The recommendation level and event type filters as a query sets them: checked when the query
 * filters by one, with that filter's name as text.
 */
object SearchFilterDataFactory {

    @JvmStatic
    fun createRecommendationLevel(context: Context, query: SearchQuery): SearchQueryRecommendationLevelFilterData {
        val level = query.findRecommendationLevelFilter()
        // This when is an expression, so it must cover every enum constant plus null to compile; a
        // new level needs its own text here.
        val text = when (level) {
            SearchQuery.FilterRecommendationLevel.RECOMMENDED_ARTISTS -> context.getString(R.string.search_filter_recommended)
            SearchQuery.FilterRecommendationLevel.TRACKED_ARTISTS -> context.getString(R.string.search_filter_tracked)
            null -> context.getString(R.string.search_filter_all_artists)
        }
        // A null level gives the all-artists text, unchecked, with a null level in the data.
        return SearchQueryRecommendationLevelFilterData(text, true, level != null, level)
    }

    @JvmStatic
    fun createEventType(context: Context, query: SearchQuery): SearchQueryEventTypeFilterData {
        val type = query.findEventTypeFilter()
        val text = when (type) {
            SearchQuery.FilterEventType.STREAMING_EVENTS -> context.getString(R.string.search_filter_streaming)
            SearchQuery.FilterEventType.PHYSICAL_EVENTS -> context.getString(R.string.search_filter_in_person)
            null -> context.getString(R.string.search_filter_all_events)
        }
        return SearchQueryEventTypeFilterData(text, true, type != null, type)
    }
}

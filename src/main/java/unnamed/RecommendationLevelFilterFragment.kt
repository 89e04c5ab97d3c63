/*
 * Offers three recommendation-level search filters and marks the one matching the level the
 * fragment was created with. newInstance stores the level's value in the arguments and keeps the
 * listener in a field. getItems compares each item's level with that stored value, and a tap
 * forwards a checked copy of the item to the listener.
 */
package unnamed

import android.os.Bundle
import com.elvavik.library.core.screen.search.model.SearchQuery.FilterRecommendationLevel
import com.elvavik.library.search.results.filter.SearchQueryRecommendationLevelFilterData

class RecommendationLevelFilterFragment : SearchFilterFragment<SearchQueryRecommendationLevelFilterData>() {

    /**
     * Read lazily from the arguments that newInstance sets; null when no level was given.
     */
    private val recLevel by lazy { requireArguments().getString(KEY_REC_LEVEL) }
    private var listener: FilterSelectionListener? = null

    /**
     * The "All" entry has a null level, so a null recLevel matches it and comes back checked when
     * no level was passed. Otherwise the item whose level value equals recLevel is the checked
     * one.
     */
    override fun getItems(): List<SearchQueryRecommendationLevelFilterData> {
        return listOf(
            SearchQueryRecommendationLevelFilterData(
                title = getString(R.string.filters_all),
                needsLocation = false,
                checked = false,
                recommendationLevel = null
            ),
            SearchQueryRecommendationLevelFilterData(
                title = getString(R.string.digest_setting_artists_you_may_like_title),
                needsLocation = true,
                checked = false,
                recommendationLevel = FilterRecommendationLevel.RECOMMENDED_ARTISTS
            ),
            SearchQueryRecommendationLevelFilterData(
                title = getString(R.string.filters_tracking_artists_only),
                needsLocation = true,
                checked = false,
                recommendationLevel = FilterRecommendationLevel.TRACKED_ARTISTS
            )
        ).map {
            // Mark the item matching the current level as checked
            if (it.recommendationLevel?.value == recLevel) it.copy(checked = true) else it
        }
    }

    /**
     * Does nothing when no listener is set; the item is sent with checked set to true whatever its
     * current state.
     */
    override fun onFilterItemSelected(item: SearchQueryRecommendationLevelFilterData) {
        listener?.onSelected(item.copy(checked = true))
    }

    interface FilterSelectionListener {
        fun onSelected(filter: SearchQueryRecommendationLevelFilterData)
    }

    companion object {
        private const val KEY_REC_LEVEL = "rec_level"

        fun newInstance(level: FilterRecommendationLevel?, listener: FilterSelectionListener) =
            RecommendationLevelFilterFragment().apply {
                arguments = Bundle().apply { putString(KEY_REC_LEVEL, level?.value) }
                // The listener is kept as a plain field and is not part of the arguments bundle.
                this.listener = listener
            }
    }
}

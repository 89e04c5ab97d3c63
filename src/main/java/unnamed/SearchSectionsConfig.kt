package unnamed

/**
 * What a sponsor section's list draws with: the renderers of artist rows (2000), event cards
 * (2100), venue cards (2200), festival rows (2300) and section titles (200, 300), the list's layout
 * options, what a section that comes into view reports, and the renderer of the sponsor's rows in
 * the list (800), when it has one.
 */
class SearchSectionsConfig(
    val trackerPresenter: TrackerPresenter,
    val eventPresenter: EventPresenter,
    val festivalPresenter: FestivalPresenter,
    val resultsAdapter: SearchResultsAdapter,
    val titleRenderer: SectionTitleRenderer,
    val spacing: SearchListOptions = SearchListOptions(),
    val tracking: SearchSectionTracking = SearchSectionTracking(),
    val sponsorBinder: SearchSectionRenderer? = null,
)

/** Logs each section of a list the first time one of its items comes into view. */
class SearchSectionTracking : (Int, String?) -> Unit {
    override fun invoke(sectionIndex: Int, campaignName: String?) {
        Log2.logDebug("SearchSectionTracking", "section visible:", sectionIndex, "campaign:", campaignName)
    }
}

/**
 * The section list adapter of a config; retry gets the index of a section whose end came into
 * view, as SearchSectionAdapter.create's loadMore does.
 */
fun SearchSectionAdapter(config: SearchSectionsConfig, retry: (Int?) -> Unit): SearchSectionAdapter {
    val renderers = mutableMapOf<Int, SearchSectionRenderer>(
        200 to config.titleRenderer, 300 to config.titleRenderer, 2000 to config.trackerPresenter,
        2100 to config.eventPresenter, 2200 to config.resultsAdapter, 2300 to config.festivalPresenter
    )
    config.sponsorBinder?.let { renderers[800] = it }
    val adapter = SearchSectionAdapter(config.spacing.spanCount, RendererSectionProvider(renderers), config.spacing.onEmpty)
    adapter.setLoadMore(SearchSectionAdapter.DEFAULT_TIMEOUT_MS) { sectionIndex: Any?, _: Any? -> retry(sectionIndex as Int?) }
    adapter.setSectionVisibleCallback { sectionIndex: Any?, campaignName: Any? -> config.tracking(sectionIndex as Int, campaignName as String?) }
    return adapter
}

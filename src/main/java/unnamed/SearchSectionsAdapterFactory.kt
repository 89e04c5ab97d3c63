package unnamed

import android.app.Activity

/**
 * Builds the section list adapter of the Discover and search screens: section and subsection
 * titles (type codes 300, 200), artist rows (2000-2099), event cards (2100), venue cards (2200) and
 * festival rows (2300) are drawn by their renderers, the rest by the adapter's own holders. loadMore gets the index of a section whose end
 * came into view.
 */
fun SearchSectionAdapter.Companion.create(
    activity: Activity,
    trackerPresenter: TrackerPresenter,
    eventPresenter: EventPresenter,
    festivalPresenter: FestivalPresenter,
    resultsAdapter: SearchResultsAdapter,
    options: SearchListOptions,
    loadMore: (Int?) -> Unit,
): SearchSectionAdapter {
    val titleRenderer = SectionTitleRenderer()
    val provider = RendererSectionProvider(
        mapOf(200 to titleRenderer, 300 to titleRenderer, 2000 to trackerPresenter, 2100 to eventPresenter, 2200 to resultsAdapter, 2300 to festivalPresenter)
    )
    val adapter = SearchSectionAdapter(options.spanCount, provider, options.onEmpty)
    adapter.setLoadMore(SearchSectionAdapter.DEFAULT_TIMEOUT_MS) { sectionIndex: Any?, _: Any? ->
        loadMore(sectionIndex as Int?)
    }
    return adapter
}

/**
 * A fixed set of renderers: each learns the adapter that it draws for, and the list's width, which
 * sizes the items of horizontal rows.
 */
class RendererSectionProvider(private val renderers: Map<Int, SearchSectionRenderer>) : SectionProvider {
    override fun getSections(): Map<Int, SearchSectionRenderer> = renderers

    override fun attach(adapter: SearchSectionAdapter) {
        renderers.values.forEach { it.setSectionItem(adapter) }
    }

    override fun setWidth(width: Int) {
        renderers.values.forEach { it.listWidth = width }
    }
}

package unnamed

import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.TileLink

object TileLinkSections {
    // Falls back to a single default section built from the link's query.
    @JvmStatic
    fun sectionsFor(link: TileLink): List<SearchSection> {
        return link.sections ?: listOf(SearchSection.createDefault(link.query, link.queryEndpoint))
    }

    /**
     * Delegates unchanged, so both names give the same list.
     */
    @JvmStatic
    fun sectionsOf(link: TileLink): List<SearchSection> = sectionsFor(link)

    /**
     * The link's own sections, or the default one built from its query.
     */
    @JvmStatic
    fun getSectionsOrDefault(link: TileLink): List<SearchSection> = sectionsFor(link)
}

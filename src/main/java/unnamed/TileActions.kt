package unnamed

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.Tile
import com.elvavik.library.core.screen.search.model.TileLink
import com.elvavik.library.core.screen.search.model.TileSponsorData
import com.elvavik.library.core.screen.search.model.ViewMoreTile
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.search.discover.DiscoverHomeFragment
import com.elvavik.library.search.results.SearchFragment
import com.elvavik.library.search.results.SearchSponsorSectionFragment

/**
 * Opens what a tile of the search tab or a view-more tile of a section list leads to, on top of
 * the current screen: a sponsored tile's section screen, a tile's link, or else its sections (its
 * query as one section when it has none) in a Discover screen.
 */
class TileActions(
    private val activity: BaseActivity,
    private val navigator: FeedSource,
    private val searchActions: SearchActions
) {

    fun openTile(tile: Tile, campaignName: String?, bitBundle: BitBundle?) {
        if (tile.sponsorView != null) {
            val sponsorData = TileSponsorData(sectionsOf(tile), tile.sponsorView, tile.sponsor, tile.sponsorFooter)
            openSponsoredTile(campaignName, sponsorData, bitBundle)
        } else {
            openLink(tile, bitBundle)
        }
    }

    fun openViewMore(viewMoreTile: ViewMoreTile, campaignName: String?, bitBundle: BitBundle?) {
        openLink(viewMoreTile, bitBundle)
    }

    /** Opens a sponsored tile's sections on the sponsor's screen, with its header, footer and promo video. */
    fun openSponsoredTile(campaignName: String?, sponsorData: TileSponsorData, bitBundle: BitBundle?) {
        navigator.addFragmentOnTop(SearchSponsorSectionFragment.newInstance(sponsorData, bitBundle), null)
    }

    fun openSearch(query: SearchQuery, showKeyboard: Boolean, bitBundle: BitBundle?) {
        navigator.addFragmentOnTop(SearchFragment.newInstance(query, bitBundle, showKeyboard), null)
    }

    private fun openLink(tileLink: TileLink, bitBundle: BitBundle?) {
        val link = tileLink.link
        if (link != null) {
            searchActions.handleLink(activity, navigator, link, bitBundle)
        } else {
            navigator.addFragmentOnTop(DiscoverHomeFragment.newInstance(sectionsOf(tileLink), bitBundle, null), null)
        }
    }

    private fun sectionsOf(tileLink: TileLink): List<SearchSection> = TileLinkSections.sectionsFor(tileLink)
}

/*
 * Turns either a list of search sections or a single search query, plus optional sponsor, footer,
 * view and campaign values, into a TileSponsorData and an Attribution built from that data's
 * sponsored vendors. extractFromState reads typed values from a feed item and hands off to
 * extractFromBundle only when the item has neither sections nor a query. extractFromBundle reads
 * string values from the bundle extras, or from the URI's query parameters when the extras supply
 * neither "query" nor "sections". Those strings are parsed as JSON with the shared Gson instance,
 * and any parse exception is logged and yields null.
 */
package com.elvavik.library.core.screen.search.util

import android.net.Uri
import android.os.Bundle
import com.elvavik.library.core.analytics.Attribution
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.Tile
import com.elvavik.library.core.screen.search.model.TileSponsorData
import com.google.gson.reflect.TypeToken
import unnamed.ActivityFeedSource
import unnamed.GsonProvider
import unnamed.Log2

/**
 * Rebuilds search tile data and its attribution from a feed item, a bundle, or a deep-link URI.
 */
object SearchExtractor {

    /**
     * Pairs the built tile data with the attribution derived from that same data's sponsored
     * vendors.
     */
    data class ExtractionResult(val tileData: TileSponsorData, val attribution: Attribution)

    @JvmField
    val TAG = SearchExtractor::class.java.simpleName

    @JvmStatic
    fun extractFromState(fallbackUri: Uri?, feedItem: ActivityFeedSource): ExtractionResult? {
        // Sections take precedence over the query; a query is wrapped as one default section only
        // when the feed item has no sections.
        var sections = feedItem.searchSections
        if (sections == null) {
            val query = feedItem.searchQuery
            if (query != null) {
                sections = listOf(SearchSection.createDefault(query, null))
            }
        }
        if (sections != null) {
            // View and footer are passed as null because the feed item supplies only the in-search
            // sponsor.
            val data = TileSponsorData.create(sections, null, feedItem.searchSponsor, null)
            return ExtractionResult(data, Attribution.create(feedItem.campaignName, data.sponsoredVendors))
        }
        // With neither in the feed item, only the fallback URI is read, since the bundle passed is
        // null.
        return extractFromBundle(fallbackUri, null)
    }

    @JvmStatic
    fun extractFromBundle(fallbackUri: Uri?, extras: Bundle?): ExtractionResult? {
        var queryString: String?
        var sectionsString: String?
        var sponsorString: String?
        var footerString: String?
        var viewString: String?
        var campaignText: String?
        if (extras != null) {
            queryString = extras.getString("query")
            sectionsString = extras.getString("sections")
            sponsorString = extras.getString("sponsor")
            footerString = extras.getString("footer")
            viewString = extras.getString("view")
            campaignText = extras.getString("campaign_name")
        }
        else {
            queryString = null
            sectionsString = null
            sponsorString = null
            footerString = null
            viewString = null
            campaignText = null
        }
        // The URI is read only when the extras gave neither key, and then all six values come from
        // the URI, replacing any sponsor, footer, view or campaign the extras held.
        if (queryString == null && sectionsString == null && fallbackUri != null) {
            queryString = fallbackUri.getQueryParameter("query")
            sectionsString = fallbackUri.getQueryParameter("sections")
            sponsorString = fallbackUri.getQueryParameter("sponsor")
            footerString = fallbackUri.getQueryParameter("footer")
            viewString = fallbackUri.getQueryParameter("view")
            campaignText = fallbackUri.getQueryParameter("campaign_name")
        }

        if (queryString != null || sectionsString != null) {
            val gson = GsonProvider.gson()
            var extractedSections: List<SearchSection>? = null
            var extractedInSearchSponsor: Tile.Sponsor? = null
            var extractedSearchFooterSponsor: Tile.Sponsor? = null

            try {
                if (sectionsString != null) {
                    // The anonymous TypeToken keeps the List<SearchSection> type argument at
                    // runtime, so Gson builds SearchSection elements instead of generic maps.
                    extractedSections = gson.fromJson(sectionsString, object : TypeToken<List<SearchSection>>() {}.type)
                }
                else {
                    val extractedQuery = gson.fromJson(queryString, SearchQuery::class.java)
                    if (extractedQuery != null) {
                        extractedSections = ArrayList<SearchSection>().apply { add(SearchSection.createDefault(extractedQuery, null)) }
                    }
                }
                extractedInSearchSponsor = if (sponsorString != null) gson.fromJson(sponsorString, Tile.Sponsor::class.java) else null
                extractedSearchFooterSponsor = if (footerString != null) gson.fromJson(footerString, Tile.Sponsor::class.java) else null
            }
            catch (e: Exception) {
                // A failure while parsing any one of sections, query, sponsor or footer discards
                // the whole result instead of returning partial data.
                Log2.reportErrorIf(true, TAG, e)
                return null
            }

            // For example, a URI carrying only query={...} yields one default section, with view,
            // sponsor, footer and campaign all null.
            if (extractedSections != null) {
                val data = TileSponsorData.create(extractedSections, viewString, extractedInSearchSponsor, extractedSearchFooterSponsor)
                return ExtractionResult(data, Attribution.create(campaignText, data.sponsoredVendors))
            }
        }
        return null
    }
}

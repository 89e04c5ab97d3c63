/*
 * Describes a tile that can point at a query, at sections or at a link, and implementers may
 * override sectionsOrQuery.
 */
package com.elvavik.library.core.screen.search.model

import unnamed.TileLinkSections

interface TileLink {
    val query: SearchQuery?
    val queryEndpoint: String?
    val sections: List<SearchSection>?
    val sectionsEndpoint: String?
    val link: String?

    fun sectionsOrQuery(): List<SearchSection>? = TileLinkSections.sectionsFor(this)
}

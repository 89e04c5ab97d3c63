@file:JvmName("SearchResponseKt")

package com.elvavik.library.core.screen.search.model

/**
 * Same types and order as entityTypesWithContent, each counted by list size. For example, 3 events
 * and no artists gives a single Entity("event", limit = 3).
 */
fun SearchResponse.asEntities(): List<SearchQuery.Entity> {
    return mutableListOf<SearchQuery.Entity>().apply {
        eventStubs?.takeIf { it.isNotEmpty() }?.let {
            add(SearchQuery.Entity("event", limit = it.size))
        }
        artistStubs?.takeIf { it.isNotEmpty() }?.let {
            add(SearchQuery.Entity("artist", limit = it.size))
        }
        venueStubs?.takeIf { it.isNotEmpty() }?.let {
            add(SearchQuery.Entity("venue", limit = it.size))
        }
        festivalStubs?.takeIf { it.isNotEmpty() }?.let {
            add(SearchQuery.Entity("festival", limit = it.size))
        }
        users?.takeIf { it.isNotEmpty() }?.let {
            add(SearchQuery.Entity("user", limit = it.size))
        }
        tiles?.takeIf { it.isNotEmpty() }?.let {
            add(SearchQuery.Entity("tile", limit = it.size))
        }
    }
}

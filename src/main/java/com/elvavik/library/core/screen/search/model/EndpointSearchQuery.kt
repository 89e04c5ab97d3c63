package com.elvavik.library.core.screen.search.model

/**
 * Endpoint search query model that represents a search query that will be used to make a request to an
 * endpoint. It's more generic than [SearchQuery] and allows to customize how it will be used for
 * different endpoints. This is useful for [SearchSection]s that might be of a different type
 * than the parent [SearchQuery].
 *
 * Optionally, we can exclude query from the request as a whole (see [EndpointSearchQuery.isQueryIncludedInRequest])
 * and current user (see [EndpointSearchQuery.isUserIncludedInRequest]).
 */
class EndpointSearchQuery private constructor(
    val query: SearchQuery?,
    val endpoint: String?,
    private val excludeQueryFromRequest: Boolean = false,
    private val excludeUserFromRequest: Boolean = false
) {
    companion object {
        /**
         * A plain query has no endpoint and never excludes the query or the user from the request.
         */
        @JvmStatic
        fun fromQuery(searchQuery: SearchQuery) = EndpointSearchQuery(searchQuery, null)

        /**
         * A non-null nextQuery replaces the section's own query. The section's endpoint and both
         * exclusion flags are kept, so later pages hit the same endpoint.
         */
        @JvmStatic
        fun fromSection(
            section: SearchSection,
            nextQuery: SearchQuery? = null
        ) = EndpointSearchQuery(
            query = nextQuery ?: section.query,
            endpoint = section.queryEndpoint,
            excludeQueryFromRequest = section.excludeQueryFromRequest,
            excludeUserFromRequest = section.excludeUserFromRequest
        )
    }

    /**
     * Only the query changes. Passing null makes isQueryIncludedInRequest false, whatever the flag
     * says.
     */
    fun copyWith(query: SearchQuery?) = EndpointSearchQuery(query = query,
        endpoint = endpoint,
        excludeQueryFromRequest = excludeQueryFromRequest,
        excludeUserFromRequest = excludeUserFromRequest
    )

    // If there's no query available for this section, ignore the `excludeQueryFromRequest`, that's another (faulty) data point.
    val isQueryIncludedInRequest get() = query != null && !excludeQueryFromRequest

    /**
     * Depends on the flag alone, unlike the query check above, which also needs a non-null query.
     */
    val isUserIncludedInRequest get() = !excludeUserFromRequest
}

package com.elvavik.library.search.results.adapter

/**
 * Marker for search result items that should be considered for visibility tracking.
 */
interface ImportantForVisibilityTracking {
}

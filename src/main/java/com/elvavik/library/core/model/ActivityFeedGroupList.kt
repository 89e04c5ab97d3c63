/*
 * Pairs a page of activity feed groups with the pagination data for the feed.
 */
package com.elvavik.library.core.model

data class ActivityFeedGroupList(val items: List<ActivityFeedGroup>, val pagination: FeedPagination)

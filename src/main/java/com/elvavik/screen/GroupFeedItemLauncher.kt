/*
 * Opens one activity feed group by replacing the navigator's current fragment with a
 * GroupActivityFeedFragment, passing the group, the index to scroll to and the aggregation value.
 */
package com.elvavik.screen

import com.elvavik.library.core.model.ActivityFeedGroup
import com.elvavik.screen.feed.GroupActivityFeedFragment
import unnamed.FragmentTransactionOptions
import unnamed.Log2
import unnamed.FeedSource

object GroupFeedItemLauncher {

    private val TAG = GroupFeedItemLauncher::class.java.simpleName

    @JvmStatic
    @JvmOverloads
    fun open(
            navigator: FeedSource,
            group: ActivityFeedGroup,
            indexToScrollTo: Int,
            aggregation: Int,
            info: FragmentTransactionOptions = FragmentTransactionOptions.defaults()
    ) {
        Log2.logWarning(TAG, "Opening activity feed group", group.groupId)
        navigator.tryToReplaceSelfWithFragment(
                GroupActivityFeedFragment.create(group, indexToScrollTo, aggregation),
                info
        )
    }
}

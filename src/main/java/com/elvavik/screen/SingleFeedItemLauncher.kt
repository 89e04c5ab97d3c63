/*
 * Opens one activity-feed item by building a SingleFeedItemFragment from the item id and an
 * optional preloaded item, then asking the given FeedSource to try to replace itself with that
 * fragment.
 */
package com.elvavik.screen

import com.elvavik.library.core.model.ActivityFeedItem
import com.elvavik.screen.feed.SingleFeedItemFragment
import unnamed.FeedSource
import unnamed.FragmentTransactionOptions
import unnamed.Log2

object SingleFeedItemLauncher {

  private val TAG = SingleFeedItemLauncher::class.java.simpleName

  /**
   * JvmOverloads also gives Java callers a three-argument form, which uses
   * FragmentTransactionOptions.defaultOptions().
   */
  @JvmStatic
  @JvmOverloads
  fun openSingleFeedItem(
      navigator: FeedSource,
      activityFeedItemId: Int,
      feedItem: ActivityFeedItem?,
      info: FragmentTransactionOptions = FragmentTransactionOptions.defaultOptions()
  ) {
    Log2.logWarning(TAG, "opening feed item", activityFeedItemId)
    navigator.tryToReplaceSelfWithFragment(
        SingleFeedItemFragment.create(activityFeedItemId, feedItem),
        info
    )
  }

}

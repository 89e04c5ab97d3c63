/*
 * Turns one feed item into a view group for an artist post. The factory is built once per creator
 * and reused by every create call. The same listener is handed both to view creation and to header
 * binding, so events from the view and from its header reach one handler.
 */
package com.elvavik.screen.artist.feed

import android.view.View
import android.view.ViewGroup
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.feed.FeedItemInterface
import unnamed.AnalyticsHelper
import unnamed.DefaultFeedEventListener
import unnamed.FeedEventListener
import unnamed.FeedImageLoader
import unnamed.FeedItemViewFactory
import unnamed.ArtistPostFeedViewCreator
import unnamed.FixedImageSizeEstimate
import unnamed.ImageSizeEstimate

/**
 * App-specific [ArtistPostFeedViewCreator] that builds feed item views with a [FeedItemViewFactory]
 * and hides their footer.
 */
class AppArtistPostFeedViewCreator(
    private val activity: BaseActivity,
    imageSizeEstimate: ImageSizeEstimate = FixedImageSizeEstimate(activity, 0f),
    analyticsHelper: AnalyticsHelper = activity.getAnalyticsHelper(),
    private val intentRouter: FeedEventListener = DefaultFeedEventListener(activity)
) : ArtistPostFeedViewCreator {

    private val viewBuilder = FeedItemViewFactory(
        activity,
        null,
        null,
        FeedImageLoader(activity),
        analyticsHelper
    )

    override fun create(item: FeedItemInterface): ViewGroup {
        // Creation and header binding both take the same intentRouter, so this order builds the
        // view first and then fills its header.
        val v = viewBuilder.createView(item, intentRouter)
        viewBuilder.bindHeader(item, v, intentRouter)
        // GONE rather than INVISIBLE, so the footer takes no space in the item's layout.
        v.footer.visibility = View.GONE

        return v
    }
}

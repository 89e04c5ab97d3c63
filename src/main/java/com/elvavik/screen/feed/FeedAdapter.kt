/*
 * Feed list adapter that turns activity feed groups into FeedListItem rows and mixes in ad rows.
 * setItems rebuilds the whole list and inserts ad placeholders of type 255 at fixed positions. The
 * create and bind overrides send view type 255 to FeedAdViewHolder and every other type to
 * BaseFeedAdapter. setItem instead shows the activities of a single group, with no ads. Both
 * setters clear mItems and call notifyDataSetChanged, so each call replaces everything shown.
 */
package com.elvavik.screen.feed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ActivityFeedGroup
import com.elvavik.library.core.model.feed.FeedGroupInterface
import com.elvavik.screen.feed.ads.FeedAdViewHolder

import com.trello.navi2.NaviComponent
import unnamed.BaseFeedAdapter
import unnamed.FeedEventListener
import unnamed.FeedImageLoader
import unnamed.FeedItemOptions
import unnamed.FeedListItem
import unnamed.FeedTextFormatter
import unnamed.FixedImageSizeEstimate
import unnamed.ImageSizeEstimate

class FeedAdapter(
    mActivity: BaseActivity, component: NaviComponent, router: FeedEventListener
) : BaseFeedAdapter(
    mActivity, component,
    FeedImageLoader(mActivity),
    FeedTextFormatter(mActivity),
    router
) {

    override fun convertGroupToFeedListItem(group: FeedGroupInterface): FeedListItem {
        return FeedListItem().apply { entry = group }
    }

    override fun createFeedViewOptions(): FeedItemOptions = FeedItemOptions.builder().build()

    override fun getAverageFeedItemImageSizeEstimate(): ImageSizeEstimate {
        return FixedImageSizeEstimate(mActivity, 0.0f)
    }

    /**
     * The count includes ad placeholders as well as feed rows.
     */
    override fun getItemCount(): Int = mItems.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if(holder is FeedAdViewHolder){
            holder.bind()
        }else{
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 255 matches the type setItems gives ad placeholders, so ad rows get their own holder
        // instead of a base feed row.
        return if(viewType == 255){
            FeedAdViewHolder.inflate(parent)
        }else{
            super.onCreateViewHolder(parent, viewType)
        }
    }

    fun setItem(group: ActivityFeedGroup) {
        mItems.clear()
        for (item in group.activities) {
            val uiGroup = FeedListItem().apply { entry = item }
            mItems.add(uiGroup)
        }
        notifyDataSetChanged()
    }

    fun setItems(feedGroup: List<ActivityFeedGroup>, hasMore: Boolean) {
        mItems.clear()

        feedGroup.forEachIndexed { index, item ->
            mItems += convertGroupToFeedListItem(item)

            // An ad follows the 3rd and 8th group of every ten. For 12 groups, ads land after
            // indices 2 and 7, giving 14 rows.
            if(index % 10 == 2 || index % 10 == 7){
                //add ad item
                mItems += FeedListItem().apply { type = 255 }
            }
        }

        // missing ad placement --> don't have enough items in group add it at last
        if(mItems.size in 1 until 3){
            // This check runs after the loop, so only lists of one or two groups get a trailing
            // ad. An empty list stays empty, and lists of three or more groups already got an ad
            // after index 2.
            mItems += FeedListItem().apply { type = 255 }
        }

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is FeedAdViewHolder){
            holder.bind()
        }else{
            super.onBindViewHolder(holder, position)
        }
    }
}

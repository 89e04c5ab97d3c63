/*
 * Adapts activity-feed groups into a notifications list that can hold one ad row. postProcessItems
 * inserts the ad item and records in mFullScreen whether it fills an empty list. The ad view
 * type's bind step reads mFullScreen, so it reflects the latest post-processing. Each ad holder
 * starts loading its banner when created and disposes of the load on recycle. Its change callback
 * refreshes the ad row, while diffs that do more than change items trigger the scroll-to-top
 * callback.
 */
package com.elvavik.screen.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvavik.library.core.adapter.TypedListAdapter
import com.elvavik.library.core.adapter.ViewHolderFactory
import com.elvavik.library.core.model.ActivityFeedGroup
import com.elvavik.library.core.model.TypedListItem
import com.elvavik.library.core.util.rx.safeDispose
import com.elvavik.util.providers.mopub.MopubScalingBanner
import com.mopub.mobileads.MoPubView

import listeners.OnClickAtIndexListener
import listeners.OnLongClickAtIndexListener

import recycling.Recyclable

import tv.b_2

import adbinding.LnavAdBinding

import diffing.ItemMatcher

class NotificationsAdapter() : TypedListAdapter<ActivityFeedGroup, NotificationsItemViewHolder>() {
    
    companion object {
        private const val AD_TYPE = 7
        const val MIN_SIZE_FOR_AD = 8
    }
    
    private var mFullScreen = false
    
    var onScrollToTopListener: (() -> Unit)? = null
    
    /**
     * The listener fires when total exceeds changed. For example, a total of 4 with 1 changed
     * fires it, while 2 with 2 changed does not.
     */
    override fun onDiffApplied(inserted: Int, removed: Int, moved: Int, changed: Int, total: Int) {
        super.onDiffApplied(inserted, removed, moved, changed, total)
        if (total - changed > 0) {
            onScrollToTopListener?.invoke()
        }
    }
    
    override fun postProcessItems(typedListItems: MutableList<TypedListItem<ActivityFeedGroup>>): MutableList<TypedListItem<ActivityFeedGroup>> {
        when {
            // With 9 items the ad goes in at index 3, below three feed rows, and uses its compact
            // height. An empty list gets the ad alone at index 0 in full-screen mode. Lists of 1
            // to 8 items get no ad.
            typedListItems.size > MIN_SIZE_FOR_AD -> {
                typedListItems.add(3, TypedListItem.createUnspecified(AD_TYPE))
                mFullScreen = false
            }
            typedListItems.size == 0 -> {
                typedListItems.add(0, TypedListItem.createUnspecified(AD_TYPE))
                mFullScreen = true
            }
        }
        return typedListItems
    }
    
    override fun areItemsTheSameForDiffing(o1: ActivityFeedGroup, o2: ActivityFeedGroup) = ItemMatcher.matches(o1, o2)
    
    override fun createItemViewHolder(parent: ViewGroup, onClickAtIndex: OnClickAtIndexListener, onLongClickAtIndex: OnLongClickAtIndexListener): NotificationsItemViewHolder =
            NotificationsItemViewHolder.inflate(parent)
                .setOnClickListener(onClickAtIndex)
    
    /**
     * itemCount includes the inserted ad row, and the flag is true only for the final adapter
     * position.
     */
    override fun bindItemViewHolder(holder: NotificationsItemViewHolder, item: ActivityFeedGroup, position: Int) {
        holder.buildItem(item, position == itemCount - 1)
    }

    init {
        // Registers the ad view type with its own creation and bind steps. The feed item passed to
        // bind is ignored, and only mFullScreen decides the layout.
        registerAdditionalViewHolderFactory(AD_TYPE, ViewHolderFactory.create(
                AdViewHolder::class.java,
                { parent -> AdViewHolder.inflate(parent)
                        .setAdChangedListener { _: MoPubView, _: Boolean, _: Int ->
                            val index = findFirstIndexOfType(AD_TYPE)
                            // findFirstIndexOfType gives -1 when the list currently has no ad row,
                            // and then nothing is refreshed.
                            if (index > -1) {
                                notifyItemChanged(index)
                            }
                        } },
                { holder: AdViewHolder, _: TypedListItem<ActivityFeedGroup>, _: Int, _: List<Any?>? -> holder.bind(mFullScreen) }))
    }
    
    /**
     * Holds a banner whose load starts in init. The value returned by load is kept so recycle can
     * dispose of it.
     */
    private class AdViewHolder(binding: LnavAdBinding) : RecyclerView.ViewHolder(binding.root), Recyclable {
        
        private val mAd: MopubScalingBanner = binding.lnavBanner
        private val mEmptyText: TextView = binding.lnavEmptyText
        
        private val mAdDisposable: b_2

        fun bind(fullScreen: Boolean) {
            val currentHeight = itemView.layoutParams.height
            // Height switches between MATCH_PARENT, which fills an empty list, and WRAP_CONTENT.
            // requestLayout runs only when the height actually changes.
            if (fullScreen && currentHeight != ViewGroup.LayoutParams.MATCH_PARENT) {
                itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                itemView.requestLayout()
            } else if (!fullScreen && currentHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
                itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                itemView.requestLayout()
            }
            // The empty-list text shows only in full-screen mode, that is, when there are no feed
            // items.
            mEmptyText.visibility = if (fullScreen) View.VISIBLE else View.GONE
        }

        override fun recycle() {
            mAdDisposable.safeDispose()
        }
        
        fun setAdChangedListener(listener: MopubScalingBanner.OnAdViewChangedListener): AdViewHolder {
            mAd.setOnAdViewChangedListener(listener)
            return this
        }
        
        companion object {
            fun inflate(parent: ViewGroup) = AdViewHolder(LnavAdBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        init {
            // Loading begins as soon as the holder is inflated, before any bind. The empty text
            // stays hidden until bind decides.
            this.mAdDisposable = mAd.load()
            mEmptyText.visibility = View.GONE
        }
    }
}

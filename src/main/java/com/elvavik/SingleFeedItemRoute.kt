/*
 * Describes a single activity-feed item screen, passing the feed id and an optional item to
 * SingleFeedItemLauncher. The item has no default, so every caller states it, null included.
 */
package com.elvavik

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.model.ActivityFeedItem
import com.elvavik.screen.SingleFeedItemLauncher
import unnamed.FeedSource

class SingleFeedItemRoute(val activityFeedId: Int, val activityFeedItem: ActivityFeedItem?) : InnerScreenRoute() {

    override fun launch(context: Context, navigator: FeedSource) {
        SingleFeedItemLauncher.openSingleFeedItem(navigator, activityFeedId, activityFeedItem)
    }

    override fun describeContents() = 0

    /**
     * Equality needs both the id and the item to match, so routes with the same id but different
     * items are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleFeedItemRoute) return false

        if (activityFeedId != other.activityFeedId) return false
        if (activityFeedItem != other.activityFeedItem) return false

        return true
    }

    override fun hashCode(): Int {
        // With activityFeedId 7 and a null item, result is 7 then 217.
        var result = activityFeedId
        result = 31 * result + (activityFeedItem?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "SingleFeedItemRoute(activityFeedId=$activityFeedId, activityFeedItem=$activityFeedItem)"

    /**
     * The int goes first and is read first by createFromParcel; a null item is written and read
     * back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(activityFeedId)
        dest.writeParcelable(activityFeedItem, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SingleFeedItemRoute> {
            override fun createFromParcel(parcel: Parcel) = SingleFeedItemRoute(
                parcel.readInt(),
                parcel.readParcelable(SingleFeedItemRoute::class.java.classLoader)
            )
            override fun newArray(size: Int) = arrayOfNulls<SingleFeedItemRoute>(size)
        }
    }

}

/*
 * Models a subscription channel that Gson reads from JSON, that extends DatabaseObject, and that
 * Android can pass as a Parcelable. Each property carries the same JSON key and column name.
 * getUri names the subscription channels table. The parcel code handles the four nullable strings
 * in one fixed order.
 */
package com.elvavik.library.core.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.DatabaseObject
import com.elvavik.library.core.database.Tables
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo

data class SubscriptionChannel(
    @field:SerializedName("id")
    @field:ColumnInfo("id")
    val id: String? = null,
    
    @field:SerializedName("upsell_plan")
    @field:ColumnInfo("upsell_plan")
    val upsellPlan: String? = null,
    
    @field:SerializedName("icon_url")
    @field:ColumnInfo("icon_url")
    val iconUrl: String? = null,
    
    @field:SerializedName("icon_asset")
    @field:ColumnInfo("icon_asset")
    val iconAssetName: String? = null) : DatabaseObject(), Parcelable {
    override fun getUri(): Uri {
        return Tables.SubscriptionChannels.CONTENT_URI
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes id, upsellPlan, iconUrl and iconAssetName in constructor order. createFromParcel
     * reads them back by position, so the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(upsellPlan)
        dest.writeString(iconUrl)
        dest.writeString(iconAssetName)
    }

    class Creator : Parcelable.Creator<SubscriptionChannel> {
        override fun createFromParcel(source: Parcel): SubscriptionChannel {
            return SubscriptionChannel(source.readString(), source.readString(), source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<SubscriptionChannel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field so that Android's Parcelable machinery can find it.
         */
        @JvmField val CREATOR: Parcelable.Creator<SubscriptionChannel> = Creator()
    }

}

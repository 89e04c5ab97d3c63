/*
 * Carries a campaign name and an optional list of sponsored vendor names between Android
 * components as a Parcelable. It is built from a search tile, from a URI query, or from direct
 * values.
 */
package com.elvavik.library.core.analytics

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.screen.search.model.Tile
import unnamed.Log2

class Attribution(val bitCampaignName: String?, val sponsoredVendors: List<String>?) : Parcelable {

    companion object {
        val TAG = Attribution::class.java.simpleName
        @JvmField val EMPTY = Attribution(null, null)

        @JvmField val CREATOR: Parcelable.Creator<Attribution> = ParcelCreator()

        @JvmStatic
        fun fromTile(tile: Tile, linkOnTheTile: String?): Attribution {
            // The tile's campaign name wins, and the link is used only when it is null: campaign
            // null with link "x" gives campaign "x".
            val vendors = tile.sponsor?.sponsoredVendors
            return Attribution(tile.campaignName
                ?: linkOnTheTile, vendors)
        }

        fun create(campaignName: String?, sponsoredVendors: List<String>?): Attribution {
            return Attribution(campaignName, sponsoredVendors)
        }

        /**
         * Only the campaign_name query parameter is read and vendors stay null. A null uri returns
         * the shared EMPTY instance.
         */
        fun fromUri(uri: Uri?): Attribution {
            return uri?.let {
                Log2.logWarning(TAG, "parsing from url", uri)
                val campaignName: String? = it.getQueryParameter("campaign_name")
                create(campaignName = campaignName, null)
            } ?: EMPTY
        }
    }

    /**
     * Builds a new instance that keeps this campaign name and leaves this one unchanged.
     */
    fun withSponsoredVendors(vendorNames: List<String?>?): Attribution {
        return create(bitCampaignName, vendorNames as List<String>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, string then string list, must match the read order in ParcelCreator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bitCampaignName)
        dest.writeStringList(sponsoredVendors)
    }

    class ParcelCreator : Parcelable.Creator<Attribution> {
        override fun createFromParcel(parcel: Parcel): Attribution {
            return Attribution(parcel.readString(), parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<Attribution?> {
            return arrayOfNulls(size)
        }
    }
}

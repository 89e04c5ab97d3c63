/*
 * Describes a subscription plan that Gson parses from JSON, that carries ColumnInfo column names
 * for storage as a DatabaseObject whose getUri points at the SubscriptionPlans table, and that
 * passes between Android components as a Parcelable. writeToParcel and Creator.createFromParcel
 * form a pair, and CREATOR is the entry point Android uses to rebuild instances.
 */
package com.elvavik.library.core.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.DatabaseObject
import com.elvavik.library.core.database.Tables
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo

data class SubscriptionPlan(
    @SerializedName("id")
    @ColumnInfo("id")
    val id: String? = null,
    @SerializedName("name")
    @ColumnInfo("name")
    val name: String? = null,
    @SerializedName("description")
    @ColumnInfo("description")
    val description: String? = null,
    @SerializedName("icon_url")
    @ColumnInfo("icon_url")
    val iconUrl: String? = null,
    @SerializedName("icon_asset")
    @ColumnInfo("icon_asset")
    val iconAssetName: String? = null,
    @SerializedName("channels")
    @ColumnInfo("channels", storeAsJsonString = true)
    val channels: List<String>? = null
) : DatabaseObject(), Parcelable {

    override fun getUri(): Uri = Tables.SubscriptionPlans.CONTENT_URI

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(iconUrl)
        dest.writeString(iconAssetName)
        // writeStringList accepts a null list, and createStringArrayList then returns null again,
        // so a missing channels list survives the round trip.
        dest.writeStringList(channels)
    }

    class Creator : Parcelable.Creator<SubscriptionPlan> {
        override fun createFromParcel(parcel: Parcel): SubscriptionPlan {
            // The fields are read in exactly the order writeToParcel wrote them, and any mismatch
            // would shift every later value into the wrong property.
            return SubscriptionPlan(
                id = parcel.readString(),
                name = parcel.readString(),
                description = parcel.readString(),
                iconUrl = parcel.readString(),
                iconAssetName = parcel.readString(),
                channels = parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<SubscriptionPlan?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionPlan> = Creator()
    }
}

/*
 * Holds an event's identifiers, title, description, time, artists, images and venue as parsed by
 * Gson, and makes them parcelable. The two ids stay private and are exposed only together through
 * ids. writeToParcel writes the fields in declaration order and nests the venue after a presence
 * flag. The nested Creator must read them back in that same order.
 */
package com.elvavik.library.ticketing.ticketmaster.model.ticketing

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TmEventInformation(
    @SerializedName("id") private val id: String?,
    @SerializedName("universal_id") private val universalId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("datetime") val datetime: String?,
    @SerializedName("artists") val artists: List<String>?,
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("banner_image_url") val bannerImageUrl: String?,
    @SerializedName("venue") val venueInfo: TmEventInfoVenue?
) : Parcelable {
    /**
     * Builds a new TicketmasterIds from the private id fields on every access.
     */
    val ids: TicketmasterIds
        get() = TicketmasterIds(id, universalId)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(universalId)
        out.writeString(title)
        out.writeString(description)
        out.writeString(datetime)
        out.writeStringList(artists)
        out.writeString(imageUrl)
        out.writeString(bannerImageUrl)
        // A 0 marks a missing venue, and a 1 is followed by the venue's own parcel data.
        if (venueInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            venueInfo.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<TmEventInformation> {
        /**
         * The last argument reads the presence flag and, only when it is nonzero, lets
         * TmEventInfoVenue's creator consume the venue fields.
         */
        override fun createFromParcel(parcel: Parcel): TmEventInformation {
            return TmEventInformation(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else TmEventInfoVenue.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TmEventInformation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TmEventInformation> = Creator()
    }
}

/*
 * Describes one recommended seat choice: its quality score, location (section, row, area), seats
 * and offer ids, plus allOffers, a mutable list of offer objects. getOffer scans allOffers for an
 * entry matching a ticket type and quantity, and hasOffers tells whether there is anything to
 * scan. The Parcelable methods put an int flag before each nullable nested value, and the private
 * constructor must read everything back in the same order.
 */
package com.elvavik.library.ticketing.ticketmaster.model.toppicks

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TopPick(
    @SerializedName("quality") val quality: Double,
    @SerializedName("section") val section: String?,
    @SerializedName("row") val row: String?,
    @SerializedName("selection") val selection: String?,
    @SerializedName("area") val area: TopPickArea?,
    @SerializedName("snapshotImageUrl") val snapshotImageUrl: String?,
    @SerializedName("offers") val offerIds: List<String>?,
    @SerializedName("seats") val seats: List<String>?,
    var allOffers: List<TopPickOffer?>?
) : Parcelable {
    /**
     * Get an offer matching the given ticket type id (any if null) that allows the given quantity.
     */
    fun getOffer(ticketTypeId: String?, quantity: Int): TopPickOffer? {
        // Returns the first match in list order and skips null entries; a null allOffers or no
        // match gives null. Example: with ticketTypeId null and quantity 2, the first non-null
        // offer whose isAllowedQuantity(2) is true wins.
        allOffers?.forEach {
            if (it != null && (ticketTypeId == null || ticketTypeId == it.ticketTypeId) && it.isAllowedQuantity(quantity)) {
                return it
            }
        }
        return null
    }

    fun hasOffers(): Boolean = !allOffers.isNullOrEmpty()

    companion object CREATOR : Parcelable.Creator<TopPick> {
        override fun createFromParcel(parcel: Parcel): TopPick {
            return TopPick(parcel)
        }

        override fun newArray(size: Int): Array<TopPick?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(quality)
        dest.writeString(section)
        dest.writeString(row)
        dest.writeString(selection)
        // Writes 0 for a missing area, or 1 followed by the area's own fields, so the reader knows
        // whether to call TopPickArea's creator.
        if (area == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            area.writeToParcel(dest, flags)
        }
        dest.writeString(snapshotImageUrl)
        dest.writeStringList(offerIds)
        dest.writeStringList(seats)
        // The offer list is written as a presence flag, then its size, then a 0/1 flag before each
        // element, so null elements survive the round trip.
        if (allOffers == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            allOffers!!.apply {
                dest.writeInt(size)
                forEach {
                    if (it == null) {
                        dest.writeInt(0)
                    } else {
                        dest.writeInt(1)
                        it.writeToParcel(dest, flags)
                    }
                }
            }
        }
    }

    private constructor(parcel: Parcel) : this(
        quality = parcel.readDouble(),
        section = parcel.readString(),
        row = parcel.readString(),
        selection = parcel.readString(),
        area = if (parcel.readInt() == 0) null else TopPickArea.CREATOR.createFromParcel(parcel),
        snapshotImageUrl = parcel.readString(),
        offerIds = parcel.createStringArrayList(),
        seats = parcel.createStringArrayList(),
        allOffers = parcel.let { p: Parcel ->
            if (p.readInt() != 0) {
                mutableListOf<TopPickOffer?>().apply {
                    repeat(p.readInt()) {
                        if (p.readInt() == 0) add(null) else add(TopPickOffer.CREATOR.createFromParcel(p))
                    }
                }
            } else {
                null
            }
        }
    )
}

/*
 * Holds a venue's name, address, place names, seating map link and notes as parsed by Gson, and
 * builds a short city-and-area label. It is parcelable: writeToParcel writes six strings and then
 * the note list, and the nested Creator reads them back in that order. Creator hands each note to
 * TmNote's own CREATOR.
 */
package com.elvavik.library.ticketing.ticketmaster.model.ticketing

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TmEventInfoVenue(
    @SerializedName("name") val name: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("region") val region: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("seating_map_url") val seatingMapUrl: String?,
    @SerializedName("notes") val notes: List<TmNote>?
) : Parcelable {
    /**
     * Builds the label from the city plus the region, or the country when the region is null. For
     * example, Oslo, null, Norway gives "Oslo, Norway", a null city with region CA gives "CA", and
     * all null gives an empty string.
     */
    val formattedLocation: String
        get() {
            val locationBuilder = StringBuilder()
            if (city != null) {
                locationBuilder.append(city)
            }
            // The separator is added only after a city, so the result never starts with a comma.
            if (locationBuilder.length > 0 && (region != null || country != null)) {
                locationBuilder.append(", ")
            }
            if (region != null) {
                locationBuilder.append(region)
            } else if (country != null) {
                locationBuilder.append(country)
            }
            return locationBuilder.toString()
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(address)
        out.writeString(city)
        out.writeString(region)
        out.writeString(country)
        out.writeString(seatingMapUrl)
        // Notes are written as a presence int, then the count, then each note, and Creator relies
        // on that count to know how many notes to read.
        if (notes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(notes.size)
            for (note in notes) {
                note.writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<TmEventInfoVenue> {
        override fun createFromParcel(parcel: Parcel): TmEventInfoVenue {
            return TmEventInfoVenue(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val notes = ArrayList<TmNote>(size)
                    for (i in 0 until size) {
                        notes.add(TmNote.CREATOR.createFromParcel(parcel))
                    }
                    notes
                }
            )
        }

        override fun newArray(size: Int): Array<TmEventInfoVenue?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TmEventInfoVenue> = Creator()
    }
}

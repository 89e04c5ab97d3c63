/*
 * Bundles an event's title, prices, venue, time zone, date, image, lineup and a nested
 * TicketmasterEventDate so it can travel through a Parcel. Properties without @SerializedName are
 * matched by Gson under their own names. Each nullable nested object is written as a 0/1 presence
 * int, followed by its payload only when the int is 1. Lists of objects are prefixed with their
 * size. createFromParcel reads every value back in the same sequence, so a change to either method
 * must be mirrored in the other. The Parcel has no field names, so any shift misaligns every later
 * read.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TicketmasterEventInfo(
    @SerializedName("name") val eventTitle: String?,
    var eventId: String?,
    @SerializedName("priceRanges") val priceInfo: List<TicketmasterPriceRange>?,
    @SerializedName("info") val info: String?,
    var venue: TicketmasterVenue?,
    var timeZone: String?,
    val localDate: String?,
    val localTime: String?,
    var eventImage: String?,
    var lineup: List<String>?,
    var eventDate: TicketmasterEventDate?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(eventTitle)
        dest.writeString(eventId)
        // A 0 marks a null list, which is different from an empty one: an empty list writes 1 and
        // then a size of 0.
        if (priceInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count goes before the elements so the reader knows how many
            // TicketmasterPriceRange records to pull.
            dest.writeInt(priceInfo.size)
            for (priceRange in priceInfo) {
                priceRange.writeToParcel(dest, flags)
            }
        }

        dest.writeString(info)

        // The 1 is written only after the null check, so the safe call below always writes the
        // venue.
        if (venue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            venue?.writeToParcel(dest, flags)
        }

        //Time Zone
        dest.writeString(timeZone)
        //Date
        dest.writeString(localDate)
        // The lineup string list that follows needs no presence flag, because writeStringList
        // records null itself and createStringArrayList restores it.
        dest.writeString(localTime)
        // EventImage
        dest.writeString(eventImage)
        // Lineup
        dest.writeStringList(lineup)
        // Datetime Object
        if (eventDate == null) {
            // Same 0/1 presence convention as venue, which lets the reader skip the nested date
            // entirely.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            eventDate?.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketmasterEventInfo> =
            object : Parcelable.Creator<TicketmasterEventInfo> {
                override fun createFromParcel(source: Parcel): TicketmasterEventInfo {
                    val eventTitle = source.readString()
                    val id = source.readString()
                    // A 0 here leaves priceRanges null rather than empty, matching what was
                    // written.
                    val hasPriceInfoInt = source.readInt()
                    var priceRanges: MutableList<TicketmasterPriceRange>? = null
                    if (hasPriceInfoInt != 0) {
                        val priceInfoSize = source.readInt()
                        priceRanges = ArrayList(priceInfoSize)
                        // Each TicketmasterPriceRange consumes its own bytes from the shared
                        // Parcel, so the loop count must equal the written size.
                        for (i in 0 until priceInfoSize) {
                            val priceRange = TicketmasterPriceRange.CREATOR.createFromParcel(source)
                            priceRanges.add(priceRange)
                        }
                    }
                    val info = source.readString()
                    // The flag is read first, and the venue body is read only when the flag is
                    // nonzero.
                    val venue = if (source.readInt() == 0) null else  TicketmasterVenue.CREATOR.createFromParcel(source)
                    val timeZone = source.readString()
                    val localDate = source.readString()
                    val localTime = source.readString()
                    val eventImage = source.readString()
                    // Returns null when the writer stored a null lineup.
                    val lineup = source.createStringArrayList()
                    val eventDate =
                        if (source.readInt() == 0) null else  TicketmasterEventDate.CREATOR.createFromParcel(source)
                    // The positional arguments follow the constructor order, not the parcel order,
                    // though here the two happen to match.
                    val ticketmasterEventDate = TicketmasterEventInfo(
                        eventTitle,
                        id,
                        priceRanges,
                        info,
                        venue,
                        timeZone,
                        localDate,
                        localTime,
                        eventImage,
                        lineup,
                        eventDate
                    )
                    return ticketmasterEventDate
                }

                override fun newArray(size: Int): Array<TicketmasterEventInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

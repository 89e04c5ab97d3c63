/*
 * Describes an event offered at checkout, with its venue, ticket types and sections, as parsed by
 * Gson and carried between Android components as a Parcelable. Helper methods derive the quantity
 * limits a picker can offer from the ticket types. writeToParcel and createFromParcel must stay in
 * step: the strings come first, then the venue, tickets and sections, each preceded by a presence
 * flag, and each list also by its size.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CheckoutEventInformation (
    @SerializedName("id")
    val id: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("datetime")
    val datetime: String?,

    @SerializedName("artists")
    val artists: List<String>?,

    @SerializedName("image_url")
    val imageUrl: String?,

    @SerializedName("venue")
    val venueInfo: CheckoutVendorEventInfoVenue?,

    @SerializedName("tickets")
    val tickets: List<CheckoutEventTicket>?,

    @SerializedName("sections")
    val sections: List<CheckoutEventInformationSection>?
) : Parcelable {

    /**
     * Takes the largest maximum among ticket types that have tickets available, so maxima of 4 and
     * 10 give 10. Returns null when tickets is null or no type is available.
     */
    fun findMaxTicketQuantity() = tickets?.filter { it.isTicketsAvailable }?.maxByOrNull { it.maximum }?.maximum

    /**
     * Works like the maximum lookup but takes the smallest minimum among available ticket types,
     * and gives null when none qualify.
     */
    fun findMinTicketQuantity() = tickets?.filter { it.isTicketsAvailable }?.minByOrNull { it.minimum }?.minimum

    /**
     * Unlike the two lookups above, this ignores availability, and it returns true for a null or
     * empty ticket list because all holds on no elements.
     */
    fun isMaxQuantityAlwaysOne() = (tickets ?: emptyList()).map { it.maximum }.all { it == 1 }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(datetime)
        dest.writeStringList(artists)
        dest.writeString(imageUrl)
        // The 1 or 0 flag tells the reader whether a venue follows, because the nested venue
        // writes its fields inline through its own writeToParcel.
        if (venueInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            venueInfo.writeToParcel(dest, flags)
        }
        if (tickets == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The count goes before the items so the reader knows how many to read back, while the
            // flag keeps a null list apart from an empty one.
            dest.writeInt(tickets.size)
            tickets.forEach { it.writeToParcel(dest, flags) }
        }
        if (sections == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sections.size)
            sections.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<CheckoutEventInformation> {
        override fun createFromParcel(parcel: Parcel): CheckoutEventInformation {
            val id = parcel.readString()
            val title = parcel.readString()
            val description = parcel.readString()
            val datetime = parcel.readString()
            val artists = parcel.createStringArrayList()
            val imageUrl = parcel.readString()

            // Any nonzero value counts as present, which matches the 1 that writeToParcel writes.
            val hasVenueInfo = parcel.readInt() != 0
            val venueInfo =
                if (hasVenueInfo)
                    CheckoutVendorEventInfoVenue.createFromParcel(parcel)
                else
                    null

            val hasTickets = parcel.readInt() != 0
            val tickets = if (hasTickets) {
                val ticketsSize = parcel.readInt()
                // The size read from the parcel presizes the list and bounds the loop, and each
                // ticket reads its own fields from the parcel in turn.
                ArrayList<CheckoutEventTicket>(ticketsSize).apply {
                    for (i in 0 until ticketsSize) {
                        add(CheckoutEventTicket.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }

            val hasSections = parcel.readInt() != 0
            val sections = if (hasSections) {
                val sectionsSize = parcel.readInt()
                ArrayList<CheckoutEventInformationSection>(sectionsSize).apply {
                    for (i in 0 until sectionsSize) {
                        add(CheckoutEventInformationSection.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }

            return CheckoutEventInformation(
                id,
                title,
                description,
                datetime,
                artists,
                imageUrl,
                venueInfo,
                tickets,
                sections)
        }

        override fun newArray(size: Int): Array<CheckoutEventInformation?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Gathers everything one checkout flow needs into a single Parcelable: the event stub, ticket,
 * vendor identity, hold time and vendor event information. writeToParcel hands each nested object
 * its own writeToParcel on the same parcel. The private constructor rebuilds those objects through
 * their CREATORs in the same sequence, so any reordering must be done on both sides.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.Ticket

data class CheckoutFlowBundleData(
    val eventStub: EventStub,
    val bitTicketId: Int,
    val ticket: Ticket,
    val vendorName: String,
    val externalEventId: String,
    var holdTimeMillis: Long,
    val vendorEventInfo: GetCheckoutEventInformationResponse
) : Parcelable {
    companion object {
        /**
         * EXTRA_NAME is the key under which this object is stored when it is passed along.
         */
        const val EXTRA_NAME = "ticket_flow_bundle_data"

        @JvmField
        val CREATOR: Parcelable.Creator<CheckoutFlowBundleData> =
            object : Parcelable.Creator<CheckoutFlowBundleData> {
                override fun createFromParcel(parcel: Parcel): CheckoutFlowBundleData =
                    CheckoutFlowBundleData(parcel)

                override fun newArray(size: Int): Array<CheckoutFlowBundleData?> =
                    arrayOfNulls(size)
            }
    }

    /**
     * Each nested CREATOR must consume exactly what its writeToParcel produced, or every later
     * field is misread. vendorName and externalEventId use !!, so they must have been written as
     * non-null strings.
     */
    private constructor(source: Parcel) : this(
        eventStub = EventStub.CREATOR.createFromParcel(source),
        bitTicketId = source.readInt(),
        ticket = Ticket.CREATOR.createFromParcel(source),
        vendorName = source.readString()!!,
        externalEventId = source.readString()!!,
        holdTimeMillis = source.readLong(),
        vendorEventInfo = GetCheckoutEventInformationResponse.CREATOR.createFromParcel(source)
    )

    override fun describeContents(): Int =
        0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The incoming flags are passed unchanged to each nested object.
        eventStub.writeToParcel(this, flags)
        writeInt(bitTicketId)
        ticket.writeToParcel(this, flags)
        writeString(vendorName)
        writeString(externalEventId)
        writeLong(holdTimeMillis)
        vendorEventInfo.writeToParcel(this, flags)
    }
}

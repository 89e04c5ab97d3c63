/*
 * Carries a purchase in the shape used for JSON, with Gson field names, and for passing between
 * Android components as a Parcelable. fromPurchase turns Purchase objects into records, and
 * PurchaseDbo.fromPurchase turns records into database rows. writeToParcel and
 * Creator.createFromParcel must walk the fields in the same order, so any change to one needs the
 * same change in the other.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.model.checkout.CartTicket
import com.elvavik.library.core.model.checkout.TicketPurchaseResponse
import com.google.gson.annotations.SerializedName

class PurchaseRecord(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("purchased_at")
    val purchasedAt: String?,
    @SerializedName("order_number")
    val orderNumber: String?,
    @SerializedName("order_url")
    val orderUrl: String?,
    @SerializedName("order_app_link")
    val orderAppLink: String?,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("total_price")
    val priceAndCurrencyCode: String?,
    @SerializedName("price")
    val price: Double,
    @SerializedName("currency_code")
    val currencyCode: String?,
    @SerializedName("order_email")
    val orderEmail: String?,
    @SerializedName("payment_method")
    val paymentMethod: String?,
    @SerializedName("event_id")
    val eventId: Int,
    @SerializedName("ticket_id")
    val ticketId: Int,
    @SerializedName("vendor_event_title")
    val vendorEventTitle: String?,
    @SerializedName("vendor_event_image_url")
    val vendorEventImageUrl: String?,
    @SerializedName("scan_codes")
    val scanCodes: List<TicketPurchaseResponse.ScanCode>?,
    @SerializedName("order_tickets")
    val orderTickets: List<CartTicket>?,
    @SerializedName("order_token")
    val orderToken: String?
) : Parcelable {

    /**
     * Unlike the database row, the blank record has a null id rather than 0; createEmpty hands it
     * out.
     */
    private constructor() : this(null, null, null, null, null, null, 0, null, 0.0, null, null, null, 0, 0, null, null, null, null, null)

    class Creator : Parcelable.Creator<PurchaseRecord> {

        override fun createFromParcel(parcel: Parcel): PurchaseRecord {
            return PurchaseRecord(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // After the flag comes the element count, then each scan code in its own
                    // parcel form.
                    val size = parcel.readInt()
                    val list = ArrayList<TicketPurchaseResponse.ScanCode>(size)
                    repeat(size) {
                        list.add(TicketPurchaseResponse.ScanCode.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                if (parcel.readInt() == 0) null else {
                    // Same layout for order tickets: flag, count, then each ticket.
                    val size = parcel.readInt()
                    val list = ArrayList<CartTicket>(size)
                    repeat(size) {
                        list.add(CartTicket.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                parcel.readString()
            )
        }

        // Arrays start filled with nulls, as Parcelable.Creator expects.
        override fun newArray(size: Int): Array<PurchaseRecord?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseRecord> = Creator()

        @JvmStatic
        fun fromPurchase(purchase: Purchase): PurchaseRecord {
            // An id of 0 or below becomes null, so 42 stays 42 while 0 becomes null and reads back
            // as 0 through PurchaseDbo.fromPurchase; source is always null.
            return PurchaseRecord(
                if (purchase.id > 0) purchase.id else null,
                null,
                purchase.purchasedAt,
                purchase.orderNumber,
                purchase.orderUrl,
                purchase.orderAppLink,
                purchase.quantity,
                purchase.priceAndCurrencyCode,
                purchase.price,
                purchase.currencyCode,
                purchase.orderEmail,
                purchase.paymentMethod,
                purchase.eventId,
                purchase.ticketId,
                purchase.vendorEventTitle,
                purchase.vendorEventImageUrl,
                purchase.scanCodes,
                purchase.orderTickets,
                purchase.orderToken
            )
        }

        @JvmStatic
        fun createEmpty(): PurchaseRecord {
            return PurchaseRecord()
        }

    }

    /**
     * Zero states that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            // id is a mutable property, so its value is taken through a safe call instead of a
            // smart cast; the flag 1 written above tells the reader an int follows.
            id?.let {
                parcel.writeInt(it)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(source)
        parcel.writeString(purchasedAt)
        parcel.writeString(orderNumber)
        parcel.writeString(orderUrl)
        parcel.writeString(orderAppLink)
        parcel.writeInt(quantity)
        parcel.writeString(priceAndCurrencyCode)
        parcel.writeDouble(price)
        parcel.writeString(currencyCode)
        parcel.writeString(orderEmail)
        parcel.writeString(paymentMethod)
        parcel.writeInt(eventId)
        parcel.writeInt(ticketId)
        parcel.writeString(vendorEventTitle)
        parcel.writeString(vendorEventImageUrl)

        // A null list writes only the flag 0, so an empty list (flag 1, count 0) reads back as
        // empty, not null.
        if (scanCodes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(scanCodes.size)
            for (code in scanCodes) {
                code.writeToParcel(parcel, flags)
            }
        }

        if (orderTickets == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(orderTickets.size)
            for (ticket in orderTickets) {
                ticket.writeToParcel(parcel, flags)
            }
        }

        // The order token is written last and must stay last, matching the final read in
        // createFromParcel.
        parcel.writeString(orderToken)
    }

}

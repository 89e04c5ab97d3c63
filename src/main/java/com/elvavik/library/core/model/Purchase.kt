/*
 * Holds one order record and carries it between Android components through a Parcel. The parcel
 * constructor reads fields in exactly the order that writeToParcel writes them. Each nullable list
 * or nested object is preceded by an int flag of 0 or 1, and each list also writes its size before
 * its elements. orderTicketsWithQuantity groups orderTickets on first access and keeps the result
 * in a private field. createEmpty builds an instance whose fields are all zero, 0.0 or null.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable

import com.elvavik.library.core.model.checkout.CartTicket
import com.elvavik.library.core.model.checkout.CartTicketsWithQuantity
import com.elvavik.library.core.model.checkout.TicketPurchaseResponse
import com.elvavik.library.core.model.checkout.toCartTicketsWithQuantity

data class Purchase(
    var id: Int,
    val purchasedAt: String?,
    val orderNumber: String?,
    val orderUrl: String?,
    val orderAppLink: String?,
    val quantity: Int,
    val priceAndCurrencyCode: String?,
    val price: Double,
    val currencyCode: String?,
    val orderEmail: String?,
    val paymentMethod: String?,
    val source: String?,
    val eventId: Int,
    val ticketId: Int,
    val vendorEventTitle: String?,
    val vendorEventImageUrl: String?,
    val scanCodes: List<TicketPurchaseResponse.ScanCode>?,
    val orderTickets: List<CartTicket>?,
    val orderToken: String?,
    var eventStub: EventStub?,
    var ticket: Ticket?,
): Parcelable {

    /**
     * Cache for orderTicketsWithQuantity. It is declared in the class body, not in the
     * constructor, so equals, hashCode, copy and the parcel ignore it, and a copied or unparceled
     * instance computes it again.
     */
    private var _ticketsWithQuantity: List<CartTicketsWithQuantity>? = null

    val orderTicketsWithQuantity: List<CartTicketsWithQuantity>?
        get(){
            // Null means not computed yet. If orderTickets is null, every call returns null and
            // tries again, but a non-null list is converted only once per instance.
            if(_ticketsWithQuantity == null)
                orderTickets?.let {
                    _ticketsWithQuantity = it.toCartTicketsWithQuantity()
                }
            return _ticketsWithQuantity
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Purchase> = object : Parcelable.Creator<Purchase> {
            override fun createFromParcel(inParcel: Parcel) =
                Purchase(inParcel)

            override fun newArray(size: Int): Array<Purchase?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun createEmpty() = Purchase()
    }

    /**
     * Used only by createEmpty. The 21 positional arguments follow the primary constructor's
     * parameter order.
     */
    private constructor() : this(
        0, null, null, null, null, 0, null, 0.0, null, null, null, null, 0, 0, null, null, null, null, null, null, null
    )

    /**
     * Must read in the same order that writeToParcel writes. A field added, removed or reordered
     * on one side but not the other shifts every later read onto the wrong bytes.
     */
    private constructor(inParcel: Parcel) : this(
        id = inParcel.readInt(),
        purchasedAt = inParcel.readString(),
        orderNumber = inParcel.readString(),
        orderUrl = inParcel.readString(),
        orderAppLink = inParcel.readString(),
        quantity = inParcel.readInt(),
        priceAndCurrencyCode = inParcel.readString(),
        price = inParcel.readDouble(),
        currencyCode = inParcel.readString(),
        orderEmail = inParcel.readString(),
        paymentMethod = inParcel.readString(),
        source = inParcel.readString(),
        eventId = inParcel.readInt(),
        ticketId = inParcel.readInt(),
        vendorEventTitle = inParcel.readString(),
        vendorEventImageUrl = inParcel.readString(),
        scanCodes = if(inParcel.readInt() == 0) null else
            inParcel.readInt().let { size ->
                ArrayList<TicketPurchaseResponse.ScanCode>(size).also {
                    // For example, a list written as flag 1 and size 2 makes this loop read two
                    // ScanCode entries back to back from the parcel.
                    for(i in 0 until size)
                        it.add(TicketPurchaseResponse.ScanCode.CREATOR.createFromParcel(inParcel))
                }
            },
        orderTickets = if(inParcel.readInt() == 0) null else
            inParcel.readInt().let { size ->
                ArrayList<CartTicket>(size).also {
                    for(i in 0 until size)
                        it.add(CartTicket.CREATOR.createFromParcel(inParcel))
                }
            },
        orderToken = inParcel.readString(),
        eventStub = if(inParcel.readInt() == 0) null else EventStub.CREATOR.createFromParcel(inParcel),
        ticket = if(inParcel.readInt() == 0) null else Ticket.CREATOR.createFromParcel(inParcel),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(purchasedAt)
        dest.writeString(orderNumber)
        dest.writeString(orderUrl)
        dest.writeString(orderAppLink)
        dest.writeInt(quantity)
        dest.writeString(priceAndCurrencyCode)
        dest.writeDouble(price)
        dest.writeString(currencyCode)
        dest.writeString(orderEmail)
        dest.writeString(paymentMethod)
        dest.writeString(source)
        dest.writeInt(eventId)
        dest.writeInt(ticketId)
        dest.writeString(vendorEventTitle)
        dest.writeString(vendorEventImageUrl)
        // A null list writes only 0. Otherwise this writes 1, then the size, then each element, so
        // three scan codes produce 1, 3 and three entries, which the constructor reads back in
        // that order.
        scanCodes.let { list ->
            if(list == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(list.size)
                list.forEach { it.writeToParcel(dest, flags) }
            }
        }
        orderTickets.let { list ->
            if(list == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(list.size)
                list.forEach { it.writeToParcel(dest, flags) }
            }
        }
        dest.writeString(orderToken)
        // The 0/1 presence flag lets the reader return null without ever calling EventStub's
        // creator.
        eventStub.let {
            if(it == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        ticket.let {
            if(it == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
    }
}

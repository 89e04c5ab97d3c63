/*
 * Holds one purchase as a database row for the purchases table, with each property mapped to a
 * column by its ColumnInfo name. PurchaseRecord objects come in through fromPurchase, which copies
 * their fields. Where one of five record fields is null, it falls back to a value read from the
 * JSON in the order token. toPurchase turns a row back into a Purchase joined with an event stub
 * and a ticket. The upload-pending flag lives only here: it is set when the row is built and is
 * not passed on by toPurchase.
 */
package com.elvavik.library.core.model

import android.net.Uri
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.checkout.CartTicket
import com.elvavik.library.core.model.checkout.TicketPurchaseResponse
import unnamed.ColumnInfo
import unnamed.JsonNodeParser
import unnamed.asJsonObject
import unnamed.asStringOrNull
import unnamed.getElement
import unnamed.toDoubleOrNull

class PurchaseDbo(
    @ColumnInfo("id")
    var id: Int,
    @ColumnInfo("purchased_at")
    val purchasedAt: String?,
    @ColumnInfo("order_number")
    val orderNumber: String?,
    @ColumnInfo("order_url")
    val orderUrl: String?,
    @ColumnInfo("order_app_link")
    val orderAppLink: String?,
    @ColumnInfo("quantity")
    val quantity: Int,
    @ColumnInfo("total_price")
    val priceAndCurrencyCode: String?,
    @ColumnInfo("price")
    val price: Double,
    @ColumnInfo("currency_code")
    val currencyCode: String?,
    @ColumnInfo("order_email")
    val orderEmail: String?,
    @ColumnInfo("payment_method")
    val paymentMethod: String?,
    @ColumnInfo("source")
    val source: String?,
    @ColumnInfo("event_id")
    val eventId: Int,
    @ColumnInfo("ticket_id")
    val ticketId: Int,
    @ColumnInfo("vendor_event_title")
    val vendorEventTitle: String?,
    @ColumnInfo("vendor_event_image_url")
    val vendorEventImageUrl: String?,
    @ColumnInfo("scan_codes", storeAsJsonString = true)
    val scanCodes: List<TicketPurchaseResponse.ScanCode>?,
    @ColumnInfo("order_tickets", storeAsJsonString = true)
    val orderTickets: List<CartTicket>?,
    @ColumnInfo("order_token")
    val orderToken: String?,
    @ColumnInfo("upload_pending")
    private val mUploadPending: Boolean
) : ApiDatabaseObject() {

    /**
     * Private no-argument form with every number at zero, every reference null and upload pending
     * false; createEmpty uses it to hand out a blank instance.
     */
    private constructor() : this(0, null, null, null, null, 0, null, 0.0, null, null, null, null, 0, 0, null, null, null, null, null, false)

    /**
     * Returns the same purchases table content URI for every instance, whatever its id.
     */
    override fun getUri(): Uri = Tables.Purchases.CONTENT_URI

    fun uploadPending(): Boolean {
        return mUploadPending
    }

    companion object {

        @JvmStatic
        fun createEmpty(): PurchaseDbo {
            return PurchaseDbo()
        }

        // Fields missing from the record are filled in from the JSON held in the order token
        @JvmStatic
        fun fromPurchase(purchase: PurchaseRecord, uploadPending: Boolean): PurchaseDbo {
            // Any error thrown while parsing, such as from a null or malformed token, becomes
            // null, so every token fallback below then yields null and only the record's own
            // values are used.
            val orderTokenElement = try {
                JsonNodeParser.parse(purchase.orderToken)
            } catch (e: Throwable) {
                null
            }
            val orderTokenJsonObject = orderTokenElement?.asJsonObject()
            // A null record id is stored as 0; the title fallback reads the JSON key
            // vendor_event_name and the ticket fallback reads vendor_tickets, which differ from
            // the column names.
            return PurchaseDbo(
                purchase.id ?: 0,
                purchase.purchasedAt,
                purchase.orderNumber,
                purchase.orderUrl ?: orderTokenJsonObject?.getElement("order_url")?.asStringOrNull(),
                purchase.orderAppLink,
                purchase.quantity,
                purchase.priceAndCurrencyCode,
                purchase.price,
                purchase.currencyCode,
                purchase.orderEmail,
                purchase.paymentMethod,
                purchase.source,
                purchase.eventId,
                purchase.ticketId,
                purchase.vendorEventTitle ?: orderTokenJsonObject?.getElement("vendor_event_name")?.asStringOrNull(),
                purchase.vendorEventImageUrl ?: orderTokenJsonObject?.getElement("vendor_event_image_url")?.asStringOrNull(),
                purchase.scanCodes ?: orderTokenJsonObject?.getAsJsonArray("scan_codes")?.mapNotNull { element ->
                    val jsonObject = element.asJsonObject()
                    // Array entries that are not JSON objects are dropped by mapNotNull, so a
                    // token array of three items where one is a plain string gives two scan codes.
                    if (jsonObject == null) {
                        null
                    } else {
                        TicketPurchaseResponse.ScanCode(
                            jsonObject.getElement("image_url").asStringOrNull(),
                            jsonObject.getElement("raw_value").asStringOrNull(),
                            jsonObject.getElement("type").asStringOrNull()
                        )
                    }
                },
                purchase.orderTickets ?: orderTokenJsonObject?.getAsJsonArray("vendor_tickets")?.mapNotNull { element ->
                    val jsonObject = element.asJsonObject()
                    if (jsonObject == null) {
                        null
                    } else {
                        // A price that is missing or not readable as a number becomes 0.0 rather
                        // than null.
                        CartTicket(
                            jsonObject.getElement("id").asStringOrNull(),
                            jsonObject.getElement("ticket_type_id").asStringOrNull(),
                            jsonObject.getElement("name").asStringOrNull(),
                            jsonObject.getElement("price").toDoubleOrNull() ?: 0.0,
                            jsonObject.getElement("currency_code").asStringOrNull(),
                            jsonObject.getElement("section_map")?.asStringOrNull()
                        )
                    }
                },
                purchase.orderToken,
                uploadPending
            )
        }

    }

    /**
     * Copies every stored field in constructor order and adds the given event stub and ticket,
     * either of which may be null; the upload-pending flag is left behind.
     */
    fun toPurchase(eventStub: EventStub?, ticket: Ticket?): Purchase {
        return Purchase(id, purchasedAt, orderNumber, orderUrl, orderAppLink, quantity, priceAndCurrencyCode, price, currencyCode, orderEmail, paymentMethod, source, eventId, ticketId, vendorEventTitle, vendorEventImageUrl, scanCodes, orderTickets, orderToken, eventStub, ticket)
    }


}

/*
 * Builds a read-only summary of the ticket offer from ticketmasterCart. Seat details go into rows
 * that are already declared in the layout, and fee, tax and total rows are created in code and
 * added to the container in a fixed order. If the cart has no ticket item, the activity returns
 * COULDNT_FIND_TICKETS and finishes before it fills any row. The continue button is hidden, and
 * the postActivityFinish hook deletes the cart through cartInactivityHelper.
 */
package com.elvavik.library.ticketing.ticketmaster.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.ticketmaster.model.CartItemTicket
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterDeliveryCartItem
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterProcessingCartItem
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterTicketCartItem
import com.elvavik.library.ticketing.ticketmaster.view.PurchaseOfferDetailsRow

import java.text.NumberFormat
import java.util.Currency

import unnamed.Log2

class TicketmasterTicketOfferActivity : AbsTicketmasterActivity() {

    override fun getScreenName() = "Ticketmaster Purchase Flow - Ticket Offer Screen"
    override fun getLayoutResId() = R.layout.activity_ticketmaster_offer
    override fun getToolbarTitle(): String = getString(R.string.ticket_offer)

    override fun prepareTicketmasterActivity(savedInstanceState: Bundle?) {}

    override fun initLayout(savedInstanceState: Bundle?) {
        val rootLinearLayout = requireViewById<LinearLayout>(R.id.atpc_purchase_detail_container)
        fillSeatSummarySection(rootLinearLayout)

        val continueButton = requireViewById<Button>(R.id.atpc_continue)
        // GONE removes the button from the layout, not just from view, so this screen offers no
        // way forward.
        continueButton?.visibility = View.GONE

    }

    private fun fillSeatSummarySection(rootLinearLayout: LinearLayout) {

        // Get the reference for each row
        val sectionRow: PurchaseOfferDetailsRow = requireViewById(R.id.atpc_section)
        val rowRow: PurchaseOfferDetailsRow = requireViewById(R.id.atpc_row)
        val seatsRow: PurchaseOfferDetailsRow = requireViewById(R.id.atpc_seats)
        val descriptionRow: PurchaseOfferDetailsRow = requireViewById(R.id.atpc_description)
        val typeRow: PurchaseOfferDetailsRow = requireViewById(R.id.atpc_type)
        val ticketPriceRow: PurchaseOfferDetailsRow = requireViewById(R.id.atpc_ticket_price)
        // Only the ticket item is required; the delivery and processing items are nullable and add
        // a row only when they are present.
        val ticketCartItem: TicketmasterTicketCartItem? = ticketmasterCart.ticketCartItem
        val deliveryCartItem: TicketmasterDeliveryCartItem? = ticketmasterCart.deliveryCartItem
        val processingCartItem: TicketmasterProcessingCartItem? = ticketmasterCart.processingCartItem
        val tax = ticketmasterCart.tax

        // the summary requires the ticket cart item to work
        if (ticketCartItem == null) {
            // The missing item is logged as an exception object and does not crash the app.
            Log2.logException(Exception("cart didn't have a ticket item inside of it"))
            // COULDNT_FIND_TICKETS is a custom result code for the caller. Finishing and returning
            // here stops any row from being filled without a ticket item.
            setResult(TicketmasterFindingTicketsActivity.COULDNT_FIND_TICKETS)
            finish()
            return
        }

        // set the section value
        sectionRow.setValue(ticketCartItem.section)

        // set the row value
        if (ticketCartItem.row == null || ticketCartItem.row.trim().isEmpty()) {
            // A null row, or one that is only whitespace such as "  ", hides the row, because
            // trim() leaves it empty.
            rowRow.visibility = View.GONE
        } else {
            rowRow.setValue(ticketCartItem.row)
        }

        // setup the seats value
        if (ticketCartItem.startSeatNumber == null) {
            seatsRow.visibility = View.GONE
        } else {
            // The plural label is chosen by numberOfSeats, so 1 gives the singular form and 3
            // gives the plural form.
            seatsRow.setLabel(resources.getQuantityString(R.plurals.seats, ticketCartItem.numberOfSeats))
            if (ticketCartItem.numberOfSeats > 1) {
                // For more than one seat, the value is a range: a start of 12 and an end of 15 are
                // joined by the hyphen format string.
                seatsRow.setValue(getString(R.string.two_strings_separated_by_hyphen,
                    ticketCartItem.startSeatNumber, ticketCartItem.endSeatNumber))
            } else {
                seatsRow.setValue(ticketCartItem.startSeatNumber)
            }
        }

        // setup the description of all the areas
        val stringBuilder = StringBuilder()
        // Area descriptions are joined by newlines with none at the end, so areas A, B, C give
        // "A\nB\nC" and an empty list gives "".
        for ((i, ticketmasterCartItemArea) in ticketCartItem.areas.withIndex()) {
            stringBuilder.append(ticketmasterCartItemArea.description)
            if (i != ticketCartItem.areas.size - 1) {
                stringBuilder.append("\n")
            }
        }
        descriptionRow.setValue(stringBuilder.toString())

        // setup type of ticket
        typeRow.setValue(resources.getQuantityString(R.plurals.tickets, ticketCartItem.tickets.size))

        // ticket price
        val firstTicketCartItem = ticketCartItem.tickets[0] as CartItemTicket

        // create number format for the currency
        val currencyFormat = NumberFormat.getCurrencyInstance()
        // The cart's currency code replaces the locale's default currency while keeping the
        // locale's number layout; Currency.getInstance throws IllegalArgumentException for a code
        // it does not know.
        currencyFormat.currency = Currency.getInstance(ticketmasterCart.currencyCode)

        ticketPriceRow.setValue(firstTicketCartItem.getCharge(this, currencyFormat,"face_value"))

        // facility charge
        if (firstTicketCartItem.hasCharge("facility")) {
            val row =  PurchaseOfferDetailsRow(this)
            row.setLabel(getString(R.string.facility_charge))
            row.setValue(firstTicketCartItem.getCharge(this, currencyFormat, "facility"))
            rootLinearLayout.addView(row)
        }

        // service fee
        if (firstTicketCartItem.hasCharge("service")) {
            val row =  PurchaseOfferDetailsRow(this)
            row.setLabel(getString(R.string.service_fee))
            row.setValue(firstTicketCartItem.getCharge(this, currencyFormat, "service"))
            rootLinearLayout.addView(row)
        }

        // delivery fee
        if (deliveryCartItem != null) {
            val row =  PurchaseOfferDetailsRow(this)
            row.setLabel(getString(R.string.delivery_fee))
            // The delivery fee shows the delivery item's grand amount, formatted in the cart
            // currency.
            row.setValue(currencyFormat.format(deliveryCartItem.grand))
            rootLinearLayout.addView(row)
        }

        // processing fee from cart
        if (processingCartItem != null) {
            val processingFeeRow = PurchaseOfferDetailsRow(this)
            processingFeeRow.setLabel(getString(R.string.processing_fee))
            processingFeeRow.setValue(currencyFormat.format(processingCartItem.grand))
            rootLinearLayout.addView(processingFeeRow)
        }

        // local tax fee
        val taxRow = PurchaseOfferDetailsRow(this)
        taxRow.setLabel(getString(R.string.local_tax))
        taxRow.setValue(currencyFormat.format(tax))
        rootLinearLayout.addView(taxRow)

        // grand total
        val endTotalRow =  PurchaseOfferDetailsRow(this)
        // The last row is highlighted in bit_teal and shows the cart's own grand value, not a sum
        // of the rows above it.
        endTotalRow.setTextColor(ContextCompat.getColor(context, R.color.bit_teal))
        endTotalRow.setLabel(getString(R.string.subtotal))
        endTotalRow.setValue(currencyFormat.format(ticketmasterCart.grand))
        rootLinearLayout.addView(endTotalRow)
    }

    override fun postActivityFinish() {
        // This deletes the cart whose contents this screen displayed.
        cartInactivityHelper.deleteCart()
    }

    companion object {
        const val FROM_FINAL_CONFIRMATION = "from_final_confirm"
    }
}

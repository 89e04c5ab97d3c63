/*
 * Shows the cart's shipping options as a vertical list and returns the one the user taps to the
 * calling activity. The adapter gets the cart's currency code and allShippingOptions, and a tap
 * reports only a position, which is mapped back into that same list. A selection finishes the
 * activity with RESULT_OK and the chosen item, and back navigation finishes it with
 * RESULT_CANCELED.
 */
package com.elvavik.library.ticketing.ticketmaster.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.ticketmaster.adapter.DeliveryMethodsAdapter
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterDeliveryCartItem

class TicketmasterPurchaseFlowDeliveryMethodActivity : AbsTicketmasterActivity() {

    override fun getScreenName() = "Ticketmaster Purchase Flow - Select Delivery Method"
    override fun getLayoutResId() = R.layout.activity_purchase_flow_list
    override fun getToolbarTitle(): String = getString(R.string.select_delivery_method)

    override fun prepareTicketmasterActivity(savedInstanceState: Bundle?) { }

    override fun initLayout(savedInstanceState: Bundle?) {
        val recyclerView: RecyclerView = requireViewById(R.id.apm_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = DeliveryMethodsAdapter(ticketmasterCart.currencyCode, ticketmasterCart.allShippingOptions)
        adapter.setOnClickAtIndexListener { position: Int ->
            val deliveryCartItem: TicketmasterDeliveryCartItem = ticketmasterCart.allShippingOptions[position]
            onDeliveryMethodSelected(deliveryCartItem)
        }
        recyclerView.adapter = adapter
    }

    private fun onDeliveryMethodSelected(deliveryCartItem: TicketmasterDeliveryCartItem) {
        // send the selected item back to previous activity
        val intent = Intent()
        // The caller reads the chosen item back under the key "delivery_method".
        intent.putExtra("delivery_method", deliveryCartItem)
        // The result has to be set before finish() so that it reaches the caller.
        setResult(Activity.RESULT_OK, intent)
        goingToPreviousActivity()
        finish()
    }

    override fun onBackPressed() {
        // This is set before super.onBackPressed(), which closes the screen, so the caller gets a
        // cancel and no item.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }
}

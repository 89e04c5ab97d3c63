/*
 * Shows the areas in a Ticketmaster event's offers as a list and returns the user's pick to the
 * screen that started it for a result. Its inputs arrive as intent extras that are read lazily, so
 * each one is parsed on first access rather than when the activity is built. initLayout sets the
 * title, hides the seat map and wires an AreaListAdapter. The adapter's listener either reports
 * "best available" or returns the chosen Area, and in both cases the activity finishes.
 * createIntent is the entry point and must write the same keys that the delegates read.
 */
package com.elvavik.library.ticketing.ticketmaster.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elvavik.library.core.base.BaseKotlinActivity
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.ticketmaster.adapter.AreaListAdapter
import com.elvavik.library.ticketing.ticketmaster.model.Area
import com.elvavik.library.ticketing.ticketmaster.model.Price
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffer
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers

class TicketmasterAreaSelectionActivity : BaseKotlinActivity() {

    /**
     * Null when the starter passed no title, in which case getToolbarTitle returns null as well.
     */
    private val eventTitle by lazyIntentExtraString(EVENT_TITLE)
    /**
     * Null when the extra is absent, and the adapter then gets an empty area list below.
     */
    private val ticketmasterOffers by lazyIntentExtraParcelable<TicketmasterOffers>(EVENT_OFFERS)
    private val selectedPrice by lazyIntentExtraParcelable<Price>(SELECTED_PRICE)
    private val availableAreas by lazyIntentExtraParcelableListNonNull<Area>(AVAILABLE_AREAS)
    private val selectedTicket by lazyIntentExtraParcelable<TicketmasterOffer>(SELECTED_OFFER)

    override fun getLayoutResId() = R.layout.activity_ticketmaster_area_selection

    override fun doesntNeedCredentials() = true

    override fun getToolbarTitle() = eventTitle

    override fun prepareActivity(savedInstanceState: Bundle?) {

    }

    override fun initLayout(savedInstanceState: Bundle?) {
        val toolbarTitle: TextView = requireViewById(R.id.tt_title)
        toolbarTitle.text = getToolbarTitle()

        val seatMap: ImageView = requireViewById(R.id.atas_map)
        // The image is capped at half the screen height before being hidden, for example 1000 px
        // on a 2000 px tall screen, so the cap only matters if something later makes the map
        // visible.
        seatMap.maxHeight = screenSize.y / 2
        seatMap.visibility = View.GONE

        val areaList: RecyclerView = requireViewById(R.id.atas_area_list)
        areaList.layoutManager = LinearLayoutManager(this)

        // The rows come from ticketmasterOffers.areas, not from availableAreas, and the price, the
        // offers and the chosen ticket are passed through to the adapter as well.
        val areaListAdapter = AreaListAdapter(this, ticketmasterOffers?.areas ?: emptyList(), selectedPrice, ticketmasterOffers, selectedTicket)
        areaListAdapter.setListener(object : AreaListAdapter.OnItemClickedListener {

            override fun onBestAvailableClicked() {
                val resultData = Intent()
                // BEST_AVAILABLE_SELECTED carries no area extra, so the caller can tell it apart
                // from an area choice only by the result code.
                setResult(TicketmasterTicketSelectionActivity.BEST_AVAILABLE_SELECTED, resultData)
                finish()
            }

            override fun onItemClicked(area: Area) {
                val resultData = Intent()
                // The chosen area is returned under SELECTED_AREA together with AREA_SELECTED;
                // the caller reads it back with the same key.
                resultData.putExtra(SELECTED_AREA, area)
                setResult(TicketmasterTicketSelectionActivity.AREA_SELECTED, resultData)
                finish()
            }
        })
        areaList.adapter = areaListAdapter
    }

    override fun getScreenName() = "Ticketmaster Purchase Flow - Area Selection Screen"

    companion object {

        /**
         * These keys are shared by createIntent, the delegates above and the caller, which reads
         * SELECTED_AREA back from the result Intent.
         */
        const val EVENT_TITLE = "event_title"

        const val EVENT_OFFERS = "event_offers"
        const val SELECTED_PRICE = "selected_price"
        const val AVAILABLE_AREAS = "available_areas"
        const val SELECTED_OFFER = "selected_ticket"
        const val SELECTED_AREA = "selected_area"

        @JvmStatic
        fun createIntent(context: Context,
                         eventTitle: String?,
                         eventOffers: TicketmasterOffers,
                         selectedPrice: Price?,
                         selectedTicketOffer: TicketmasterOffer?,
                         bitBundle: BitBundle?): Intent {
            // The price and the offer may be null, and a null extra reads back as null through the
            // delegates. The bitBundle extras are added last, so any key in them that matches one
            // set above replaces that value.
            return Intent(context, TicketmasterAreaSelectionActivity::class.java).apply {
                putExtra(EVENT_TITLE, eventTitle)
                putExtra(EVENT_OFFERS, eventOffers)
                putExtra(SELECTED_PRICE, selectedPrice)
                putExtra(SELECTED_OFFER, selectedTicketOffer)
                bitBundle?.let { putExtras(it.toBundle()) }
            }
        }
    }
}

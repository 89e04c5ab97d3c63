/*
 * Shows the tickets offered for the event after the quantity step, with a header built from the
 * checkout view model's vendor event info. The header gets the event title, location, time and
 * image, plus a vendor banner for most vendors. The list is filled once from the event's tickets,
 * and the count chosen earlier drives both the toolbar title and the adapter.
 */
package com.elvavik.library.ticketing.third_party.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.navigation.NavDirections

import com.elvavik.library.core.image.ImageLoader
import com.elvavik.library.core.model.checkout.CheckoutEventTicket
import com.elvavik.library.core.util.DateFormatUtil
import com.elvavik.library.core.util.kotlin.android.view.setGone
import com.elvavik.library.core.util.kotlin.android.view.setTextOrGone
import com.elvavik.library.core.util.kotlin.createLazy
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.databinding.TicketingRFragmentCheckoutTicketsBinding
import com.elvavik.library.ticketing.third_party.adapter.TicketsAdapter

class CheckoutTicketsFragment : AbsCheckoutFlowFragment<TicketingRFragmentCheckoutTicketsBinding>() {

    /**
     * The adapter is given the activity and the count chosen on the quantity step.
     */
    private val adapter by createLazy {
        TicketsAdapter(baseActivity, checkoutViewModel.currentQuantity)
    }

    /**
     * Puts the chosen count into the looking-for string, so a count of 3 is shown inside that
     * sentence.
     */
    override fun getToolbarTitle(): String? {
        return getString(R.string.looking_for_number_tickets, checkoutViewModel.currentQuantity)
    }

    override fun getScreenName() = "Third Party Ticketing - Tickets Screen"

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = TicketingRFragmentCheckoutTicketsBinding.inflate(inflater, container, false)

    override fun initLayout(binding: TicketingRFragmentCheckoutTicketsBinding, savedInstanceState: Bundle?) {
        super.initLayout(binding, savedInstanceState)

        val vendorInfo = checkoutViewModel.vendorEventInfo

        binding.checkoutToolbar.apply {
            titleTextView.text = vendorInfo.eventInformation.title
            subtitleTextView.setTextOrGone(vendorInfo.eventInformation.venueInfo?.formattedSingleLineLocation())
            detailsTextView.text = DateFormatUtil.formatDateTime(vendorInfo.eventInformation.datetime, "MMM d - h:mm a")
            // The same event image loads twice: blurred, center-cropped and cross-faded as the
            // backdrop, and unchanged in the foreground image view.
            ImageLoader.load(backgroundImageView, vendorInfo.eventInformation.imageUrl) {
                blur()
                centerCrop()
                crossFade()
            }
            ImageLoader.load(imageView, vendorInfo.eventInformation.imageUrl)
            // Every vendor except the one in this comparison gets a visible banner in its own
            // color with its logo fitted inside; for that vendor the banner is hidden.
            if (checkoutViewModel.vendor != "bandsintownlive") {
                vendorBannerBackground.setGone(false)
                // parseColor throws IllegalArgumentException when bannerColor is not a color
                // string it accepts, such as #RRGGBB.
                vendorBannerBackground.setBackgroundColor(Color.parseColor(vendorInfo.vendorInformation.bannerColor))
                ImageLoader.load(vendorIcon, vendorInfo.vendorInformation.logo) {
                    fitCenter()
                }
            } else {
                vendorBannerBackground.setGone(true)
            }
        }

        binding.recyclerView.adapter = adapter
        // A null ticket list is shown as an empty list, so the screen opens with no rows instead
        // of failing.
        adapter.setItems(checkoutViewModel.vendorEventInfo.eventInformation.tickets.orEmpty())

        adapter.setTicketClickedListener(object : TicketsAdapter.OnTicketClickedListener {
            override fun onTicketClicked(ticket: CheckoutEventTicket?) {
                // Ticket clicks are ignored
            }
        })
    }

    companion object {
        fun createDirections(): NavDirections = throw NotImplementedError()
    }
}

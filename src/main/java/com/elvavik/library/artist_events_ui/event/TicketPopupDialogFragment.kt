/*
 * A dialog fragment that shows one promoted ticket in a popup card. newInstance puts the ticket
 * and title into the arguments, which are read lazily, and keeps the callback in a field.
 * PopupCardController builds the dialog, observes the lifecycle and attaches the container and
 * card views. A ticket click is tracked in analytics and forwarded to the callback; the close
 * button dismisses.
 */
package com.elvavik.library.artist_events_ui.event

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.elvavik.R
import com.elvavik.library.core.model.Ticket

import unnamed.AnalyticsEvents
import unnamed.BaseDialogFragment
import unnamed.PopupCardController
import unnamed.ResultCallback2

class TicketPopupDialogFragment : BaseDialogFragment() {
    private val ticketLazy by lazy { readTicketArgument() }
    private val titleLazy by lazy { readTitleArgument() }
    private val dialogHelper = PopupCardController(PopupCardController.PopupStyle.POPUP)
    /**
     * Held only in memory, not in the arguments. When it is null, clicks are still tracked but
     * nothing is forwarded.
     */
    private var ticketListener: ResultCallback2? = null

    companion object {
        fun newInstance(ticket: Ticket, title: String, callback: ResultCallback2): TicketPopupDialogFragment {
            val fragment = TicketPopupDialogFragment()
            val args = Bundle()
            args.putParcelable("ticket", ticket)
            args.putString("title", title)
            fragment.arguments = args
            fragment.ticketListener = callback
            return fragment
        }
    }

    /**
     * API 33 and above use the typed getParcelable overload; older versions fall back to the
     * deprecated untyped one.
     */
    private fun readTicketArgument() =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            @Suppress("DEPRECATION")
            safeRequireArguments().getParcelable("ticket")
        } else {
            safeRequireArguments().getParcelable("ticket", Ticket::class.java)
        }

    private fun readTitleArgument(): String? = safeRequireArguments().getString("title")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogHelper.observeLifecycle(this)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return dialogHelper.createDialog(this, null)
    }

    override fun getLayoutResId(): Int = R.layout.ticket_popup_dialog

    override fun getScreenName(): String = "Featured Ticket Popup Screen"

    override fun initLayout(savedInstanceState: Bundle?) {
        val dialog = requireViewById(R.id.promotedTicketView) as PromotedTicketDialogView
        // The !! operators throw if either argument is missing, so newInstance must be used to
        // create the fragment.
        dialog.bind(getTicket()!!, getTitleText()!!)
        dialog.setTicketClickListener { handleTicketClick(it as Ticket) }

        requireViewById(R.id.popupCloseButton).setOnClickListener { onCloseClicked() }

        // The container and card casts throw if the layout uses other view types for these ids.
        dialogHelper.attachSpace(
            this,
            requireViewById(R.id.popupContainer) as ConstraintLayout,
            requireViewById(R.id.popupCard) as CardView
        )
    }

    private fun handleTicketClick(ticket: Ticket) {
        analyticsHelper.track(AnalyticsEvents.TicketEvents.ticketClick(ticket.externalTicketVendorName))
        ticketListener?.onResult(ticket)
    }

    fun getTicket(): Ticket? = ticketLazy

    private fun getTitleText(): String? = titleLazy

    private fun onCloseClicked() {
        dismiss()
    }
}

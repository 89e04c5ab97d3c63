package com.elvavik.library.artist_events_ui.event

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View

import com.elvavik.library.core.model.Ticket

import unnamed.AnalyticsEvents
import unnamed.BaseDialogFragment
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.PopupCardController
import unnamed.ResultCallback2

class TicketPopupDialogFragment : BaseDialogFragment() {
    /**
     * Lazy, so the arguments are read on first access rather than at construction.
     */
    private val ticketLazy by lazy { readTicketArgument() }
    private val titleLazy by lazy { readTitleArgument() }
    private val dialogHelper = PopupCardController(PopupCardController.PopupStyle.POPUP)
    /**
     * Kept only in memory, not in the arguments. A fragment recreated by the system has no
     * callback, and ticket clicks then only track analytics.
     */
    private var ticketListener: ResultCallback2<Ticket>? = null

    companion object {
        fun newInstance(ticket: Ticket, title: String, callback: ResultCallback2<Ticket>): TicketPopupDialogFragment {
            val fragment = TicketPopupDialogFragment()
            val args = Bundle()
            args.putParcelable("ticket", ticket)
            args.putString("title", title)
            fragment.arguments = args
            fragment.ticketListener = callback
            return fragment
        }
    }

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

    override fun getLayoutResId(): Int = LayoutRes.ticketPopupDialog

    override fun getScreenName(): String = "Featured Ticket Popup Screen"

    override fun initLayout(savedInstanceState: Bundle?) {
        val dialog = requireViewById<PromotedTicketDialogView>(IdRes.promotedTicketView)
        // Throws if either argument is absent; newInstance always sets both.
        dialog.bind(getTicket()!!, getTitleText()!!)
        dialog.setTicketClickListener { handleTicketClick(it) }

        requireViewById<View>(IdRes.popupCloseButton).setOnClickListener { onCloseClicked() }

        dialogHelper.attachSpace(
            baseDialogFragment = this,
            parent = requireViewById(IdRes.popupContainer),
            card = requireViewById(IdRes.popupCard)
        )
    }

    private fun handleTicketClick(ticket: Ticket) {
        analyticsHelper.track(AnalyticsEvents.TicketEvents.ticketClick(ticket.externalTicketVendorName))
        ticketListener?.onResult(ticket)
    }

    fun getTicket(): Ticket? = ticketLazy

    private fun getTitleText(): String? = titleLazy

    private fun onCloseClicked() {
        Z()
    }
}

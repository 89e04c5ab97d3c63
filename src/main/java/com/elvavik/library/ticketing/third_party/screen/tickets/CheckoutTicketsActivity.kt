/*
 * Runs the ticket-picking step of a checkout flow. The activity reads a checkout bundle from its
 * launch intent, builds the view model from it through an injected factory, and draws the Compose
 * screen from that view model's state flow. A ticket pick goes through onTicketSelected, which
 * sends it straight to the view model or, for anonymous credentials, first runs a login prompt.
 * The view model answers with navigation events, which become starting the confirmation activity,
 * opening a URL and finishing, or going back. Result codes that come back either pass up to the
 * caller or show a single timeout dialog kept in timeoutDialog.
 */
package com.elvavik.library.ticketing.third_party.screen.tickets

import android.app.AlertDialog
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat

import com.elvavik.library.core.model.checkout.CartResponse
import com.elvavik.library.core.model.checkout.CheckoutEventTicket
import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.core.util.kotlin.android.injectViewModel
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.third_party.screen.confirmation.TicketingConfirmationActivity

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import unnamed.ActionConfig

import unnamed.LinkOpener
import com.elvavik.library.core.util.Logger
import unnamed.ToastUtils

import unnamed.ConfirmationDialogs

@AndroidEntryPoint
class CheckoutTicketsActivity : Hilt_CheckoutTicketsActivity<CheckoutTicketsScreenState, CheckoutTicketsScreenNavActions>() {

    companion object {
        private val TAG = CheckoutTicketsActivity::class.java.simpleName

        @JvmStatic
        fun createIntent(context: Context, ticketBundle: CheckoutFlowBundleData, bitBundle: BitBundle?) =
            Intent(context, CheckoutTicketsActivity::class.java).also {
                // The key must match the one the viewModel delegate reads, or that read gets null
                // and the !! throws.
                it.putExtra("ticket_flow_bundle_data", ticketBundle)
                // When present, the BitBundle's keys are merged flat into the same extras, next to
                // the ticket bundle key.
                bitBundle?.let { bundle -> it.putExtras(bundle.toBundle()) }
            }
    }

    override val viewModel: CheckoutTicketSelectionViewModel by injectViewModel {
        // The !! throws if the activity was started without this extra. Reading the lateinit
        // factory here also requires Hilt injection to have run first, otherwise an
        // UninitializedPropertyAccessException is thrown.
        val ticketBundleData = intent.getParcelableExtra<CheckoutFlowBundleData>("ticket_flow_bundle_data")!!
        checkoutTicketSelectionViewModelFactory.create(ticketBundleData, null)
    }

    @Inject
    lateinit var checkoutTicketSelectionViewModelFactory: CheckoutTicketSelectionViewModel.InjectorFactory

    /**
     * Holds at most one timeout dialog: a new result dismisses the current one before showing
     * another, and the dialog's button clears the field.
     */
    private var timeoutDialog: AlertDialog? = null

    override fun getScreenName(): String = "Third Party Ticketing - Tickets Screen"

    @Composable
    override fun ComposeScreenView() {
        // collectAsState recomposes the screen each time stateFlow emits, so all five values below
        // come from the same state snapshot.
        val state by viewModel.stateFlow.collectAsState()
        val eventDetails = state.eventInfo
        val vendorDetails = state.vendorInfo
        val quantity = state.quantity
        val allowedQuantities = state.allowedQuantities

        CheckoutTicketsScreen(
            eventDetails = eventDetails,
            vendorDetails = vendorDetails,
            onTicketSelected = this::onTicketSelected,
            showQuantityMismatch = { ToastUtils.show(this, R.string.quantity_mismatch) },
            quantities = allowedQuantities,
            selectedQuantity = quantity,
            onSelectedQuantityChanged = viewModel::onQuantityChanged,
            onBackPressed = onBackPressedDispatcher::onBackPressed
        )
    }

    override fun onNavigationEvent(destination: CheckoutTicketsScreenNavActions) {
        when (destination) {
            is CheckoutTicketsScreenNavActions.ConfirmCart -> {
                continueToConfirmation(destination.cart, destination.bundle)
            }
            is CheckoutTicketsScreenNavActions.TicketWebView -> {
                openUrlBecauseOfError(destination.url)
                // finish() removes this screen from the back stack after handing the link off.
                finish()
            }
            is CheckoutTicketsScreenNavActions.ErrorGoBack -> onBackPressedDispatcher.onBackPressed()
        }
    }

    /* Internal */

    internal fun onTicketSelected(ticket: CheckoutEventTicket) {
        // For anonymous users the pick only reaches the view model from the login callback, and
        // only when the result is successful, so a skipped or failed login drops it.
        if (Credentials.getCurrent().isAnonymous()) {
            promptUserToLoginBeforePurchasing(ticket)
        } else {
            viewModel.onTicketsSelected(ticket)
        }
    }

    /* Private */

    private fun continueToConfirmation(cart: CartResponse, ticketBundle: CheckoutFlowBundleData) =
        ActivityCompat.startActivityForResult(
            this,
            TicketingConfirmationActivity.createIntent(this, cart, ticketBundle, generatedBitBundle()),
            1,
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_from_right, R.anim.shrink_into_background).toBundle()
        )

    private fun openUrlBecauseOfError(url: String) {
        Logger.debug(TAG, "opening ticket url", url)
        LinkOpener.openUrl(context, url)
    }

    private fun promptUserToLoginBeforePurchasing(ticket: CheckoutEventTicket) =
        viewModel.ticketingActions.onActionRequiresLogin(
            this, generatedBitBundle(),
            ActionConfig(null)
                .setActivityBarrier(ActionConfig.Requirement.FORCED_ACTIVITY_BARRIER)
                .setShowPolicy(ActionConfig.Requirement.SKIPPABLE)
                .setName(getString(R.string.login_now_to_speed_up_ticket_process_upsell_text))
                .setMessage(getString(R.string.login_now_to_speed_up_ticket_process_upsell_text))
                .setImageUrl(viewModel.checkoutBundle.eventStub.mediaImageUrl)
                .setOnResult { result ->
                    if (result.isSuccessful) {
                        viewModel.onTicketsSelected(ticket)
                    }
                }
        )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The switch is on resultCode, not requestCode, so these codes act no matter which started
        // activity returned them.
        when (resultCode) {
            101 -> {
                // Code 101 is passed unchanged to this activity's caller before it closes.
                setResult(resultCode)
                finish()
            }
            // 987: session ended through inactivity, 758: cart expired
            758, 987 -> {
                timeoutDialog?.dismiss()
                // Both codes share the session_expired title, and only the message differs: 987
                // shows inactivity_msg and any other code here (758) shows cart_expired_msg.
                timeoutDialog = ConfirmationDialogs.createAcknowledgeDialog(this, R.string.session_expired,
                    if (resultCode == 987) R.string.inactivity_msg else R.string.cart_expired_msg,
                    { dialog, _ ->
                        dialog.dismiss()
                        // Clearing the field stops a later result from dismissing a dialog that is
                        // already closed.
                        timeoutDialog = null
                    }).show()
            }
        }
    }
}

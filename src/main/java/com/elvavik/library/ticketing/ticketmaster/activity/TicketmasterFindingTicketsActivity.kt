/*
 * Shows a pulsing ticket placeholder while a view model requests tickets, then either moves on to
 * the final confirmation screen or finishes with an error result. initLayout subscribes to the
 * view model's cart and error streams before it starts the request, so the request's outcome
 * already has a listener when it arrives. A cart launches the confirmation screen for a result,
 * and whatever result that screen ends with is passed on to this activity's own caller. An error
 * sets a result code chosen from the error body, and then the activity finishes.
 */
package com.elvavik.library.ticketing.ticketmaster.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import unnamed.ApiError
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.ticketmaster.model.TicketRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmEventInformation
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation
import com.elvavik.library.ticketing.ticketmaster.net.retrofit.TicketmasterErrorCodes
import com.google.gson.JsonParser

import dagger.hilt.android.AndroidEntryPoint

import unnamed.JsonUtils
import unnamed.ActivityLauncher
import unnamed.Log2

@AndroidEntryPoint
class TicketmasterFindingTicketsActivity : Hilt_TicketmasterFindingTicketsActivity() {

    private val eventInfo by lazyIntentExtraParcelableNonNull<TmEventInformation>("ticketmaster_event_info")
    private val vendorInfo by lazyIntentExtraParcelableNonNull<TmVendorInformation>("ticketmaster_vendor_info")
    private val ticketRequest by lazyIntentExtraParcelableNonNull<TicketRequest>(TICKET_REQUEST)
    /**
     * When the extras are missing, the event and ticket ids fall back to -1 and the festival id to
     * 0. All three are only forwarded to the confirmation screen.
     */
    private val bitEventId by lazyIntentExtraInt("event_id", -1)
    private val bitTicketId by lazyIntentExtraInt("ticket_id", -1)
    private val bitFestivalId by lazyIntentExtraInt("festival_id", 0)
    private val captchaToken by lazyIntentExtraString("token")
    private val isAmexPresale by lazyIntentExtraBool("amex_presale", false)

    override fun getLayoutResId() = R.layout.activity_finding_tickets

    override fun doesntNeedCredentials() = true

    override fun getToolbarTitle() = eventInfo.title

    override fun getScreenName() = "Ticketmaster Purchase Flow - Finding Tickets Screen"

    override fun prepareActivity(savedInstanceState: Bundle?) {
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        val fullTicketView: View = requireViewById(R.id.full_ticket)
        handleAnimation(fullTicketView)

        requireViewById<TextView>(R.id.tt_title).text = getToolbarTitle()

        // ViewModelProvider returns the same instance after a configuration change, so a recreated
        // activity subscribes to the relays of a request that may still be running.
        val findingTicketViewModel = ViewModelProvider(this).get(TicketmasterFindingTicketsViewModel::class.java)
        disposablesForOnDestroy.add(findingTicketViewModel.observeCart()
                .subscribe { cart -> nextStep(cart) }
        )

        disposablesForOnDestroy.add(findingTicketViewModel.observeErrors()
                .subscribe { errors ->
                    onTicketRequestFailed(errors)
                })

        // The view model is kept across configuration changes, so the request is only made once.
        if (lastNonConfigurationInstance == null) {
            findingTicketViewModel.makeTicketRequest(eventInfo.ids, vendorInfo, ticketRequest, captchaToken)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log2.logDebug(TAG, "result code is", resultCode)
        // requestCode is not checked, so any result that reaches this activity, not just one from
        // request code 1, is copied as its own result without the data Intent, and the screen
        // closes.
        setResult(resultCode)
        finish()
    }

    private fun handleAnimation(fullTicketView: View) {
        // The view starts fully transparent so that nothing shows during the 750 ms start delay.
        fullTicketView.alpha = 0f
        // The alpha fades from 0 to 1 over 1250 ms, reverses back out and repeats without end.
        val anim = ObjectAnimator.ofFloat(fullTicketView, "alpha", 0f, 1f)
        anim.startDelay = 750
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        anim.duration = 1250
        anim.start()
    }

    private fun nextStep(cart: TicketmasterCart) {
        // The resale flag comes from the ticket request, and the BitBundle is rebuilt from this
        // activity's own intent so that extras merged in by the starter travel on to the next
        // screen.
        val intent = TicketmasterPurchaseFlowFinalConfirmationActivity.createIntent(
                this,
                eventInfo,
                vendorInfo,
                cart,
                bitEventId,
                bitTicketId,
                bitFestivalId,
                isAmexPresale,
                ticketRequest.resale,
                BitBundle.fromIntent(this.intent))
        // This is the only launch from this screen, and its result is handled in onActivityResult.
        ActivityLauncher.startForResult(this, intent, 1)
    }

    private fun onTicketRequestFailed(errors: ApiError) {
        // This default result stays whenever the body is missing or is not JSON, has no "error"
        // object, or carries a code that the when below does not match.
        setResult(COULDNT_FIND_TICKETS)

        errors.errorMessage?.apply {
            try {
                // The body is expected in the form {"error":{"code":404,"message":"..."}}.
                // parseString throws on malformed text, and the catch below logs that exception.
                val jsonRoot = JsonUtils.asJsonObjectOrNull(JsonParser.parseString(this))
                if (jsonRoot?.has("error") == true) {
                    val error = JsonUtils.getJsonObject(jsonRoot, "error")
                    // A missing or non-integer code gives null, which matches no branch of the
                    // when.
                    val code = error?.getAsJsonPrimitive("code")?.let { JsonUtils.asIntOrNull(it) }
                    val message = error?.get("message")?.let { JsonUtils.asStringOrNull(it) }

                    when (code) {
                        // NO_INVENTORY_FOUND is handed back to the caller unchanged as the result
                        // code.
                        TicketmasterErrorCodes.NO_INVENTORY_FOUND -> setResult(TicketmasterErrorCodes.NO_INVENTORY_FOUND)
                        // A 404 becomes NOT_TRANSACTABLE_IN_APP only with this exact message; any
                        // other 404 keeps the default result.
                        404 -> if ("Event does not contain e-ticket delivery" == message) {
                            setResult(TicketmasterErrorCodes.NOT_TRANSACTABLE_IN_APP)
                        }
                    }
                }
            } catch (e: Exception) {
                Log2.logException(e)
            }
        }

        // The activity finishes on every path, including after a caught parse exception.
        finish()
    }

    companion object {

        private val TAG = TicketmasterFindingTicketsActivity::class.java.simpleName

        /**
         * Result code for a failed lookup that has no more specific error.
         */
        const val COULDNT_FIND_TICKETS = 4098
        const val TICKET_REQUEST = "ticket_request"

        @JvmStatic
        fun createIntent(context: Context, event: TmEventInformation,
                         vendor: TmVendorInformation,
                         ticketRequest: TicketRequest,
                         eventId: Int,
                         ticketId: Int,
                         festivalId: Int,
                         token: String?,
                         isAmexTicket: Boolean,
                         bitBundle: BitBundle?): Intent {
            // These keys must match the literal keys the delegates read. The bitBundle extras are
            // added last and replace any matching key set above.
            return Intent(context, TicketmasterFindingTicketsActivity::class.java).apply {
                putExtra("ticketmaster_event_info", event)
                putExtra("ticketmaster_vendor_info", vendor)
                putExtra(TICKET_REQUEST, ticketRequest)
                putExtra("event_id", eventId)
                putExtra("ticket_id", ticketId)
                putExtra("festival_id", festivalId)
                putExtra("token", token)
                putExtra("amex_presale", isAmexTicket)

                bitBundle?.let { putExtras(it.toBundle()) }
            }
        }
    }
}

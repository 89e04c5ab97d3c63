/*
 * Shows one past purchase on a Compose screen and turns its taps into external links. createIntent
 * puts the purchase, a from-flow flag and an optional extra bundle into the launch intent. The
 * view model factory later reads the purchase back from that intent, and the screen draws whatever
 * state the view model's flow emits. Each click callback gets a link or uri, mostly from the view
 * model, and hands it to a link opener or an activity start. Leaving with back shows a hint toast
 * only when the screen was opened from the flow.
 */
package com.elvavik.library.ticketing.purchase

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.IntentCompat
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.elvavik.library.core.compose.AppTheme
import com.elvavik.library.core.model.Purchase
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.ticketing.R
import dagger.hilt.android.AndroidEntryPoint
import com.elvavik.library.core.util.EventLinks
import javax.inject.Inject
import com.elvavik.library.ticketing.util.TicketmasterApps
import unnamed.LinkOpener
import unnamed.Log2
import unnamed.ToastUtils

@AndroidEntryPoint
class PastPurchaseActivity : Hilt_PastPurchaseActivity() {
    companion object {

        private val TAG = PastPurchaseActivity::class.java.simpleName

        private const val FROM_FLOW = "from_flow"
        private const val PURCHASE = "purchase"

        /**
         * Callers should build the intent here so the extras keys match what fromFlow and the view
         * model factory read; a null bitBundle adds nothing.
         */
        @JvmStatic
        fun createIntent(context: Context, purchase: Purchase, fromFlow: Boolean, bitBundle: BitBundle?): Intent {
            return Intent(context, PastPurchaseActivity::class.java).apply {
                putExtra(PURCHASE, purchase)
                putExtra(FROM_FLOW, fromFlow)
                // Its entries are merged into the same extras, so a key equal to "purchase" or
                // "from_flow" would overwrite those values.
                bitBundle?.let { putExtras(it.toBundle()) }
            }
        }
    }

    /**
     * Lazy so the intent is read only when first needed; a missing extra reads as false.
     */
    private val fromFlow: Boolean by lazy { intent.getBooleanExtra(FROM_FLOW, false) }

    override fun getScreenName(): String = "Purchased Ticket Screen"

    @Inject
    lateinit var pastPurchaseViewModelFactory: PastPurchasesViewModel.InjectorFactory

    // The view model is built by the injected factory from the purchase passed in the intent.
    private val purchasesViewModel: PastPurchasesViewModel by viewModels(
        factoryProducer = {
            val extras = intent.extras
            object : AbstractSavedStateViewModelFactory(this@PastPurchaseActivity, extras) {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                    // The intent must carry a Purchase under this key, otherwise the !! throws
                    // when the view model is first created.
                    val purchase: Purchase by lazy { IntentCompat.getParcelableExtra(intent, PURCHASE, Purchase::class.java)!! }
                    // The result is cast to T without checking modelClass.
                    return pastPurchaseViewModelFactory.create(purchase) as T
                }
            }
        }
    )

    @Composable
    override fun ComposeScreenView() {
        // The screen recomposes on every new state the view model emits.
        val state by purchasesViewModel.stateFlow.collectAsState()

        AppTheme {
            PastPurchaseScreenView(
                purchase = state.purchase,
                eventStub = state.getEvent(),
                scanCodes = state.scanCode,
                onBackPressed = onBackPressedDispatcher::onBackPressed,
                onOpenBitEventInApp = ::openBitEvent,
                onViewUrl = { url -> url?.let(::openUrl) },
                onViewTicketmasterTicket = ::openTicketmasterLink,
                onOpenBitWebsite = ::openBitWebsite,
                onHeaderClick = ::openBitEvent,
                onOpenBitEventOnAppleTv = ::openAppleTv,
                onOpenSupportLink = { openUrl("http://help.example/") }
            )
        }
    }

    override fun onBackPressed() {
        // Super runs first, so back navigation happens whether or not the toast is shown.
        super.onBackPressed()
        if (fromFlow) {
            ToastUtils.show(this@PastPurchaseActivity, R.string.view_all_past_purchases_under_settings)
        }
    }

    /**
     * run makes the view model the receiver, so the link getters here and below are its members.
     */
    private fun openAppleTv() = purchasesViewModel.run { LinkOpener.openUrl(this@PastPurchaseActivity, getAppleTvLink().toString()) }

    private fun openBitEvent() = purchasesViewModel.run { EventLinks.openUri(this@PastPurchaseActivity, getEventLinkUri()) }

    private fun openBitWebsite() = purchasesViewModel.run { LinkOpener.openUrl(this@PastPurchaseActivity, getWatchLiveOnlineLink().toString()) }

    // Prefers the Ticketmaster app link when the app is available, otherwise falls back to the web url.
    private fun openTicketmasterLink(url: String?, appLink: String?) {
        try {
            when {
                // The app link is tried only when it is non-null and the app is installed;
                // otherwise a non-null url opens with the VIEW action. For example, appLink null
                // and url set takes the second branch.
                appLink != null && TicketmasterApps.isInstalled(this) -> {
                    Intent().apply {
                        data = Uri.parse(appLink)
                    }.run(::startActivity)
                }
                url != null -> {
                    Intent("android.intent.action.VIEW").apply {
                        data = Uri.parse(url)
                    }.run(::startActivity)
                }
                else -> Log2.logDebug(TAG, "Could not open ticketmaster link")
            }
        } catch (e: Exception) {
            // Any failure to start the activity, such as no handler for the uri, is reported
            // instead of crashing the screen.
            Log2.reportException(e)
        }
    }

    private fun openUrl(url: String) {
        LinkOpener.openUrl(this, url)
    }
}

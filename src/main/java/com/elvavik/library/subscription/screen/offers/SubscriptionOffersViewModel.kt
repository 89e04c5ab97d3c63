/*
 * Builds the offers screen's state from the subscription service. At creation it loads the store's
 * plans and keeps the ones matching the requested plan, wrapping each with its localized title,
 * per-period price and button text, and adds the event pass when a ticket was given. The selection
 * and the terms opt-in live in StateFlows and are mirrored in the SavedStateHandle, so they come
 * back after the process is recreated. purchase acts on whichever offer is selected: a
 * subscription runs the store purchase while the loading flag is up, and an event pass only emits
 * an OpenCheckout event, which the screen answers through CheckoutLauncher.
 */
package com.elvavik.library.subscription.screen.offers

import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.SubscriptionInfo
import com.elvavik.library.core.model.SubscriptionPurchase
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.subscription.R
import com.elvavik.library.subscription.billing.SubscriptionService.SubscriptionServiceFactory
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import unnamed.Log2
import unnamed.TicketLinkOpener
import java.text.NumberFormat
import java.util.Currency

/**
 * The offers screen: the subscription plans that the store sells (for the plan asked for, or all)
 * and the event's pass, the one picked, the terms opt-in, and the purchase of the picked offer. A
 * subscription is bought in the store and counts once the server has recorded it; an event pass
 * goes to the ticket's checkout.
 */
class SubscriptionOffersViewModel(
    private val subscriptionPlan: String?,
    private val sourceEvent: EventStub?,
    private val ppvTicket: Ticket?,
    private val handle: SavedStateHandle,
    private val resources: Resources,
    serviceFactory: SubscriptionServiceFactory
) : ViewModel() {

    /**
     * Takes only the per-screen arguments; the resources and the service factory are left to the
     * implementation.
     */
    fun interface Factory {
        fun create(subscriptionPlan: String?, sourceEvent: EventStub?, ppvTicket: Ticket?, handle: SavedStateHandle): SubscriptionOffersViewModel
    }

    /**
     * One-shot messages sent through the events channel for the screen to act on.
     */
    sealed class Event {
        class OpenCheckout(private val cart: Ticket, private val metadata: BitBundle?) : Event() {
            fun cart() = cart

            fun metadata() = metadata
        }

        class PurchaseCompleted(private val purchase: SubscriptionPurchase) : Event() {
            fun purchase() = purchase
        }
    }

    /** Opens an event pass's ticket checkout. */
    class CheckoutLauncher {
        fun openCheckoutCart(activity: BaseActivity, cart: Ticket, metadata: BitBundle?, image: Bitmap?) {
            // Opens the ticket's purchase link, tagged with this screen's source name.
            TicketLinkOpener(activity).tryOpenUrl(cart, metadata, image, false, "subscription_offers")
        }
    }

    private val service = serviceFactory.create(viewModelScope, null)
    /**
     * Null until the first load finishes, whether it succeeds or fails, so the screen can tell
     * loading apart from an empty list.
     */
    private val offers = MutableStateFlow<Offers?>(null)
    private val loading = MutableStateFlow(false)
    /**
     * Starts from the saved value, so a recreated screen keeps the checkbox state; false when
     * nothing was saved.
     */
    private val legalOptIn = MutableStateFlow(handle.get<Boolean>(KEY_LEGAL_OPT_IN) ?: false)
    /**
     * Buffered, so send rarely suspends; receiveAsFlow hands each event to a single collector, so
     * two collectors would split the events between them.
     */
    private val events = Channel<Event?>(Channel.BUFFERED)
    private val checkoutLauncher = CheckoutLauncher()

    init {
        viewModelScope.launch {
            offers.value = try {
                // With no requested plan every plan is kept; otherwise a plan stays when its
                // offer's plan name or its SKU equals the request, so a request "gold" keeps a
                // plan whose plan name is "gold" or whose SKU is "gold".
                val plans = service.fetchSubscriptions(false)
                    .filter { subscriptionPlan == null || it.offer.plan == subscriptionPlan || it.sku == subscriptionPlan }
                // A saved selection wins, and otherwise the first plan is picked; the event pass
                // therefore starts selected only when nothing was saved and no plan survived the
                // filter.
                val selected = handle.get<String>(KEY_SELECTED) ?: plans.firstOrNull()?.sku
                Offers(plans.map { subscription(it, it.sku == selected) },
                    listOfNotNull(ppvTicket?.let { eventPass(it, selected == null) }))
            } catch (t: Throwable) {
                // Any failure, including an unknown currency code in the formatting below, leaves
                // both lists empty rather than null, which still ends the loading state.
                Log2.logWarning(TAG, "offers unavailable", t)
                Offers(emptyList(), emptyList())
            }
        }
    }

    fun offers(): StateFlow<Offers?> = offers

    fun loading(): StateFlow<Boolean> = loading

    fun legalOptIn(): StateFlow<Boolean> = legalOptIn

    fun events(): Flow<Event?> = events.receiveAsFlow()

    fun checkoutLauncher(): CheckoutLauncher = checkoutLauncher

    fun credentials(): Credentials = Credentials.getCurrent()

    fun sourceEvent(): EventStub? = sourceEvent

    /**
     * Falls back to all_plans when the screen wasn't opened for a specific plan.
     */
    fun offeringScreenName(): String = subscriptionPlan ?: "all_plans"

    fun selectedOffer(): Offer? = offers.value?.findOffer { it.isSelected() }

    fun selectOffer(offer: Offer) {
        // Ignored until the offers have loaded.
        val current = offers.value ?: return
        // Only a subscription's SKU is saved; choosing the event pass saves null, which the init
        // block reads as no saved choice.
        handle[KEY_SELECTED] = (offer as? Offer.Subscription)?.sku?.sku
        // Rebuilds both lists so the offers equal to the argument are flagged and all others are
        // cleared.
        offers.value = Offers(current.subscriptions().map { it.copy(selected = it == offer) },
            current.eventPasses().map { it.copy(selected = it == offer) })
    }

    fun setLegalOptIn(checked: Boolean) {
        handle[KEY_LEGAL_OPT_IN] = checked
        legalOptIn.value = checked
    }

    /**
     * Buys the picked offer. A store purchase that ends unpaid leaves the screen as it is.
     */
    fun purchase(activity: Activity) {
        when (val offer = selectedOffer()) {
            is Offer.Subscription -> viewModelScope.launch {
                // A plan without a SKU does nothing, and it returns before the loading flag is
                // raised.
                val sku = offer.sku.sku ?: return@launch
                loading.value = true
                try {
                    // A null result means the store purchase ended unpaid, so no event is sent and
                    // the screen stays as it is.
                    service.purchase(activity, sku)?.let { events.send(Event.PurchaseCompleted(it)) }
                } catch (t: Throwable) {
                    // Errors are only logged; the finally block still clears the loading flag.
                    Log2.logWarning(TAG, "purchase not recorded", t)
                } finally {
                    loading.value = false
                }
            }
            is Offer.EventPass -> viewModelScope.launch { events.send(Event.OpenCheckout(offer.ticket, null)) }
            // With nothing selected, the call does nothing.
            null -> Unit
        }
    }

    private fun subscription(info: SubscriptionInfo, selected: Boolean): Offer.Subscription {
        val price = money(info.price, info.currencyCode)
        // Periods are ISO 8601 durations. One week and one year each have two spellings, and
        // anything else, including null, counts as monthly, so "P3M" gets the per-month text.
        val perPeriod = when (info.subscriptionPeriod) {
            "P1W", "P7D" -> resources.getString(R.string.price_per_week, price)
            "P1Y", "P12M" -> resources.getString(R.string.price_per_year, price)
            else -> resources.getString(R.string.price_per_month, price)
        }
        val title = when (info.subscriptionPeriod) {
            "P1W", "P7D" -> resources.getString(R.string.weekly_plan, info.name)
            "P1Y", "P12M" -> resources.getString(R.string.yearly_plan, info.name)
            else -> resources.getString(R.string.monthly_plan, info.name)
        }
        // A plan with any free-trial period gets the trial button instead of the priced one.
        val button = if (info.freeTrialPeriod != null) resources.getString(R.string.start_free_trial)
        else resources.getString(R.string.subscribe_for, perPeriod)
        return Offer.Subscription(info, selected, title, perPeriod, button)
    }

    private fun eventPass(ticket: Ticket, selected: Boolean): Offer.EventPass {
        val price = money(ticket.minPrice, ticket.currency)
        // The title uses an empty artist name when no source event was given.
        return Offer.EventPass(ticket, selected, resources.getString(R.string.event_pass_title, sourceEvent?.artistName.orEmpty()),
            price, resources.getString(R.string.get_event_pass_for, price))
    }

    private fun money(amount: Double, currencyCode: String?): String {
        // Formats in the default locale, and a currency code replaces the locale's currency, so
        // 9.99 with "EUR" shows euros even in a US locale; an unknown code makes
        // Currency.getInstance throw.
        val format = NumberFormat.getCurrencyInstance()
        currencyCode?.let { format.currency = Currency.getInstance(it) }
        return format.format(amount)
    }

    companion object {
        private val TAG = SubscriptionOffersViewModel::class.java.simpleName
        private const val KEY_SELECTED = "selected_offer"
        private const val KEY_LEGAL_OPT_IN = "legal_opt_in"
    }
}

/*
 * Runs the ticket selection step of checkout. Allowed quantities are built from the event's
 * available tickets and user choices are snapped to them. Picking a ticket reserves it in a cart
 * through the checkout API, then navigates to cart confirmation. Once a navigation subscriber
 * exists, the init block may skip the screen: it buys directly when only one ticket at quantity
 * one is possible, or opens the ticket URL when nothing can be bought.
 */
package com.elvavik.library.ticketing.third_party.screen.tickets

import androidx.lifecycle.viewModelScope
import com.elvavik.library.core.CoroutineDispatchers
import com.elvavik.library.core.model.LoadingProgressMessage
import com.elvavik.library.core.model.ToastMessage
import com.elvavik.library.core.model.checkout.CheckoutCartRequest
import com.elvavik.library.core.model.checkout.CheckoutEventTicket
import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData
import unnamed.ApiError
import com.elvavik.library.core.util.viewmodel.BaseViewModel
import com.elvavik.library.ticketing.R
import com.elvavik.library.ticketing.TicketingActions
import com.elvavik.library.ticketing.third_party.api.BitCheckoutApi
import com.google.gson.JsonParser
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlinx.coroutines.rx3.await

class CheckoutTicketSelectionViewModel @AssistedInject constructor(
    @Assisted val checkoutBundle: CheckoutFlowBundleData,
    @Assisted("submittedQuantity") quantity: Int?,
    val ticketingActions: TicketingActions,
    private val checkoutApi: BitCheckoutApi,
    private val dispatchers: CoroutineDispatchers
) : BaseViewModel<CheckoutTicketsScreenState, CheckoutTicketsScreenNavActions>(createInitialState(checkoutBundle, quantity)) {

    @AssistedFactory
    interface InjectorFactory {
        fun create(checkoutBundle: CheckoutFlowBundleData, @Assisted("submittedQuantity") quantity: Int?): CheckoutTicketSelectionViewModel
    }

    init {
        // firstOrNull suspends until the count is positive, and the block is skipped if the flow
        // ends first.
        viewModelScope.launch {
            // Waits until something subscribes to the navigation events
            if (navigationEventsSubscriptionCount.firstOrNull { it > 0 } != null) {
                // When neither branch matches, the user stays on the selection screen.
                when {

                    // If one ticket type and quantity of 1, let's just purchase it
                    state.availableTicketCount == 1 && state.allowedQuantities.size == 1 && state.allowedQuantities[0] == 1 -> {
                        // Here the initial quantity is already 1, because any requested value
                        // snaps to the only allowed entry.
                        val ticketToPurchase = state.eventInfo.tickets?.firstOrNull { it.isTicketsAvailable }
                        if (ticketToPurchase != null) {
                            onTicketsSelected(ticketToPurchase)
                        }
                    }

                    // If we have no tickets available, something went very wrong.
                    // Let's fall back to the ticket url
                    state.allowedQuantities.isEmpty() || state.eventInfo.tickets.isNullOrEmpty() -> {
                        // The cause text carries the diagnostic counts into the web view
                        // navigation.
                        openUrlInstead("Allowed quantities: ${state.allowedQuantities}, tickets: ${state.eventInfo.tickets?.size}")
                    }
                }
            }
        }
    }

    private fun openUrlInstead(cause: String) {
        val url = checkoutBundle.ticket.url
        // Without a ticket URL there is nothing to fall back to, so the user gets an error toast
        // and is sent back.
        if (url != null) {
            navigateTo(CheckoutTicketsScreenNavActions.TicketWebView(url, cause))
        } else {
            showToast(ToastMessage.create(R.string.unfortunately_an_error_has_occurred))
            navigateTo(CheckoutTicketsScreenNavActions.ErrorGoBack)
        }
    }

    fun onQuantityChanged(submittedQuantity: Int) {
        setState {
            // A request outside the list snaps to the nearest allowed value, so 10 with allowed 1
            // to 6 becomes 6.
            val actualQuantity = allowedQuantities.toAllowedQuantity(submittedQuantity)
            copy(quantity = actualQuantity)
        }
    }

    fun onTicketsSelected(ticket: CheckoutEventTicket) {
        setLoadingMessage(LoadingProgressMessage.create(R.string.loading))
        // The quantity is read here, before the coroutine starts, so later changes do not affect
        // this request.
        val cartRequest = CheckoutCartRequest.create(ticket.ticketId, state.quantity)
        viewModelScope.launch(dispatchers.io) {
            try {
                val response = checkoutApi.placeTicketsInCartRx(checkoutBundle.vendorName, checkoutBundle.externalEventId, cartRequest).await()
                hideLoadingMessage()
                // reservedTime is treated as seconds: a value of 600 gives a hold ending 600000
                // milliseconds after now.
                navigateTo(CheckoutTicketsScreenNavActions.ConfirmCart(response, checkoutBundle.copy(holdTimeMillis = System.currentTimeMillis() + response.cart.reservedTime * 1000)))
            } catch (e: Throwable) {
                val error = ApiError.fromThrowable(e)

                val message = try {
                    // The error message is expected to be a JSON object with an integer code, and
                    // anything else throws and falls through to the generic toast.
                    val apiError = JsonParser.parseString(error.errorMessage).asJsonObject
                    when (apiError.getAsJsonPrimitive("code").asInt) {
                        1100 -> ToastMessage.create(R.string.no_tickets_found_ticketing_flow)
                        else -> ToastMessage.create(R.string.unfortunately_an_error_has_occurred)
                    }
                } catch (e: Exception) {
                    ToastMessage.create(R.string.unfortunately_an_error_has_occurred)
                }

                hideLoadingMessage()
                showToast(message)
            }
        }
    }

    companion object {
        private fun createInitialState(checkoutBundle: CheckoutFlowBundleData, submittedQuantity: Int?): CheckoutTicketsScreenState {
            // Quantities are the union of each available ticket's range, deduplicated and sorted,
            // so ranges 1..4 and 2..6 give 1 through 6.
            val allowedQuantities = checkoutBundle.vendorEventInfo.eventInformation.tickets
                .orEmpty()
                .filter { it.isTicketsAvailable }
                .fold(HashSet<Int>()) { acc, curr -> acc.apply { addAll(curr.availableQuantityRange()) } }
                .toList()
                .sorted()

            // A missing submitted quantity defaults to 2. With no allowed quantities the quantity
            // is 0, and the init block then opens the ticket URL.
            val quantity = if (allowedQuantities.isNotEmpty()) allowedQuantities.toAllowedQuantity(submittedQuantity ?: 2) else 0

            return CheckoutTicketsScreenState(
                quantity,
                allowedQuantities,
                checkoutBundle.vendorEventInfo.eventInformation,
                checkoutBundle.vendorEventInfo.vendorInformation)
        }

        // Returns the requested quantity if allowed, else the closest allowed one, else 0
        internal fun List<Int>.toAllowedQuantity(userRequestedQuantity: Int): Int {
            // Ties go to the smaller value because the list is sorted and minByOrNull keeps the
            // first minimum, so requesting 5 from [4, 6] yields 4.
            return firstOrNull { it == userRequestedQuantity }
                ?: minByOrNull { abs(userRequestedQuantity - it) }
                ?: 0
        }
    }
}

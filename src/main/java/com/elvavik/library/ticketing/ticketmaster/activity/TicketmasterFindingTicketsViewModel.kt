/*
 * Runs the ticket lookup for TicketmasterFindingTicketsActivity and publishes the outcome on two
 * relays. makeTicketRequest creates a cart through a purchase flow built for the vendor, attaches
 * shipping options for the device's country and validates the cart with checkCart. The valid cart
 * then goes to cartRelay, or any failure, wrapped as ApiError, goes to errorRelay. Relays do not
 * replay, so observers must subscribe before a result arrives.
 */
package com.elvavik.library.ticketing.ticketmaster.activity

import unnamed.ApiError
import unnamed.DisposableViewModel
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi
import com.elvavik.library.ticketing.ticketmaster.model.TicketRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TicketmasterIds
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation

import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

import io.reactivex.rxjava3.kotlin.subscribeBy

import unnamed.RxSchedulers

import com.jakewharton.rxrelay3.PublishRelay

import java.util.Locale

import javax.inject.Inject

@HiltViewModel
class TicketmasterFindingTicketsViewModel @Inject constructor(
    val ticketmasterTicketingApi: TicketmasterTicketingApi
) : DisposableViewModel() {

    /**
     * A PublishRelay never terminates, so an error travels as an item on errorRelay instead of
     * ending a stream. Items emitted while nobody is subscribed are dropped.
     */
    private val cartRelay: PublishRelay<TicketmasterCart> = PublishRelay.create()
    private val errorRelay: PublishRelay<ApiError> = PublishRelay.create()

    fun observeCart(): Observable<TicketmasterCart> = cartRelay
    fun observeErrors(): Observable<ApiError> = errorRelay

    @Throws(Exception::class)
    private fun checkCart(cart: TicketmasterCart): TicketmasterCart {
        if (cart.ticketCartItem == null) {
            throw Exception("ticket cart item was not found")
        }

        val ticketCartItem = cart.ticketCartItem
        if (ticketCartItem?.tickets.isNullOrEmpty()) {
            throw Exception("cart items ticket array is empty")
        }

        // For example, when deliveryCartItem is null and the shipping lookup returned null
        // options, allShippingOptions is empty and the cart is rejected.
        if (cart.deliveryCartItem == null && cart.allShippingOptions.isEmpty()) {
            throw Exception("no delivery method automatically added to cart, and no shipping options available")
        }

        return cart
    }

    fun makeTicketRequest(ids: TicketmasterIds, vendor: TmVendorInformation, ticketRequest: TicketRequest, captchaToken: String?) {
        val purchaseFlowApi = ticketmasterTicketingApi.createPurchaseFlow(vendor)

        val cartSingle: Single<TicketmasterCart> = purchaseFlowApi.createCart(ids, ticketRequest, captchaToken)
            .flatMap { cart ->
                val cartId = cart.id
                // This is the default locale's region code. It is empty when the locale has no
                // region, and null is passed in that case.
                val country: String = Locale.getDefault().country
                // A failed shipping options lookup still yields the created cart
                purchaseFlowApi
                    .getShippingOptions(ids, cartId, if (country.isEmpty()) null else country)
                    .map { response ->
                        cart.allShippingOptions = response.shippingOptions ?: emptyList()
                        return@map cart
                    }
                    .onErrorReturnItem(cart)
            }
            .map {
                checkCart(it)
            }
            .compose(RxSchedulers.applySingleSchedulers())

        // The subscription is handed to disposeOnCleared. Calling makeTicketRequest again starts a
        // second, independent request on the same relays.
        disposeOnCleared(cartSingle.subscribeBy(
            onError = { error -> errorRelay.accept(ApiError.fromThrowable(error)) },
            onSuccess = { cart -> cartRelay.accept(cart) }
        ))
    }
}

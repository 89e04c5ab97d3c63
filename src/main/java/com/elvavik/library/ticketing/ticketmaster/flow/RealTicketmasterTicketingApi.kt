/*
 * Supplies the ticketing entry points for one vendor. A single OkHttpClient is built lazily and
 * shared by the Retrofit checkout service and every purchase flow, so they all get the same
 * connect timeout and query interceptor. Payment token sources are chosen from the vendor's
 * payment system, and a purchase flow is created only to lend its wallet API to them.
 */
package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.core.model.checkout.TransformPaymentMethodResponse
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.ticketing.third_party.api.BitTicketingApiHelper
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmGetEventInformationResponse
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation
import com.elvavik.library.ticketing.ticketmaster.net.retrofit.TicketmasterCheckoutApi
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RealTicketmasterTicketingApi : TicketmasterTicketingApi {

    /**
     * The 25000 ms value limits connecting only, so read and write timeouts stay at OkHttp
     * defaults; lazy means no client exists until a flow or the checkout service first asks for
     * it.
     */
    private val baseOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(25000, TimeUnit.MILLISECONDS)
            .addInterceptor { chain ->
                val originalUrl = chain.request().url
                // Adds support_all_inclusive_pricing=true unless the request already carries it.
                val urlToUse = if (originalUrl.queryParameter("support_all_inclusive_pricing") == null) {
                    originalUrl
                        .newBuilder()
                        .addQueryParameter("support_all_inclusive_pricing", "true")
                        .build()
                } else {
                    originalUrl
                }
                // The rest of the request carries over unchanged. For example, /cart?id=1 is sent
                // as /cart?id=1&support_all_inclusive_pricing=true, while a URL already holding
                // the parameter, even set to false, goes out as is.
                chain.proceed(chain.request().newBuilder().url(urlToUse).build())
            }
            .build()
    }

    /**
     * Throws NullPointerException when vendor.options is null; the client is handed over as a
     * lambda, so building the flow does not by itself force the lazy client.
     */
    override fun createPurchaseFlow(vendor: TmVendorInformation) =
        RealTicketmasterPurchaseFlowApi(
            options = vendor.options!!,
            baseClientProvider = { baseOkHttpClient }
        )

    override fun createPaymentTokenSource(vendor: TmVendorInformation, isResale: Boolean): TicketmasterPaymentTokenSource? {
        // Null is returned before any flow or provider is built when the vendor has no payment
        // system for this resale flag.
        val paymentSystem = vendor.getPaymentSystem(isResale) ?: return null

        return TicketmasterPaymentSourceProvider(
            ticketmasterWalletApi = createPurchaseFlow(vendor).ticketmasterApi,
            ticketmasterCheckoutApi = _checkoutApi
        ).get(paymentSystem)
    }

    /**
     * The base URL is read from the developer settings once, at first access, so later changes to
     * those settings do not reach this instance.
     */
    internal val _checkoutApi: TicketmasterCheckoutApi by lazy {
        Retrofit.Builder()
            .client(baseOkHttpClient)
            .baseUrl(BitTicketingApiHelper.createBaseUrl(AppPreferences.getInstance().devSettings))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TicketmasterCheckoutApi::class.java)
    }

    // Forwards each call to _checkoutApi, so the Retrofit service is only built on first use.
    override val checkoutApi  by lazy {
        object : TicketmasterCheckoutApi {
            override fun getEventInformation(id: String?): Single<TmGetEventInformationResponse> =
                _checkoutApi.getEventInformation(id)

            override fun transformBraintreePaymentMethod(body: JsonObject?): Single<TransformPaymentMethodResponse> =
                _checkoutApi.transformBraintreePaymentMethod(body)
        }
    }
    companion object {
        const val ENABLE_BRAINTREE = true
    }
}

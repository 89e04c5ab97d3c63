/*
 * Implements the purchase-flow interface by forwarding each call to a Retrofit-generated
 * TicketmasterApi, passing the environment suffix, an event id taken from TicketmasterIds and, for
 * some calls, an API key. The keys are picked once at construction from the staging flag and the
 * ticketweb switch. The Retrofit service is built lazily on first use from a copy of the caller's
 * OkHttp client, with its interceptors replaced by TMInterceptor and its hostname verifier
 * narrowed to known hosts. Before each request, the interceptor adds the partners key if it is
 * absent, then makes a separate call to the base URL and checks that handshake's certificates; the
 * real request is sent only if that check passes. Staging makes the commerce offers and
 * click-tracking calls fail without touching the network.
 */
package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.ticketing.ticketmaster.model.CaptchaResponse
import com.elvavik.library.ticketing.ticketmaster.model.TicketRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCompletePurchaseRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPurchaseReceipt
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterShippingOptionsResponse
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterShippingRequest
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterTracking
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TicketmasterIds
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorOptions
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPicksRequest
import com.elvavik.library.ticketing.ticketmaster.model.toppicks.TopPicksResponse
import com.elvavik.library.ticketing.ticketmaster.net.gson.TicketmasterGsonFactory
import com.elvavik.library.ticketing.ticketmaster.net.retrofit.TicketmasterApi
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Completable

import unnamed.Log2

import java.io.IOException
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit

import okhttp3.Handshake
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * baseClientProvider is invoked only from createOkHttpClient, which only the lazy ticketmasterApi
 * initializer calls, so it runs once per instance. enableTicketweb is read only while the key
 * fields are initialized.
 */
class RealTicketmasterPurchaseFlowApi(
    private val options: TmVendorOptions,
    enableTicketweb: Boolean = true,
    private val baseClientProvider: () -> OkHttpClient,
) : TicketmasterPurchaseFlowApi {
    /**
     * A null staging option counts as production.
     */
    private val staging = options.staging == true
    private val baseUrl = if (staging) STAGING_BASE_URL else BASE_URL
    /**
     * This suffix is the first argument of every TicketmasterApi call here except top picks, which
     * takes its host and path instead.
     */
    private val environment = if (staging) "-preprod" else ""
    private val trackingKey = if (staging) stagingKey else TRACKING_KEY
    /**
     * Staging wins over enableTicketweb: staging=false with enableTicketweb=false gives
     * NO_TICKETWEB_KEY, and staging=true gives stagingKey either way. The commerce and partners
     * keys below follow the same rule, so all three always hold the same value.
     */
    private val topPicksKey =
        if (staging) stagingKey else if (enableTicketweb) ticketwebKey else NO_TICKETWEB_KEY
    private val commerceKey =
        if (staging) stagingKey else if (enableTicketweb) ticketwebKey else NO_TICKETWEB_KEY
    private val partnersKey =
        if (staging) stagingKey else if (enableTicketweb) ticketwebKey else NO_TICKETWEB_KEY

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers share one Retrofit
     * service and one OkHttp client.
     */
    val ticketmasterApi: TicketmasterApi by lazy {
        Retrofit.Builder()
            .client(createOkHttpClient(TMInterceptor()))
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(TicketmasterGsonFactory.createTicketmasterGsonObject()))
            .build()
            .create(TicketmasterApi::class.java)
    }

    private fun createOkHttpClient(customInterceptor: Interceptor?): OkHttpClient {
        val baseClient = baseClientProvider.invoke()
        val defaultHostnameVerifier = baseClient.hostnameVerifier
        // newBuilder starts from the base client's settings, and only the connect timeout is
        // overridden here. Read, write and call timeouts stay as the base client has them.
        val client = baseClient.newBuilder()
            .connectTimeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)

        // Clearing the copied application interceptors leaves TMInterceptor as the only one. The
        // base client's network interceptors are kept.
        client.interceptors().clear()
        customInterceptor?.let { client.addInterceptor(it) }

        // The wallet's token call (TicketmasterApi.getTicketmasterWalletTokenRx) goes to the payment
        // host through this same client, so that host is accepted as well.
        client.hostnameVerifier { hostname, session ->
            (hostname == TICKETMASTER_HOST || hostname == WALLET_HOST
                    || (staging && hostname == STAGING_BASE_URL.toHttpUrl().host))
                    && defaultHostnameVerifier.verify(hostname, session)
        }

        return client.build()
    }

    /**
     * With a null or false useUniversalId the legacy id is used. The result may be null, which the
     * wrapIdFor helpers reject with !!.
     */
    private fun getId(ids: TicketmasterIds): String? {
        return if (options.useUniversalId == true) ids.universalId else ids.id
    }

    override fun completePurchase(
        ticketmasterIds: TicketmasterIds,
        purchaseRequest: TicketmasterCompletePurchaseRequest
    ) = ticketmasterApi.getCompletePurchaseRx(
        environment,
        wrapIdForPartnersApi(ticketmasterIds),
        purchaseRequest
    )

    /**
     * The tickets are reserved and the captcha token is sent in one call, with the body built by
     * createCaptchaTicketRequestJson.
     */
    override fun createCart(ticketmasterIds: TicketmasterIds, ticketRequest: TicketRequest, captchaToken: String?) =
        ticketmasterApi
            .sendCaptchaTokenAndRequestTicketsRx(
                environment,
                wrapIdForPartnersApi(ticketmasterIds),
                createCaptchaTicketRequestJson(ticketRequest, captchaToken)
            )

    override fun deleteCart(ticketmasterIds: TicketmasterIds, cartId: String) =
        ticketmasterApi.deleteCartRx(
            environment,
            wrapIdForPartnersApi(ticketmasterIds),
            cartId
        )

    override fun deletePaymentMethod(
        ticketmasterIds: TicketmasterIds,
        cartId: String,
        paymentId: Int
    ) = ticketmasterApi.deleteCartPaymentRx(
        environment,
        wrapIdForPartnersApi(ticketmasterIds),
        paymentId,
        cartId
    )

    /**
     * A string is built with no network call. With id "123" the result is baseUrl + "captcha?" +
     * ticketwebKey + "&event_id=123". A null or empty id drops the event_id part. ticketwebKey is
     * used even on staging.
     */
    override fun getCaptchaUrl(ticketmasterIds: TicketmasterIds): String {
        val id = getId(ticketmasterIds)
        val eventId = if (id?.isNotEmpty() == true) "&event_id=$id" else ""
        return baseUrl + "captcha?" + ticketwebKey + eventId
    }

    override fun getCaptchaRequirements(ticketmasterIds: TicketmasterIds): Single<CaptchaResponse> =
        ticketmasterApi.getCaptchaRequirementsRx(environment, wrapIdForPartnersApi(ticketmasterIds))

    /**
     * This returns a failed Single instead of throwing, so callers see the staging refusal through
     * onError.
     */
    override fun getEventTicketSections(ticketmasterIds: TicketmasterIds): Single<TicketmasterOffers> {
        if (options.staging == true) {
            return Single.error(UnsupportedOperationException("Commerce api doesn't work on staging"))
        }

        return ticketmasterApi.getTicketmasterCommerceEventOffersRx(
            environment,
            wrapIdForCommerceApi(ticketmasterIds),
            commerceKey
        )
    }

    override fun getShippingOptions(
        ticketmasterIds: TicketmasterIds,
        cartId: String,
        region: String?
    ) = ticketmasterApi.getShippingOptionsRx(
        environment,
        wrapIdForPartnersApi(ticketmasterIds),
        cartId,
        region
    )

    /**
     * Falls back to the default host and path when the options leave them null. It uses the
     * top-picks key and no environment suffix.
     */
    override fun getTickets(request: TopPicksRequest): Single<TopPicksResponse> {
        Log2.logDebug(TAG, "toppicks host:", options.topPicksApiHost, "toppicks path:", options.topPicksApiPath)

        return ticketmasterApi.getTopPicksRx(
            options.topPicksApiHost ?: TOP_PICKS_HOST,
            options.topPicksApiPath ?: TOP_PICKS_PATH,
            wrapIdForTopPicksApi(request.ticketmasterIds),
            request.quantity,
            request.ticketTypeId,
            request.priceLevels,
            request.areas,
            request.sections,
            request.prices,
            request.page,
            request.selection,
            request.sort,
            topPicksKey
        )
    }

    /**
     * Unlike the other calls, the raw id from getId is passed through, so a null id does not throw
     * here.
     */
    override fun trackTicketView(
        ticketmasterIds: TicketmasterIds,
        tracking: TicketmasterTracking
    ): Completable {
        if (options.staging == true) {
            return Completable.error(Throwable("Ticketmaster logging not working for staging"))
        }

        return ticketmasterApi.clickTrackingRx(
            environment,
            getId(ticketmasterIds),
            tracking.subId1,
            tracking.subId2,
            tracking.subId3,
            "owned",
            trackingKey
        )
    }

    override fun updatePaymentMethod(
        ticketmasterIds: TicketmasterIds,
        paymentRequest: TicketmasterPaymentRequest
    ) = ticketmasterApi.submitPaymentMethodRx(
        environment,
        wrapIdForPartnersApi(ticketmasterIds),
        paymentRequest
    )

    /**
     * The bare shipping id is wrapped in a TicketmasterShippingRequest body.
     */
    override fun updateShippingMethod(
        ticketmasterIds: TicketmasterIds,
        cartId: String,
        shippingId: String
    ) = ticketmasterApi.updateShippingMethodRx(
        environment,
        wrapIdForPartnersApi(ticketmasterIds),
        cartId,
        TicketmasterShippingRequest(shippingId)
    )

    /**
     * Resulting shape: {"token":…, "reserve":{"tickets":[{"id","quantity","price":{"id"}}],
     * "areas":[{"id"}], "row", "section"}}. A null captchaToken is stored as JSON null, not left
     * out.
     */
    private fun createCaptchaTicketRequestJson(request: TicketRequest, captchaToken: String?): JsonObject {
        val captchaRequest = JsonObject()
        captchaRequest.addProperty("token", captchaToken)

        val reserve = JsonObject()
        val tickets = JsonArray()
        val ticket = JsonObject()
        ticket.addProperty("id", request.id)
        ticket.addProperty("quantity", request.quantity)

        // Price is added only for a non-empty priceId. Both null and "" omit the price object.
        if (!request.priceId.isNullOrEmpty()) {
            val price = JsonObject()
            price.addProperty("id", request.priceId)
            ticket.add("price", price)
        }
        tickets.add(ticket)
        reserve.add("tickets", tickets)

        val areas = JsonArray()
        request.areas?.forEach {
            val area = JsonObject()
            area.addProperty("id", it)
            areas.add(area)
        }
        // When areas is null or an empty list, the areas key is left out entirely instead of being
        // sent as [].
        if (areas.size() > 0) {
            reserve.add("areas", areas)
        }

        // Row and section are added only when set. Empty strings are still sent.
        if (request.row != null) reserve.addProperty("row", request.row)
        if (request.section != null) reserve.addProperty("section", request.section)

        captchaRequest.add("reserve", reserve)

        return captchaRequest
    }

    // Every peer certificate must belong to the expected DigiCert chain or the Ticketmaster host.
    private fun verifyHandshake(handshake: Handshake?): Boolean {
        // A null handshake, as with a plain-HTTP response, fails. An empty certificate list
        // passes, because all() over no items is true.
        return if (handshake != null) {
            // && binds tighter than ||, so a certificate passes if its issuer matches either
            // DigiCert name and its subject matches ticketmasterSubj, or if its own subject is one
            // of the two DigiCert names. For example, the leaf passes through the first clause and
            // the intermediate through its subject. Any certificate that is not an X509Certificate
            // fails.
            handshake.peerCertificates.all { certificate ->
                if (certificate is X509Certificate) {
                    (certificate.issuerDN.name.contains(issuerCert)
                            || certificate.issuerDN.name.contains(issuerSubj))
                            && certificate.subjectDN.name.contains(ticketmasterSubj)
                            || certificate.subjectDN.name.contains(issuerSubj)
                            || certificate.subjectDN.name.contains(issuerCert)
                } else false
            }
        } else false
    }

    /**
     * !! throws NullPointerException synchronously while the call is being built, before any
     * Single or Completable exists.
     */
    private fun wrapIdForCommerceApi(ids: TicketmasterIds): String {
        return getId(ids)!!
    }

    // Legacy ids get a "legacy/" prefix unless universal ids are in use.
    private fun wrapIdForDiscoveryApi(ids: TicketmasterIds): String {
        // With legacy ids, "ABC" becomes "legacy/ABC". With universal ids it is returned
        // unchanged.
        return getId(ids)!!.let {
            return if (options.useUniversalId == true) it else "legacy/$it"
        }
    }

    private fun wrapIdForPartnersApi(ids: TicketmasterIds): String {
        return getId(ids)!!
    }

    private fun wrapIdForTopPicksApi(ids: TicketmasterIds): String {
        return getId(ids)!!
    }

    companion object {
        private val TAG = RealTicketmasterPurchaseFlowApi::class.java.simpleName
        const val BASE_URL = "https://app.ticketmaster.com/"
        const val STAGING_BASE_URL = "https://livenation-prod.apigee.net/"
        /**
         * 25000 ms means 25 seconds, and it applies to connecting only.
         */
        private const val REQUEST_TIMEOUT = 25000L
        private const val TICKETMASTER_HOST = "app.ticketmaster.com"
        private const val WALLET_HOST = "payment.ticketmaster.com"

        /**
         * These names are matched as substrings of the issuer and subject DN strings, not compared
         * for equality.
         */
        private val issuerCert = "CN=DigiCert Global Root G2,OU=www.digicert.com,O=DigiCert Inc,C=US"
        private val issuerSubj = "CN=DigiCert Global G2 TLS RSA SHA256 2020 CA1,O=DigiCert Inc,C=US"
        private val ticketmasterSubj = "CN=app.ticketmaster.com,O=Ticketmaster LLC,L=Los Angeles,ST=California,C=US"

        private const val TOP_PICKS_HOST = "app.ticketmaster.com"
        private const val TOP_PICKS_PATH = "top-picks/v1/events/"

        private val NO_TICKETWEB_KEY = "YOUR_TICKETMASTER_API_KEY".trim()

        /**
         * Tracking on production always uses this key, whatever enableTicketweb says.
         */
        private val TRACKING_KEY = NO_TICKETWEB_KEY

        private val ticketwebKey = "YOUR_TICKETWEB_API_KEY".trim()
        private val stagingKey = "YOUR_STAGING_API_KEY".trim()
        private val keypartTest = "YOUR_TEST_API_KEY"
    }

    // Adds the api key when missing and refuses requests whose server certificate chain fails verification.
    private inner class TMInterceptor : Interceptor {
        /**
         * Retrofit surfaces the IOException thrown here as an error in the returned Rx stream.
         */
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var originalHttpUrl = chain.request().url
            // A request that already carries apikey keeps it. Otherwise, for example, .../events/X
            // becomes .../events/X?apikey=<partnersKey>, and any existing query parameters are
            // kept.
            if (originalHttpUrl.queryParameter("apikey") == null) {
                originalHttpUrl = originalHttpUrl.newBuilder()
                    .addQueryParameter("apikey", partnersKey)
                    .build()
            }

            // Verification runs before the real request, so a failed check means the real request
            // is never sent.
            if (!verifyIntercept(chain)) throw IOException("invalid certificate")

            // Only the URL is replaced. The method, headers and body come from the original
            // request.
            return chain.proceed(
                chain
                    .request()
                    .newBuilder()
                    .url(originalHttpUrl)
                    .build()
            )
        }

        @Throws(IOException::class)
        fun verifyIntercept(chain: Interceptor.Chain): Boolean {
            // The check always sends a GET to the production base URL, whatever the real request's
            // host or staging setting. It passes through the rest of the chain, so it costs one
            // extra round trip per request.
            val verifyUrl = BASE_URL
            val verifyResponse =
                chain.proceed(Request.Builder().url(verifyUrl).build())
            val verifyHandshake = verifyResponse.handshake
            val isVerified = verifyHandshake(verifyHandshake)
            // Closing the response releases its connection and body. Only the handshake, captured
            // above, is needed.
            verifyResponse.close()
            return isVerified
        }
    }
}

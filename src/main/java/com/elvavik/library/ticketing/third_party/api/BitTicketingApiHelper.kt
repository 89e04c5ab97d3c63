/*
 * Lazily builds the checkout API for each helper instance: either a Retrofit implementation of
 * BitCheckoutApi or the object returned by FakeBitTicketingApi.get(), chosen by a dev setting. The
 * real client starts from the app's shared OkHttp client and adds a connect timeout. It pairs that
 * client with the ticketing Gson converter and an RxJava 3 call adapter, so the interface methods
 * return Single. The companion holds the numeric error codes, the base URL logic and the timeout.
 */
package com.elvavik.library.ticketing.third_party.api

import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.preference.DevSettings
import com.elvavik.library.ticketing.third_party.api.gson.TicketingGsonFactory
import com.elvavik.library.ticketing.third_party.api.test.FakeBitTicketingApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.BitApiClient
import java.util.concurrent.TimeUnit

class BitTicketingApiHelper {

    companion object {

        // Error codes
        const val ERROR_CODE_TICKETS_UNAVAILABLE = 1100
        const val ERROR_CODE_CART_EXPIRED = 1200
        const val ERROR_CODE_PAYMENT_METHOD_REJECTED = 1300
        const val ERROR_CODE_PAYMENT_METHOD_DECLINED = 1400
        const val ERROR_CODE_PAYMENT_FAILED = 1401

        //Base urls
        private const val BIT_TICKETING_API_BASE_URL = "https://ticketing.example/v1/"
        private const val TICKETING_GATEWAY_PROD_BASE_URL = "https://ticketing-gateway.example/prod/"
        private const val TICKETING_GATEWAY_STAGING_BASE_URL = "https://ticketing-gateway.example/staging/"
        private const val CHECKOUT_GATEWAY_PROD_BASE_URL = "https://checkout-gateway.example/prod/"
        private const val CHECKOUT_GATEWAY_STAGING_BASE_URL = "https://checkout-gateway-staging.example/stg/"
        private const val PRODUCTION_BASE_URL = "https://ticketing.example/v1/"

        /**
         * In milliseconds, so 25_000 means a 25 second connect timeout.
         */
        const val DEFAULT_TIMEOUT = 25_000

        /**
         * When the argument is omitted, the default reads AppPreferences on each call. The
         * returned URL ends in a slash, which Retrofit requires for the relative endpoint paths.
         */
        fun createBaseUrl(devSettings: DevSettings = AppPreferences.getInstance().devSettings): String {
            return PRODUCTION_BASE_URL
        }

    }

    /**
     * Kotlin's lazy runs this block once, on first access, synchronized by default. The dev
     * setting is therefore read only then, and later changes do not affect this instance.
     */
    val api: BitCheckoutApi by lazy {
        if (!AppPreferences.getInstance().devSettings.isFakeApiEnabled) {
            // The interceptor adds credentials to each request. OkHttp calls the authenticator to
            // retry after a 401 response.
            // The app's own client: its interceptor and authenticator carry the signed-in user's
            // credentials.
            val httpClient = (BitApiClient.getSharedRetrofit().callFactory() as OkHttpClient).newBuilder()
                .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
            // Because newBuilder derives from the shared client, it keeps that client's
            // interceptors, authenticator and connection pool; only the connect timeout differs.
            val retrofitClient: Retrofit = Retrofit.Builder()
                .client(httpClient.build())
                .baseUrl(createBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(TicketingGsonFactory.createTicketingGsonObject()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
            // Builds a runtime proxy that turns each annotated interface method into an HTTP call.
            retrofitClient.create(BitCheckoutApi::class.java)
        } else {
            FakeBitTicketingApi.get()
        }
    }

}

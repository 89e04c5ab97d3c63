/*
 * Builds the BitCheckoutApi used for ticket checkout, choosing between a real network client and a
 * fake. When api is first read, it checks the dev settings. Unless checkout mocking is on, it
 * builds an OkHttp client with a connect timeout, a credentials interceptor and an authenticator
 * from the core module. It then wraps that client in Retrofit with the ticketing Gson converter
 * and the RxJava2 call adapter. The companion object holds the base URL, the timeout and the error
 * codes that callers can compare against.
 */
package com.elvavik.library.ticketing.third_party.net

import com.elvavik.library.core.CoreModule
import com.elvavik.library.core.net.BitAuthenticator
import com.elvavik.library.core.net.BitInterceptor
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.preference.DevSettings
import com.elvavik.library.core.preference.Preferences
import com.elvavik.library.core.util.kotlin.lazyBasic
import com.elvavik.library.ticketing.third_party.net.gson.TicketingGsonFactory
import com.elvavik.library.ticketing.third_party.net.test.FakeBitTicketingApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class BitTicketingApiHelper {

    companion object {
        private const val ELVAVIK_VENDOR_STAGING_BASE_URL = "https://vendor-staging.api.example/stg/"
        private const val STAGING_BASE_URL = "https://staging.api.example/staging/"
        private const val PRODUCTION_BASE_URL = "https://ticketing.api.example/v1/"
        private const val BIT_TICKETING_API_BASE_URL = "https://ticketing.api.example/v1/"
        private val TAG = BitCheckoutApi::class.java.simpleName

        /**
         * The value is in milliseconds, so 25 * 1000 gives 25000 ms, or 25 seconds. It is
         * converted to Long for connectTimeout.
         */
        const val DEFAULT_TIMEOUT = 25 * 1000

        /**
         * These are public numeric error codes for callers to match, and 1400 and 1401 both
         * concern payment.
         */
        const val ERROR_CODE_TICKETS_UNAVAILABLE = 1100
        const val ERROR_CODE_CART_EXPIRED = 1200
        const val ERROR_CODE_PAYMENT_METHOD_REJECTED = 1300
        const val ERROR_CODE_PAYMENT_METHOD_DECLINED = 1400
        const val ERROR_CODE_PAYMENT_FAILED = 1401

        // The dev settings do not affect the result; the production URL is always used.
        fun createBaseUrl(devSettings: DevSettings = Preferences.getInstance().devSettings): String {
            return BIT_TICKETING_API_BASE_URL
        }
    }

    /**
     * The value comes from the lazyBasic block below, so the mock check runs when that block runs,
     * not on every call.
     */
    val api: BitCheckoutApi by lazyBasic {
        if (!Preferences.getInstance().devSettings.shouldMockCheckout()) {
            // Only the connect timeout is set here. Credentials reach BitInterceptor as a lambda,
            // not as a value read at this point.
            val client = OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.MILLISECONDS)
                    .addInterceptor(BitInterceptor(true) { Credentials.getCurrentUserCredentials() })
                    .authenticator(BitAuthenticator(CoreModule.get().authProvider(), true))
                    .build()

            // createBaseUrl() is called with its default devSettings argument, and it returns the
            // production URL.
            val retrofit = Retrofit.Builder()
                    .client(client)
                    .baseUrl(createBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create(TicketingGsonFactory.createTicketingGsonObject()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()

            retrofit.create(BitCheckoutApi::class.java)
        } else {
            // When mocking is on, no HTTP client or Retrofit instance is built, and the object
            // from FakeBitTicketingApi.get() is returned instead.
            FakeBitTicketingApi.get()
        }
    }

}

/*
 * Lists the payment methods a subscription can use, each bound by SerializedName to the lowercase
 * snake_case string Gson reads and writes.
 */
package com.elvavik.library.core.model

import com.elvavik.library.core.net.gson.GsonEnum
import com.google.gson.annotations.SerializedName

enum class SubscriptionPaymentMethod :
    GsonEnum {
    @SerializedName("google_play") GOOGLE_PLAY,
    @SerializedName("app_store")   APP_STORE,
    @SerializedName("google_pay")  GOOGLE_PAY,
    @SerializedName("apple_pay")   APPLE_PAY,
    @SerializedName("credit_card") CREDIT_CARD,
    @SerializedName("paypal")      PAYPAL,
    @SerializedName("unknown")     UNKNOWN,
}

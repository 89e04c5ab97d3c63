/*
 * Gson model for a captcha check, exposing the optional details with fallbacks.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

class CaptchaResponse(
    @SerializedName("captcha_required") val isRequired: Boolean,
    @SerializedName("captcha_details") private val details: CaptchaResponseDetails?
) {
    
    val siteKey: String?
        get() = details?.siteKey
    
    /**
     * Falls back to 0 when details are absent.
     */
    val type: Int
        get() = details?.type ?: 0
}

package com.elvavik.library.ticketing.ticketmaster.model

import lq.c_2

class CaptchaResponse(
    @c_2("captcha_required") val isRequired: Boolean,
    @c_2("captcha_details") private val details: CaptchaResponseDetails?
) {
    
    val siteKey: String?
        get() = details?.siteKey
    
    /**
     * Without details, type falls back to 0 and siteKey to null.
     */
    val type: Int
        get() = details?.type ?: 0
}

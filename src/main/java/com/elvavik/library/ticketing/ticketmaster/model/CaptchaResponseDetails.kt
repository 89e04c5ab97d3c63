package com.elvavik.library.ticketing.ticketmaster.model

import lq.c_2

/**
 * Read from captcha_details; site_key may be absent, hence nullable.
 */
class CaptchaResponseDetails(
    @c_2("type") val type: Int,
    @c_2("site_key") val siteKey: String?
)

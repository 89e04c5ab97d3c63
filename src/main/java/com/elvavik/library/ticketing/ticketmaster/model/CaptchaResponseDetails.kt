/*
 * Gson model for captcha details, mapped from the type and site_key fields.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import com.google.gson.annotations.SerializedName

class CaptchaResponseDetails(
    @SerializedName("type") val type: Int,
    @SerializedName("site_key") val siteKey: String?
)

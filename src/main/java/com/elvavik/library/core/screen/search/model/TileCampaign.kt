/*
 * Carries a campaign code, centre coordinates, radius, and start and end strings, all read by
 * Gson.
 */
package com.elvavik.library.core.screen.search.model

import com.google.gson.annotations.SerializedName

class TileCampaign(
    @SerializedName("campaign_code")
    val campaignCode: String? = null,
    @SerializedName("lat")
    val lat: Double = 0.0,
    @SerializedName("lng")
    val lng: Double = 0.0,
    @SerializedName("radius")
    val radius: Int = 0,
    @SerializedName("starts_at")
    val startsAt: String? = null,
    @SerializedName("ends_at")
    val endsAt: String? = null
) {
    /**
     * A latitude or longitude of exactly 0.0 counts as unset, because 0.0 is also their default.
     */
    fun isValid() = campaignCode != null && lat != 0.0 && lng != 0.0 && radius > 0
}

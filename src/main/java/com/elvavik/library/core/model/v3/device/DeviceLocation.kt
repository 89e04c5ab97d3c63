/*
 * Location and locale data; coordinates default to 0.0 while text fields default to null, and
 * city, region and country stay mutable after construction.
 */
package com.elvavik.library.core.model.v3.device

import com.google.gson.annotations.SerializedName

data class DeviceLocation(

    @SerializedName("locale")
    val locale: String? = null,

    @SerializedName("timezone")
    val timezone: String? = null,

    @SerializedName("latitude")
    val latitude: Double? = 0.0,

    @SerializedName("longitude")
    val longitude: Double? = 0.0,

    @SerializedName("city")
    var city: String? = null,

    @SerializedName("region")
    var region: String? = null,

    @SerializedName("country")
    var country: String? = null
)

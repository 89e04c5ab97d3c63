/*
 * Bundles a required id with nested, non-null Android, location and carrier objects under their
 * JSON keys.
 */
package com.elvavik.library.core.model.v3.device

import com.google.gson.annotations.SerializedName

data class Device(

    @SerializedName("id")
    val id: String,

    @SerializedName("android")
    val android: AndroidDeviceInfo,

    @SerializedName("location")
    val location: DeviceLocation,

    @SerializedName("carrier")
    val carrier: DeviceCarrier

)

/*
 * Carrier name and mccmnc code as Gson reads them, both possibly null.
 */
package com.elvavik.library.core.model.v3.device

import com.google.gson.annotations.SerializedName

data class DeviceCarrier(

    @SerializedName("name")
    val name: String?,

    @SerializedName("mccmnc")
    val mccmnc: String?
)

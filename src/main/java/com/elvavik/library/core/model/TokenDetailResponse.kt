/*
 * Gson wrapper pairing a nullable token with the nullable contents of the "_embedded" key.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

data class TokenDetailResponse(
    @SerializedName("token")
    val token: Token?,
    @SerializedName("_embedded")
    val embedded: Embedded?
)

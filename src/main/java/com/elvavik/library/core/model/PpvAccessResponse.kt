/*
 * Carries the single access flag from a JSON response.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

data class PpvAccessResponse(
    @SerializedName("access")
    val access: Boolean
)

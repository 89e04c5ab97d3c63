/*
 * Gson shape of one token list entry, with JSON "image_url" read into the property image.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

class TokenSummary(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("image_url")
    val image: String
)

/*
 * Gson-mapped user profile reply in which every field is nullable; the JSON key picture_big fills
 * pictureBig, and an error arrives as a raw JsonObject.
 */
package com.elvavik.library.core.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DeezerUserResponse(
    val id: String?,
    val email: String?,
    val firstname: String?,
    val lastname: String?,
    val name: String?,
    @SerializedName("picture_big") val pictureBig: String?,
    val error: JsonObject?,
)

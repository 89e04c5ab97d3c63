/*
 * Gson-mapped token record in which only id is declared non-null, so any other key missing from a
 * response comes through as a null property.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

data class Token(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("share_url")
    val shareUrl: String?,
    @SerializedName("token_url")
    val tokenUrl: String?,
    @SerializedName("event_id")
    val eventId: String?,
    @SerializedName("address")
    val address: String?
)

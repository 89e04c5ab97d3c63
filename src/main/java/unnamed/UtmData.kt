/*
 * Gson-mapped fields, each bound to its JSON key. isEmpty is true only when all five fields are
 * null, so a payload with only custom set still counts as non-empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UtmData(
    @field:SerializedName("medium") val medium: String?,
    @field:SerializedName("source") val source: String?,
    @field:SerializedName("campaign") val campaign: String?,
    @field:SerializedName("content") private val content: String? = null,
    @field:SerializedName("custom") private val custom: String? = null,
) {
    val isEmpty: Boolean
        get() = medium == null && source == null && campaign == null && content == null && custom == null
}

/*
 * Assembles the attribution block sent as a create-user request's source, built only through
 * create because the constructor is private. create always fills came_from and app_id, and copies
 * affiliate, deeplink artist and event, and UTM data only when an attribution is given.
 */
package com.elvavik.library.core.model.v3.me

import com.google.gson.annotations.SerializedName
import unnamed.SessionSourceAttribution
import unnamed.UtmData

class CreateUserSource private constructor(
    @SerializedName("came_from")
    val cameFromCode: Int,
    @SerializedName("app_id")
    val appId: String?,
    @SerializedName("affil_code")
    val affilCode: String?,
    @SerializedName("artist_name")
    val artistName: String?,
    @SerializedName("utm")
    val utm: UtmData?,
    @SerializedName("action")
    val action: CreateUserAction?
) {
    companion object {
        @JvmStatic
        fun create(cameFromCode: Int, attribution: SessionSourceAttribution?): CreateUserSource {
            // A zero code counts as unset and becomes 260, while any other value passes through,
            // so 14 stays 14.
            val came_from_code = if (cameFromCode != 0) cameFromCode else DEFAULT_CAME_FROM_CODE
            // The literal is used when attribution is null or its appIdOrDefault is null.
            val app_id = attribution?.appIdOrDefault ?: "BIT_Concerts_App"
            if (attribution != null) {
                return CreateUserSource(
                    came_from_code,
                    app_id,
                    attribution.affilCode,
                    attribution.deeplinkArtistName,
                    attribution.utmData,
                    CreateUserAction(
                        attribution.deeplinkArtistId,
                        attribution.deeplinkEventId
                    )
                )
            } else {
                // Without attribution, every field except came_from and app_id is null, including
                // action.
                return CreateUserSource(came_from_code, app_id, null, null, null, null)
            }
        }

        private const val DEFAULT_CAME_FROM_CODE = 260
    }
}

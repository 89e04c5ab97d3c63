/*
 * Holds the signed-in user's profile as read from JSON by Gson, and when handled as a response it
 * copies those fields into the shared app preferences, hands the nested location on to its own
 * handler, stamps the sync time and reports the sync to analytics. The nested Builder does the
 * reverse for edits: it collects only the fields a caller sets and turns them into a JSON object.
 * The response half and the Builder share no state.
 */
package com.elvavik.library.core.model.v3.me

import android.content.Context
import android.os.Bundle

import com.elvavik.library.core.model.v3.BitAuthData
import com.elvavik.library.core.preference.AppPreferences
import com.google.gson.JsonObject

import unnamed.Analytics
import unnamed.ApiResponse2
import io.reactivex.rxjava3.annotations.Experimental
import kotlinx.serialization.Required
import com.google.gson.annotations.SerializedName

class UserProfile(
        @SerializedName("id") @Required val id: Int,
        @SerializedName("media_id") val mediaId: Int,
        @SerializedName("music_dna_media_id") private val musicDnaMediaId: Int,
        @SerializedName("first_name") val firstName: String?,
        @SerializedName("last_name") val lastName: String?,
        @SerializedName("display_name") val displayName: String?,
        @SerializedName("email") val email: String?,
        @SerializedName("pending_email") val pendingEmail: String?,
        @SerializedName("email_verified") @Required val isEmailVerified: Boolean,
        @SerializedName("is_elvavik_manager") @Required val isElvavikManager: Boolean,
        @SerializedName("is_location_verified") @Required val isLocationVerified: Boolean,
        @SerializedName("is_new_mobile_app_user") @get:Experimental @Required val isNewMobileAppUser: Boolean,
        @SerializedName("tracked_artists_count") @Required val trackedArtistsCount: Int,
        @SerializedName("location") val location: UserLocation?,
        @SerializedName("authorization") @Required val authorization: BitAuthData?
) : ApiResponse2 {

    /**
     * Order matters here: the stored pending-verification address is compared with the new email
     * before setEmail overwrites the stored email further down.
     */
    override fun handleResponseSync(context: Context, headers: Bundle?) {
        val appPreferences = AppPreferences.peekInstance()

        appPreferences.setUserId(id)
        appPreferences.setFirstName(firstName)
        appPreferences.setLastName(lastName)
        appPreferences.setChatUserName(displayName)
        appPreferences.setMediaId(mediaId)
        appPreferences.setMusicDnaMediaId(musicDnaMediaId)

        // The pending value is recomputed only when the stored pending address differs from the
        // reported email. For example, with stored "old@x", email "new@x", pendingEmail null and
        // isEmailVerified false, it becomes "new@x". If the email is verified, it becomes null.
        if (appPreferences.getNewEmailPendingVerification() != email) {
            var newEmailPendingVerification: String? = pendingEmail
            if (newEmailPendingVerification == null && email != null && !isEmailVerified) {
                newEmailPendingVerification = email

            }
            appPreferences.setNewEmailPendingVerification(newEmailPendingVerification)
        }

        appPreferences.setEmail(email)
        // When the server says the email is verified but sends an empty email and a non-empty
        // pendingEmail, the pending address replaces the email stored one line above.
        if (isEmailVerified && !pendingEmail.isNullOrEmpty() && email.isNullOrEmpty()) {
            appPreferences.setEmail(pendingEmail)
        }

        appPreferences.setIsElvavikManager(isElvavikManager)

        // With a null location, nothing is handled and the stored location data is left as it was.
        location?.handleResponse(context, headers)

        // The timestamp is written only after every other preference write above has run.
        appPreferences.setMeLastUpdatedAt(System.currentTimeMillis())

        // Analytics is told only for a positive id and when the context has an application
        // context.
        if (id > 0 && context.applicationContext != null) {
            Analytics.getInstance().getUserManager().onUserProfileSynced(context, id)
        }

    }

    /**
     * Every field starts as null and stays out of the JSON unless it is set.
     */
    class Builder {
        private var mediaUrl: String? = null
        private var firstName: String? = null
        private var lastName: String? = null
        /**
         * The email is readable from outside but can only be changed through setEmail.
         */
        var email: String? = null
            private set
        private var displayName: String? = null
        private var location: UserLocation? = null
        private var musicDnaMediaUrl: String? = null

        fun setMediaUrl(mediaUrl: String?): Builder {
            this.mediaUrl = mediaUrl
            return this
        }

        fun setFirstName(firstName: String?): Builder {
            this.firstName = firstName
            return this
        }

        fun setLastName(lastName: String?): Builder {
            this.lastName = lastName
            return this
        }

        fun setEmail(email: String?): Builder {
            this.email = email
            return this
        }

        fun setChatName(chatName: String?): Builder {
            displayName = chatName
            return this
        }

        fun setLocation(location: UserLocation?): Builder {
            this.location = location
            return this
        }

        fun setMusicDnaMediaUrl(musicDnaMediaUrl: String?): Builder {
            this.musicDnaMediaUrl = musicDnaMediaUrl
            return this
        }

        /**
         * Null fields are left out entirely. Empty names are sent as explicit JSON nulls, so
         * firstName "" gives "first_name": null, while an empty email or URL is sent as "".
         */
        fun toJson(): JsonObject {
            val jsonObject = JsonObject()

            mediaUrl?.let { jsonObject.addProperty("media_url", it) }
            musicDnaMediaUrl?.let { jsonObject.addProperty("music_dna_media_url", it) }
            firstName?.let { jsonObject.addProperty("first_name", if (it.isNotEmpty()) it else null) }
            lastName?.let { jsonObject.addProperty("last_name", if (it.isNotEmpty()) it else null) }
            email?.let { jsonObject.addProperty("email", it) }
            displayName?.let {
                jsonObject.addProperty("display_name", if (it.isNotEmpty()) it else null)
            }
            location?.let { jsonObject.add("location", it.toJson()) }

            return jsonObject
        }
    }

    companion object {

        /**
         * JvmStatic lets Java callers write UserProfile.newBuilder() without going through
         * Companion.
         */
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }
    }


}

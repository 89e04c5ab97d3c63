/*
 * Holds the third-party accounts linked to the user, with one nullable entry per service. When
 * handled as a response, it passes itself and the response headers to the synced-accounts manager
 * of the analytics singleton, which does all of the work.
 */
package com.elvavik.library.core.model.v3.me

import android.content.Context
import android.os.Bundle

import com.elvavik.library.core.model.v3.accounts.AppleMusicAccountInfo
import com.elvavik.library.core.model.v3.accounts.DeezerAccountInfo
import com.elvavik.library.core.model.v3.accounts.FacebookAccountAuthInfo
import com.elvavik.library.core.model.v3.accounts.GoogleMusicAccountInfo
import com.elvavik.library.core.model.v3.accounts.LastfmAccountInfo
import com.elvavik.library.core.model.v3.accounts.SpotifyAccountAuthInfo
import com.elvavik.library.core.model.v3.accounts.TwitterAccountInfo
import com.elvavik.library.core.model.v3.accounts.YoutubeAccountInfo

import unnamed.Analytics
import unnamed.ApiResponse2
import com.google.gson.annotations.SerializedName

/**
 * Each service field is nullable with a null default, so Kotlin callers can build an instance that
 * names only some services.
 */
class UsersSyncedAccounts(
        @SerializedName("facebook") val facebook: FacebookAccountAuthInfo? = null,
        @SerializedName("spotify") val spotify: SpotifyAccountAuthInfo? = null,
        @SerializedName("twitter") val twitter: TwitterAccountInfo? = null,
        @SerializedName("lastfm") val lastfm: LastfmAccountInfo? = null,
        @SerializedName("google_music") val googleMusic: GoogleMusicAccountInfo? = null,
        @SerializedName("deezer") val deezer: DeezerAccountInfo? = null,
        @SerializedName("youtube") val youtube: YoutubeAccountInfo? = null,
        @SerializedName("apple_music") val appleMusic: AppleMusicAccountInfo? = null
) : ApiResponse2 {

    /**
     * The whole object is passed rather than single fields, so the manager sees all eight services
     * at once, together with headers that may be null.
     */
    override fun handleResponseSync(context: Context, headers: Bundle?) {
        Analytics.getInstance().getSyncedAccountsManager().syncAccounts(context, this, headers)
    }

}

/*
 * Lets OnUserInfoResponse callers join the link flow, which reports failures through
 * OnAccountLinkCompleteListener.
 */
package com.elvavik.library.core.provider.spotify

/**
 * [SpotifyAuthHelper.OnAccountLinkCompleteListener] adapter for [SpotifyAuthHelper.OnUserInfoResponse]
 */
class UserInfoResponseAdapter(private val userInfoResponse: SpotifyAuthHelper.OnUserInfoResponse) : SpotifyAuthHelper.OnAccountLinkCompleteListener {
    /**
     * Completion is ignored here; user-info outcomes arrive separately.
     */
    override fun onAccountLinkComplete() {}
    override fun onAccountLinkFailed(t: Throwable?) {
        userInfoResponse.onUserResponseUnsuccessful(false)
    }
}

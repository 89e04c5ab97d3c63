/*
 * Links a Spotify account through the Spotify auth SDK and the app backend. A constructor that
 * takes an activity registers an activity-result listener. authenticate opens the login screen,
 * and the authorization code it returns is exchanged for tokens that are written into the stored
 * Spotify account. User info is then fetched and saved, and the backend is told about the link
 * unless the flow came from user login or a refresh. Callers detach the listener with
 * removeActivityResult, and every outcome reaches them through OnAccountLinkCompleteListener and
 * OnUserInfoResponse.
 */
package com.elvavik.library.core.provider.spotify

import android.content.Context
import android.content.Intent
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.v3.me.UsersSyncedAccounts
import com.elvavik.library.core.preference.AppPreferences
import com.google.gson.JsonObject
import com.spotify.sdk.android.auth.AuthorizationClient
import com.spotify.sdk.android.auth.AuthorizationRequest
import com.spotify.sdk.android.auth.AuthorizationResponse
import com.trello.navi2.Event
import com.trello.navi2.Listener
import com.trello.navi2.model.ActivityResult
import retrofit2.Call
import retrofit2.Response
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.BitApiClient
import unnamed.Constants
import unnamed.DialogStrings
import unnamed.Log2
import unnamed.SpotifyAccountStore

class SpotifyAuthHelper {

    companion object {
        const val TAG = "SpotifyAuthHelper"
        /**
         * Identifies results of the login activity opened by authenticate; dispatchResult and
         * onActivityResult both drop results carrying any other code.
         */
        const val REQUEST_CODE = 9749
        /**
         * Forwards only results with this helper's request code, and only when a constructor
         * stored an activity; an instance built with the no-argument constructor never receives
         * results.
         */
        private fun dispatchResult(helper: SpotifyAuthHelper, result: ActivityResult?) {
            if (result == null || result.requestCode() != REQUEST_CODE) return
            if (helper.activity != null) {
                helper.onActivityResult(helper.activity!!, result.requestCode(), result.resultCode(), result.data())
            }
        }

        private fun createResultHandler(helper: SpotifyAuthHelper) = Listener<ActivityResult> {
            dispatchResult(helper, it)
        }
    }


    /**
     * Lazy, so the same Listener instance is returned on each access, which lets
     * removeActivityResult remove exactly the one that handleActivityResult added.
     */
    private val handleResult: Listener<ActivityResult> by lazy {
        createResultHandler(this)
    }

    /**
     * Read once at construction; when absent, mSpotifyProvider is null, the token call hides the
     * dialog and reports failure, and the user-info call returns without doing anything.
     */
    private val mSpotifyAccount : SpotifyAccountStore? = AppPreferences.peekInstance().notificationStore.spotifyAccount
    private val mSpotifyProvider: SpotifyApiHelper? = if (mSpotifyAccount != null) SpotifyApiHelper(mSpotifyAccount) else null

    private var mAccountLinkCompleteListener: OnAccountLinkCompleteListener? = null
    private var mUserInfoResponse: OnUserInfoResponse? = null

    /**
     * Set by authenticate; when true, handleJsonResponseAndSave reports completion instead of
     * sending the account to the backend.
     */
    private var mFromUserLogin : Boolean = false
    private var activity: BaseActivity? = null

    constructor()

    constructor(activity: BaseActivity, accountLinkCompleteListener: OnAccountLinkCompleteListener) {
        mAccountLinkCompleteListener= accountLinkCompleteListener
        handleActivityResult(activity)
    }

    /**
     * The adapter turns link failures into onUserResponseUnsuccessful(false), while the same
     * listener also receives user-info outcomes directly.
     */
    constructor(activity: BaseActivity, userInfoResponse: OnUserInfoResponse) {
        mUserInfoResponse = userInfoResponse
        mAccountLinkCompleteListener = UserInfoResponseAdapter(userInfoResponse)
        handleActivityResult(activity)
    }

    fun authenticate(activity: BaseActivity){
        authenticate(activity,false)
    }

    /**
     * Requests an authorization code rather than a token, so onActivityResult must exchange it
     * through getSpotifyRefreshToken; the result arrives through the listener registered in a
     * constructor.
     */
    fun authenticate(activity: BaseActivity, fromUserLogin: Boolean){
        mFromUserLogin = fromUserLogin
        val builder = AuthorizationRequest.Builder(Constants.SPOTIFY_CLIENT_ID, AuthorizationResponse.Type.CODE, "bitspot://auth")
        builder.setScopes(SpotifyScopes.ALL)
        AuthorizationClient.openLoginActivity(activity, REQUEST_CODE, builder.build())
    }

    //region Getting token

    private fun getSpotifyRefreshToken(activityToShowProgressDialog: BaseActivity, code: String) {
        // Every branch below hides this dialog, either directly or, after a successful exchange,
        // through getSpotifyUserInfo.
        activityToShowProgressDialog.showProgressDialog(DialogStrings.progressMessage)
        Log2.logTrace(TAG, "getSpotifyRefreshToken", "authorization code received")
        val spotifyAuthApi = mSpotifyProvider?.spotifyAuthApi
        if (spotifyAuthApi == null) {
            activityToShowProgressDialog.hideProgressDialog()
            mAccountLinkCompleteListener?.onAccountLinkFailed(NullPointerException("SpotifyAccountStore was null"))
            return
        }
        val spotifyRefreshToken = spotifyAuthApi.getSpotifyRefreshToken(code)
        spotifyRefreshToken?.enqueue(object : ApiCallback<JsonObject?>() {
            override fun onSuccess(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                // The access token, refresh token and expiry are required: a missing field or a
                // null body throws, and the catch hides the dialog and reports the failure. The
                // scope is optional.
                try {
                    val accessToken = response.body()!!["access_token"].asString
                    val refreshToken = response.body()!!["refresh_token"].asString
                    val expiresIn = response.body()!!["expires_in"].asLong
                    val scopeNode = response.body()!!["scope"]
                    // Writes through a new read of the preferences store rather than through the
                    // mSpotifyAccount field.
                    val spotifyAccount = AppPreferences.peekInstance().notificationStore.spotifyAccount
                    spotifyAccount.refreshToken = refreshToken
                    spotifyAccount.accessToken = accessToken
                    spotifyAccount.expiresIn =  expiresIn

                    if (scopeNode != null) {
                        spotifyAccount.scopes = scopeNode.asString
                    }


                    // Passes fromMeResponse false and hideDialogOnComplete true, so the user-info
                    // step closes this dialog and, unless mFromUserLogin is set, goes on to
                    // updateAccountSettings.
                    getSpotifyUserInfo(activityToShowProgressDialog, false, true)
                } catch (e: Exception) {
                    Log2.logDebug(TAG, "getSpotifyRefreshToken:", response.code())
                    Log2.reportException(e)
                    activityToShowProgressDialog.hideProgressDialog()
                    mAccountLinkCompleteListener?.onAccountLinkFailed(e)

                }
            }

            // Reports the throwable and hides the dialog; no listener method is called on this
            // path.
            override fun onError(call: Call<JsonObject?>, error: ApiError) {
                Log2.reportThrowable(error.throwable)
                activityToShowProgressDialog.hideProgressDialog()
            }
        })
    }

    /**
     * Refreshes user info without a dialog; fromMeResponse true makes handleJsonResponseAndSave
     * report completion instead of calling the backend.
     */
    fun getUpdatedAuthTokenAndUserInfo(context: Context) {
        getSpotifyUserInfo(context, true, false)
    }


    private fun getSpotifyUserInfo(context: Context, fromMeResponse: Boolean, hideDialogOnComplete: Boolean) {
        // Returns silently when no Spotify account was stored at construction, so neither listener
        // hears anything.
        val spotifyApi = mSpotifyProvider?.spotifyApi ?: return
        val spotifyUserInfo = spotifyApi.spotifyUserInfo
        spotifyUserInfo?.enqueue(object : ApiCallback<SpotifyUser?>() {
            override fun onSuccess(call: Call<SpotifyUser?>, response: Response<SpotifyUser?>) {
                Log2.logWarning(TAG, "Spotify User Info Response: $response")
                handleJsonResponseAndSave(response.body()!!, fromMeResponse, context)

                if (hideDialogOnComplete && context is BaseActivity) {
                    context.hideProgressDialog()
                }
            }

            override fun onError(call: Call<SpotifyUser?>, error: ApiError) {
                Log2.logWarning(TAG, "Error getting spotify account information user info:", error.throwable)
                mAccountLinkCompleteListener?.onAccountLinkFailed(error.throwable)
                if (hideDialogOnComplete && context is BaseActivity) {
                    context.hideProgressDialog()
                }
            }
        })
    }
    //endregion

    fun removeActivityResult() {
        // Call when the activity goes away to detach the listener added in the constructor; it
        // does nothing when no activity was set.
        activity?.removeListener(handleResult)
    }


    private fun handleActivityResult(activity: BaseActivity) {
        this.activity = activity
        activity.addListener(Event.ACTIVITY_RESULT, handleResult)
    }


    /**
     * Code responses start the token exchange; error and empty responses hide the dialog and
     * report failure; any other response type is ignored.
     */
    private fun onActivityResult(activity: BaseActivity, requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            REQUEST_CODE -> {
                val response = AuthorizationClient.getResponse(resultCode, intent)
                if (response.type === AuthorizationResponse.Type.CODE) {
                    val code = response.code
                    Log2.logWarning(TAG, "code for spotify received")
                    getSpotifyRefreshToken(activity, code)
                } else if (response.type === AuthorizationResponse.Type.ERROR || response.type === AuthorizationResponse.Type.EMPTY) {
                    activity.hideProgressDialog()
                    Log2.logWarning(TAG, response.error)
                    mAccountLinkCompleteListener?.onAccountLinkFailed(Throwable("Spotify AuthenticationResponse Error"))
                }
            }
        }
    }



    private fun handleJsonResponseAndSave(spotifyUser: SpotifyUser, fromMeResponse: Boolean, context: Context) {

        spotifyUser.save(mSpotifyAccount)

        val email = spotifyUser.email

        // A missing email is reported as unsuccessful with missingEmail true, but the link steps
        // below still run.
        if (email != null) {
            mUserInfoResponse?.onUserResponseSuccessful(spotifyUser.id, mSpotifyAccount!!.refreshToken, email)
        } else {
            mUserInfoResponse?.onUserResponseUnsuccessful(true)
        }

        // Example: authenticate(activity, false) arrives here with both flags false, so the
        // backend is updated; authenticate(activity, true) or getUpdatedAuthTokenAndUserInfo skip
        // that step and report completion.
        if (!fromMeResponse && !mFromUserLogin) {
            updateAccountSettings(context, fromMeResponse)
        } else {
            if (mAccountLinkCompleteListener != null) {
                mAccountLinkCompleteListener!!.onAccountLinkComplete()
            }
        }
    }

    /**
     * Sends the stored auth info to the backend through connectSpotify; a null auth info reports
     * failure, and both the success and the error callback report completion and hide any dialog.
     */
    fun updateAccountSettings(context: Context, fromMeResponse: Boolean) {
        val client = BitApiClient.fromContext(context)
        val authInfo = AppPreferences.peekInstance().notificationStore.spotifyAccount.authInfo
        if (authInfo == null) {
            mAccountLinkCompleteListener?.onAccountLinkFailed(NullPointerException("SpotifyAccountAuthInfo was null"))
            return
        }
        client.connectSpotify(authInfo, fromMeResponse,
                object : ApiCallback<UsersSyncedAccounts?>() {
                    override fun onSuccess(call: Call<UsersSyncedAccounts?>, response: Response<UsersSyncedAccounts?>) {
                        Log2.logWarning(TAG, "Got me response after updating spotify preferences")
                        mAccountLinkCompleteListener?.onAccountLinkComplete()
                        if (context is BaseActivity) {
                            context.hideProgressDialog()
                        }
                    }

                    override fun onError(call: Call<UsersSyncedAccounts?>, error: ApiError) {
                        Log2.logWarning(TAG, "Error updating spotify account information: " + error.throwable)
                        mAccountLinkCompleteListener?.onAccountLinkComplete()
                        if (context is BaseActivity) {
                            context.hideProgressDialog()
                        }
                    }
                })
    }


    /**
     * Outcome of the whole linking flow; onAccountLinkFailed can receive SDK, request, parsing or
     * missing-account errors.
     */
    interface OnAccountLinkCompleteListener {
        fun onAccountLinkComplete()
        fun onAccountLinkFailed(t: Throwable?)
    }

    /**
     * userId and email come from the fetched Spotify user and refreshToken from the stored
     * account; missingEmail separates a user without an email from a failed link.
     */
    interface OnUserInfoResponse {
        fun onUserResponseSuccessful(userId : String, refreshToken : String, email : String)
        fun onUserResponseUnsuccessful(missingEmail: Boolean)
    }

}

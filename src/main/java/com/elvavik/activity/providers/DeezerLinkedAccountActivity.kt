/*
 * Screen for linking a Deezer account through the BaseLinkedAccountActivity hooks. Connecting goes
 * through a lazily built DeezerHelper. On success it switches to the connected state and opens
 * MusicScanActivity shortly after. Disconnecting clears the locally stored Deezer account and
 * updates the views before telling the server, and the server's reply is only logged. The
 * connected flag, username and avatar URL are all read from AppPreferences'
 * notificationStore.deezerAccount.
 */
package com.elvavik.activity.providers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.elvavik.R
import com.elvavik.activity.BaseLinkedAccountActivity
import com.elvavik.activity.settings.MusicScanActivity
import com.elvavik.library.core.model.LinkedAccountViewParams
import com.elvavik.library.core.preference.AppPreferences
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Response

import unnamed.AnalyticsEvents
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.BitApiClient
import unnamed.DeezerHelper
import unnamed.Log2
import unnamed.ToastUtils

class DeezerLinkedAccountActivity : BaseLinkedAccountActivity() {

    /**
     * Built on first access, so the helper is created only when onConnectRequested first uses it.
     */
    val connectPresenter: DeezerHelper by lazy { createPresenter(this) }

    override fun onConnectRequested() {
        mAnalyticsHelper.trackEvent("List Item Click","Connect Account")
        mAnalyticsHelper.logEvent(AnalyticsEvents.MusicSourceEvents.connectAccount("deezer"))
        mAnalyticsHelper.trackSource(this, "Deezer")
        // An error shows the helper's message as a toast and leaves the screen in its current
        // state.
        connectPresenter.connect(object : DeezerHelper.ConnectListener {

            override fun onError(s : String) {
                ToastUtils.show(this@DeezerLinkedAccountActivity, s)
            }

            override fun onSuccess() {
                this@DeezerLinkedAccountActivity.showConnectedState()
                // Posting through the view runs the launch on the UI thread about 100 ms after
                // showConnectedState returns.
                this@DeezerLinkedAccountActivity.accountImageView.postDelayed({
                    this@DeezerLinkedAccountActivity.startActivity(
                        Intent(this@DeezerLinkedAccountActivity, MusicScanActivity::class.java))
                }, 100)
            }
        })
    }

    override fun onDisconnectRequested() {
        mAnalyticsHelper.trackEvent("List Item Click","Disconnect Account")
        profilePicView.setImageResource(R.drawable.user_placeholder_round)
        // Local account data is cleared and the disconnected state shown before the server call
        // starts, so the screen does not wait on the network.
        AppPreferences.peekInstance().notificationStore.deezerAccount.clear()
        showDisconnectedState()
        BitApiClient.fromContext(this).disconnectDeezer(DisconnectCallback())
    }

    /**
     * Nested rather than inner, so it holds no reference to the activity. Both outcomes only log,
     * and neither one changes the local state already cleared.
     */
    class DisconnectCallback : ApiCallback<Any>() {
        override fun onError(call: Call<Any>, error: ApiError) {
            Log2.logObject("An error occurred disconnecting deezer account")
        }

        override fun onSuccess(call: Call<Any>, response: Response<Any>) {
            Log2.logObject("Deezer account was disconnected")
        }
    }

    override fun getAccountImageResId(): Int = R.drawable.deezer_logo_300

    override fun createViewParams(): LinkedAccountViewParams {
        return LinkedAccountViewParams.Builder()
            .setHasAccountField(false)
            .build()
    }

    override fun isConnected(): Boolean = AppPreferences.peekInstance().notificationStore.deezerAccount.isConnected()

    override fun updateConnectedViews(loggedInTitleTextView: TextView, loggedInUsernameTextView: TextView, profilePicImageView: ImageView) {
        val deezerUsername = AppPreferences.peekInstance().notificationStore.deezerAccount.username
        val avatarUrl = AppPreferences.peekInstance().notificationStore.deezerAccount.avatarUrl

        // An empty or null username leaves the text view as it was.
        if (!TextUtils.isEmpty(deezerUsername)) {
            loggedInUsernameTextView.text = deezerUsername
        }

        // A new Picasso instance with an OkHttp downloader is built on each call. The placeholder
        // shows while loading and when the load fails, and it is set directly when no URL is
        // stored.
        if (avatarUrl != null && avatarUrl.isNotEmpty()) {
            val okHttpDownloader = OkHttp3Downloader(this)
            val picasso = Picasso.Builder(this)
                .downloader(okHttpDownloader)
                .build()
            picasso.load(avatarUrl)
                .placeholder(R.drawable.user_placeholder_round)
                .error(R.drawable.user_placeholder_round)
                .into(profilePicImageView)
        } else {
            profilePicImageView.setImageResource(R.drawable.user_placeholder_round)
        }
    }

    override fun getScreenName(): String = AnalyticsEvents.MusicSourceEvents.connectScreenName(29)

    override fun getToolbarTitle(): String {
        return getString(R.string.linked_deezer_account)
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        super.initLayout(savedInstanceState)
        // The result is set to OK as soon as the layout is built, so the caller sees RESULT_OK
        // whether or not a connect or disconnect happened, unless something later sets another
        // result.
        setResult(Activity.RESULT_OK)
    }

    companion object {

        private fun createPresenter(activity: DeezerLinkedAccountActivity): DeezerHelper =
            DeezerHelper(activity)

        fun createIntent(context: Context): Intent {
            return Intent(context, DeezerLinkedAccountActivity::class.java)
        }
    }

}

/*
 * Receives the login redirect deep link, stores the access token and its expiry time in
 * preferences, and publishes whether authorization succeeded. onCreate and onNewIntent both pass
 * their intent to handleDeepLink, so a redirect that reaches an already running instance is
 * handled too. The activity finishes after handling any intent that carries data.
 */
package com.elvavik.library.music_scan.providers.deezer

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.LayoutRes
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.preference.AppPreferences
import unnamed.AuthResultPublisher
import com.elvavik.R

private val TAG = "DeezerLoginAuthActivityKt"
class DeezerLoginAuthActivity : BaseActivity() {
    @LayoutRes
    override fun getLayoutResId(): Int {
        return R.layout.activity_deezer_login
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun prepareActivity(savedInstanceState: Bundle?) {
        
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate:")
        handleDeepLink(intent)
    }

    fun handleDeepLink(intent: Intent) {
        val data = intent.data
        if (data != null) {
            Log.i(TAG, "handleDeepLink: ${data.scheme}://${data.host}")
            if (data.host == "auth" && data.scheme == "bitdeezer") {
                val token = data.getQueryParameter("access_token")
                // "expires" is a lifetime in seconds; zero means the token never expires
                val expiration = data.getQueryParameter("expires")?.let { it.toIntOrNull() }?.let {
                    // With expires=3600, the stored expiry is now plus 3,600,000 ms. A missing or
                    // non-numeric value leaves expiration null.
                    if (it.toLong() == 0L) Long.MAX_VALUE
                    else it.toLong() * 1000L + System.currentTimeMillis()
                }

                AppPreferences.peekInstance().notificationStore.deezerStore().setAuthToken(token)
                AppPreferences.peekInstance().notificationStore.deezerStore().setAuthTokenExpiry(expiration)
                AuthResultPublisher.publish(true)
            } else {
                AuthResultPublisher.publish(false)
            }
            // An intent without data skips this block, so the activity stays open and nothing is
            // published.
            finish()
        }
    }

    override fun getScreenName(): String? {
        return null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i(TAG, "onNewIntent:")
        handleDeepLink(intent)
    }

    companion object
}

/*
 * Launches the mobile notification settings screen, reading an auto opt-in flag lazily from the
 * launching intent and passing it to the hosted fragment.
 */
package com.elvavik.activity.settings.notifications

import android.content.Context
import android.content.Intent
import unnamed.ScreenTrackingFragment

class NotificationSettingsFragmentActivity : Hilt_NotificationSettingsFragmentActivity() {
  private val autoOptIn: Boolean by lazyIntentExtraBool(key = AUTO_OPTIN)

  override fun getFragment(): ScreenTrackingFragment {
    return MobileNotificationSettingsFragment.newInstance(autoOptIn)
  }

  companion object {
    const val AUTO_OPTIN = "auto_optin"

    @JvmStatic
    fun createIntent(context: Context): Intent {
      return createIntentWithOptIn(context)
    }

    /**
     * createIntent delegates here with the default false, so intents from either factory carry the
     * extra.
     */
    fun createIntentWithOptIn(context: Context, autoOptIn: Boolean = false): Intent {
      val intent = Intent(context, NotificationSettingsFragmentActivity::class.java)
      intent.putExtra(AUTO_OPTIN, autoOptIn)
      return intent
    }
  }
}

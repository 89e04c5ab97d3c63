/*
 * Hosts the email notification settings screen: the activity supplies a fresh
 * EmailNotificationSettingsFragment as its content, and createIntent builds the explicit intent
 * that launches it.
 */
package com.elvavik.activity.settings.notifications

import android.content.Context
import android.content.Intent
import unnamed.ScreenTrackingFragment

class EmailNotificationSettingsActivity : Hilt_EmailNotificationSettingsActivity() {
  override fun getFragment(): ScreenTrackingFragment {
    return EmailNotificationSettingsFragment.newInstance()
  }

  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, EmailNotificationSettingsActivity::class.java)
    }
  }
}

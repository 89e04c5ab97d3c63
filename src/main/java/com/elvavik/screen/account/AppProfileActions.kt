/*
 * Implements ProfileActions with a single action: it builds a SettingsActivity intent through that
 * activity's intentFactory and starts it through the logging wrapper in the companion.
 */
package com.elvavik.screen.account

import android.content.Intent
import com.elvavik.activity.settings.SettingsActivity
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.util.BitBundle
import com.safedk.android.utils.Logger
import unnamed.ProfileActions

class AppProfileActions : ProfileActions {

  override fun openSettings(baseActivity: BaseActivity, bitBundle: BitBundle?) {
    startActivityLogged(baseActivity, SettingsActivity.intentFactory.createIntent(baseActivity))
  }

  companion object {
    // Logs the call before starting the activity; a null intent is ignored.
    @JvmStatic
    fun startActivityLogged(activity: BaseActivity, intent: Intent?) {
      // The log text is a fixed string naming BaseActivity.startActivity(Intent); it never
      // includes the intent's contents.
      Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V")
      if (intent == null) {
        return
      }
      activity.startActivity(intent)
    }
  }

}

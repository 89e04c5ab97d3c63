/*
 * Handles two friend-related actions. Finding friends starts FindFriendsActivity through the
 * logging wrapper, and opening a user goes through UserLauncher.
 */
package com.elvavik.screen.account

import android.content.Intent
import com.elvavik.activity.settings.FindFriendsActivity
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.User
import com.elvavik.library.core.util.BitBundle
import com.safedk.android.utils.Logger
import unnamed.FeedSource
import unnamed.UserLauncher

class AppManageFriendsActions {

    fun findFriends(baseActivity: BaseActivity, bitBundle: BitBundle?) {
        startActivityLogged(baseActivity, FindFriendsActivity.createIntent(baseActivity))
    }

    fun openUser(navigator: FeedSource, user: User, bitBundle: BitBundle?) {
        // The second argument is passed as null, and the id and the User both come from the same
        // object, so they always agree.
        UserLauncher.openUser(navigator, null, user.id, user, bitBundle)
    }

    companion object {
        // Logs the call before starting the activity; a null intent is ignored.
        @JvmStatic
        fun startActivityLogged(activity: BaseActivity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }
}

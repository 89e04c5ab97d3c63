package com.elvavik.screen

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.ticketing.TicketingActions
import unnamed.ActionConfig
import unnamed.LoginLauncher

/**
 * The app's side of the ticketing screens: a purchase that wants a signed-in user opens the app's
 * login popup, as the other screens' actions do.
 */
class AppTicketingActions : TicketingActions {
    override fun onActionRequiresLogin(activity: BaseActivity, bitBundle: BitBundle?, config: ActionConfig) {
        LoginLauncher.launch(activity, null, bitBundle, config.build(false))
    }
}

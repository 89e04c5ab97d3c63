package com.elvavik.library.ticketing

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.util.BitBundle
import unnamed.ActionConfig

/**
 * What the ticketing screens ask of the app around them: here, the app's login prompt before a
 * purchase.
 */
interface TicketingActions {
    fun onActionRequiresLogin(activity: BaseActivity, bitBundle: BitBundle?, config: ActionConfig)
}

/*
 * Picks which ticketing API the app uses, based on the alwaysUseWallet developer setting.
 */
package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.preference.DevSettings
import unnamed.TicketmasterTicketingApiProvider

class AppTicketmasterPurchaseFlowProvider(
    private val devSettings: DevSettings = AppPreferences.getInstance().devSettings
): TicketmasterTicketingApiProvider {
    /**
     * The flag is read on every call, so a change takes effect on the next get, and each call
     * builds a new RealTicketmasterTicketingApi.
     */
    override fun get(): TicketmasterTicketingApi {
        return if (!devSettings.alwaysUseWallet) {
            RealTicketmasterTicketingApi()
        } else {
            AlwaysUseWalletTicketmasterTicketingApi(RealTicketmasterTicketingApi())
        }
    }
}

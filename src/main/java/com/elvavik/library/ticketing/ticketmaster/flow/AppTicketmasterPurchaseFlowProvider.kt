package com.elvavik.library.ticketing.ticketmaster.flow

import com.elvavik.library.core.preference.CorePreferences
import providers.TicketmasterTicketingApiProvider
import settings.DevSettings

class AppTicketmasterPurchaseFlowProvider(
    private val devSettings: DevSettings = CorePreferences.getInstance().devSettings
): TicketmasterTicketingApiProvider {
    /**
     * The dev setting is read on every call, and each call builds a fresh API instance.
     */
    override fun get(): TicketmasterTicketingApi {
        return if (!devSettings.alwaysUseWallet) {
            RealTicketmasterTicketingApi()
        } else {
            AlwaysUseWalletTicketmasterTicketingApi(RealTicketmasterTicketingApi())
        }
    }
}

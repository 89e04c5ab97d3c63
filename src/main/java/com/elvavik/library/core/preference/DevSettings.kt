package com.elvavik.library.core.preference

/**
 * The developer settings that the ticketing code reads, kept in the app's preferences. The fake
 * checkout API is off unless a developer turns it on.
 */
class DevSettings(private val preferences: AppPreferences) {

    val isFakeApiEnabled: Boolean
        get() = preferences.getBoolean("dev_fake_api_enabled", false)

    /** Makes every Ticketmaster purchase take the wallet payment (AppTicketmasterPurchaseFlowProvider); off by default. */
    val alwaysUseWallet: Boolean
        get() = preferences.getBoolean("dev_always_use_wallet", false)
}

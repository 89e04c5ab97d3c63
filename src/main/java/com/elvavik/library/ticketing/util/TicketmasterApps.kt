package com.elvavik.library.ticketing.util

import android.content.Context
import unnamed.AppInstallChecker

/**
 * Whether the Ticketmaster app, which opens a purchase's Ticketmaster order links, is installed.
 */
object TicketmasterApps {
    private const val PACKAGE = "com.ticketmaster.mobile.android.na"

    fun isInstalled(context: Context): Boolean = AppInstallChecker.INSTANCE.isPackageInstalled(context, PACKAGE)
}

/*
 * An App Startup initializer runs ThreeTenSetup.init on the IO dispatcher. runBlocking makes the
 * calling thread wait until setup ends. It has no dependencies, so no other initializer must run
 * first.
 */
package com.qualerex.sdk.chat.startup

import android.content.Context
import androidx.startup.Initializer
import hp.DispatcherProvider
import kotlinx.coroutines.runBlocking
import xl.ThreeTenSetup

class ThreeTenInitializer: Initializer<Unit> {
    override fun create(context: Context) {
        runBlocking(DispatcherProvider.IO) { initThreeTen(context) }
    }

    private fun initThreeTen(context: Context)= ThreeTenSetup.init(context)


    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}

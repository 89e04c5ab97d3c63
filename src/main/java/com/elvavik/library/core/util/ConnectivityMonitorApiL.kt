/*
 * Tracks network connectivity by listening for connectivity broadcasts and publishing CONNECTED or
 * DISCONNECTED through a state flow. start registers the lazily created receiver with the context,
 * stop unregisters that same instance, and getConnection exposes a read-only view of the state.
 * The state stays UNKNOWN until the first broadcast arrives.
 */
package com.elvavik.library.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.core.content.ContextCompat

import core.ConnectivityMonitor
import core.Logger

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ConnectivityMonitorApiL constructor(
    private val context: Context
) : ConnectivityMonitor {
    /**
     * Starts as UNKNOWN and changes only inside the receiver, so collectors see UNKNOWN before any
     * broadcast.
     */
    private val connectionState = MutableStateFlow<ConnectivityMonitor.ConnectionState>(ConnectivityMonitor.ConnectionState.UNKNOWN)
    private val connectionFlow: StateFlow<ConnectivityMonitor.ConnectionState> = connectionState.asStateFlow()

    /**
     * Updates the connection state from the active network on every connectivity broadcast.
     */
    private val networkReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm = ContextCompat.getSystemService(context, ConnectivityManager::class.java)

                // If the system service is unavailable, the state is left as it was.
                cm?.let {
                    connectionState.value = when (cm.activeNetworkInfo != null) {
                        true -> ConnectivityMonitor.ConnectionState.CONNECTED
                        false -> ConnectivityMonitor.ConnectionState.DISCONNECTED
                    }
                }
            }
        }
    }

    override fun start() {
        try {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            // The lazy receiver is the same instance that is later passed to unregisterReceiver,
            // which must match the registered one.
            context.registerReceiver(networkReceiver, filter)
        } catch (throwable: Throwable) {
            Logger.logError("ConnectivityMonitor", throwable)
        }
    }

    override fun stop() {
        try {
            // Calling this without a prior registration throws, which is caught and logged rather
            // than propagated.
            context.unregisterReceiver(networkReceiver)
        } catch (throwable: Throwable) {
            Logger.logError("ConnectivityMonitor", throwable)
        }
    }

    override fun getConnection(): StateFlow<ConnectivityMonitor.ConnectionState> = connectionFlow

    companion object {
        private val TAG = ConnectivityMonitorApiL::class.java.simpleName
    }
}

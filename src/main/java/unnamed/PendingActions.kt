package unnamed

import android.Manifest
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.util.ArrayDeque

/**
 * Keeps the main screen's system prompts one at a time: the notification permission prompt first,
 * then a handed-in permission launcher, then the battery optimization request. Actions enqueued
 * meanwhile run, in order, once none of them is pending.
 */
class PendingActions {

    private var notificationPermissionPending = false
    private var permissionLauncher: ActivityResultLauncher<*>? = null
    private var permissionLaunched = false
    private var batteryOptimizationManager: BatteryOptimizationManager? = null
    private var batteryRequested = false
    private val queue = ArrayDeque<Runnable>()

    fun isIdle(): Boolean =
        !notificationPermissionPending && permissionLauncher == null && batteryOptimizationManager == null

    fun setNotificationPermissionPending(pending: Boolean) {
        notificationPermissionPending = pending
        next()
    }

    /**
     * The launcher is launched when its turn comes; its result callback hands null back, which
     * lets the next prompt or action run.
     */
    fun setPermissionLauncher(launcher: ActivityResultLauncher<*>?) {
        permissionLauncher = launcher
        permissionLaunched = false
        next()
    }

    fun setBatteryOptimizationManager(manager: BatteryOptimizationManager?) {
        batteryOptimizationManager = manager
        batteryRequested = false
        next()
    }

    fun enqueue(action: Runnable) {
        queue.add(action)
        next()
    }

    /**
     * Drops the battery optimization request once it has been answered.
     */
    fun clear() {
        batteryOptimizationManager = null
        batteryRequested = false
        next()
    }

    private fun next() {
        if (notificationPermissionPending) {
            return
        }
        val launcher = permissionLauncher
        if (launcher != null) {
            if (!permissionLaunched) {
                permissionLaunched = true
                launch(launcher)
            }
            return
        }
        val manager = batteryOptimizationManager
        if (manager != null) {
            if (!batteryRequested) {
                batteryRequested = true
                manager.requestDisableBatteryOptimization()
            }
            return
        }
        while (isIdle() && queue.isNotEmpty()) {
            queue.poll()?.run()
        }
    }

    /**
     * A single-permission launcher asks for fine location (the nearby event check); a
     * multiple-permission one for what beacon scanning needs.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(launcher: ActivityResultLauncher<*>) {
        when (launcher.contract) {
            is ActivityResultContracts.RequestPermission ->
                (launcher as ActivityResultLauncher<String>).launch(Manifest.permission.ACCESS_FINE_LOCATION)
            is ActivityResultContracts.RequestMultiplePermissions -> {
                val permissions = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissions.add(Manifest.permission.BLUETOOTH_SCAN)
                }
                (launcher as ActivityResultLauncher<Array<String>>).launch(permissions.toTypedArray())
            }
            else -> Logger2.warn("PendingActions", "cannot launch ${launcher.contract}")
        }
    }
}

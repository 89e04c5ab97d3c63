/*
 * Tracks whether Android's battery optimization is lifted for the app and sends the user to the
 * system dialog that lifts it. The cached flag `ignoring` is read at construction, again before
 * each request, and again when the dialog returns. The result callback then calls onDisabled or
 * onFailed, depending on the fresh value.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Reads whether the system's battery optimization applies to the app and asks the user to lift
 * it, so that the mesh chat keeps running in the background.
 */
class BatteryOptimizationManager(
    private val context: Context,
    caller: ActivityResultCaller,
    private val onDisabled: () -> Unit,
    private val onFailed: (String) -> Unit
) {

    /**
     * Null when the service is missing; isBatteryOptimizationSupported then reports false.
     */
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager

    private var ignoring = readIgnoring()

    /**
     * AndroidX requires this registration before the caller reaches STARTED, so the manager must
     * be built early, such as during field initialization.
     */
    private val launcher = caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        refreshStatus()
        if (ignoring) {
            onDisabled()
        } else {
            onFailed("Battery optimization is still enabled")
        }
    }

    /**
     * The `== true` turns a missing PowerManager into false.
     */
    private fun readIgnoring(): Boolean =
        powerManager?.isIgnoringBatteryOptimizations(context.packageName) == true

    fun refreshStatus() {
        ignoring = readIgnoring()
    }

    fun isBatteryOptimizationSupported(): Boolean = powerManager != null

    fun isBatteryOptimizationDisabled(): Boolean = ignoring

    @SuppressLint("BatteryLife")
    fun requestDisableBatteryOptimization() {
        // Rereads first, so an exemption granted elsewhere calls onDisabled without opening the
        // dialog.
        refreshStatus()
        if (ignoring) {
            onDisabled()
            return
        }
        launcher.launch(
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName))
        )
    }
}

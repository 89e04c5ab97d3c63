package unnamed

import android.content.Context

/**
 * Remembers that the user skipped the battery optimization step of the mesh chat onboarding.
 */
object BatteryOptimizationPreferences {
    private const val FILE = "battery_optimization"
    private const val KEY_SKIPPED = "skipped"

    @JvmStatic
    fun wasSkipped(context: Context): Boolean =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_SKIPPED, false)

    @JvmStatic
    fun setSkipped(context: Context, skipped: Boolean) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_SKIPPED, skipped).apply()
    }
}

package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * Switches of the mesh chat. It is available only on devices with Bluetooth LE; the remote
 * switches keep their shipped values (chat on, mesh on, button shown).
 */
object ChatFeatureFlags {
    @JvmStatic
    fun isAvailable(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    @JvmStatic
    fun isDisabled(): Boolean = false

    @JvmStatic
    fun isChatEnabled(): Boolean = true

    @JvmStatic
    fun isMeshDisabled(): Boolean = false

    @JvmStatic
    fun isChatButtonHidden(): Boolean = false
}

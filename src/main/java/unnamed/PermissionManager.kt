package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * The runtime permissions that the mesh chat needs: the Bluetooth ones (scan, advertise, connect
 * from Android 12, before that location covers scanning) and fine location. It remembers whether
 * they were asked for, so that a denial without a rationale counts as permanent.
 */
class PermissionManager(private val activity: Activity) {

    private val preferences = activity.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun getRequiredPermissions(): List<String> {
        val permissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_ADVERTISE)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        return permissions
    }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun getMissingPermissions(): List<String> = getRequiredPermissions().filterNot { isGranted(it) }

    fun areAllPermissionsGranted(): Boolean = getMissingPermissions().isEmpty()

    /**
     * The Bluetooth permissions alone, without location.
     */
    fun hasCorePermissions(): Boolean =
        getRequiredPermissions().filter { it != Manifest.permission.ACCESS_FINE_LOCATION }.let { core ->
            core.all { isGranted(it) }
        }

    fun markRequested() {
        preferences.edit().putBoolean(KEY_REQUESTED, true).apply()
    }

    fun wasRequested(): Boolean = preferences.getBoolean(KEY_REQUESTED, false)

    /**
     * False once the user has been asked and every missing permission was denied with no
     * rationale left to show: the system dialog would not appear again.
     */
    fun canRequestPermissions(): Boolean {
        val missing = getMissingPermissions()
        if (missing.isEmpty() || !wasRequested()) {
            return true
        }
        return missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }

    companion object {
        private const val FILE = "chat_permissions"
        private const val KEY_REQUESTED = "requested"
    }
}

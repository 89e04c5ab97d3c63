package unnamed

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Runs the permission step of the mesh chat onboarding: asks for the missing permissions and
 * reports completion once all are granted, failure when they are denied. onAbort tells the host
 * that the step ended without the user's request being carried out.
 */
class OnboardingCoordinator(
    private val activity: ComponentActivity,
    private val permissionManager: PermissionManager,
    private val onComplete: () -> Unit,
    private val onFailed: (String) -> Unit,
    private val onAbort: () -> Unit
) {

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (permissionManager.areAllPermissionsGranted()) {
            onComplete()
        } else {
            onAbort()
            onFailed(if (isPermanentlyDenied()) "Permission permanently denied" else "Permission denied")
        }
    }

    /**
     * Completes at once when everything is granted; otherwise it waits for an explicit
     * requestPermissions.
     */
    fun startOnboarding() {
        if (permissionManager.areAllPermissionsGranted()) {
            onComplete()
        } else {
            Logger2.debug(TAG, "missing permissions: ${permissionManager.getMissingPermissions()}")
        }
    }

    fun requestPermissions() {
        val missing = permissionManager.getMissingPermissions()
        if (missing.isEmpty()) {
            onComplete()
            return
        }
        permissionManager.markRequested()
        launcher.launch(missing.toTypedArray())
    }

    fun isPermanentlyDenied(): Boolean = !permissionManager.canRequestPermissions()

    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }

    companion object {
        private const val TAG = "OnboardingCoordinator"
    }
}

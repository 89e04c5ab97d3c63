/*
 * Turns the location permission flow and a position lookup into one Single. requestPermissions
 * emits at once when fine or coarse location is held, otherwise registers a launcher on the
 * fragment's activity and shows the system dialog. It hands the PermissionResult to onResult, then
 * chains into locate only when granted. locate turns LocationHelper's listener callbacks into a
 * Single of an address or an empty Optional.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elvavik.library.core.util.permission.PermissionResult
import io.reactivex.rxjava3.core.Single
import java.util.Optional

/**
 * Location permission as a Single: asks for it when it isn't held, reports the result, then finds
 * the device's position (and its address) with LocationHelper.
 */
object PermissionUtils {

    private const val REQUEST_CODE = 4712
    private val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean = LOCATION_PERMISSIONS.any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Emits the address (empty without resolveAddress); fails when the permission is denied or no
     * position is found.
     */
    @JvmStatic
    fun requestPermissions(context: Context, fragment: Fragment, resolveAddress: Boolean,
                           onResult: (PermissionResult) -> Unit): Single<Optional<Address>> =
        Single.create<PermissionResult> { emitter ->
            if (hasLocationPermission(context)) {
                // Already held: granted is true, the last flag is false, and no dialog is shown.
                emitter.onSuccess(PermissionResult(LOCATION_PERMISSIONS, REQUEST_CODE, true, false))
                return@create
            }
            // Registered without a lifecycle owner, so it stays registered until unregister, which
            // setCancellable runs when the Single is disposed or emits. The result counts as
            // granted if either permission was allowed.
            val launcher = fragment.requireActivity().activityResultRegistry.register(
                "PermissionUtils.location", ActivityResultContracts.RequestMultiplePermissions()
            ) { grants ->
                emitter.onSuccess(PermissionResult(LOCATION_PERMISSIONS, REQUEST_CODE, grants.values.any { it }, true))
            }
            emitter.setCancellable { launcher.unregister() }
            launcher.launch(LOCATION_PERMISSIONS)
        }
            .doOnSuccess { onResult(it) }
            .flatMap { result ->
                if (!result.isGranted) Single.error(SecurityException("location permission denied"))
                else locate(fragment, resolveAddress)
            }

    private fun locate(fragment: Fragment, resolveAddress: Boolean): Single<Optional<Address>> =
        Single.create { emitter ->
            LocationHelper(fragment.requireActivity()).requestLocation(resolveAddress, false, object : LocationHelper.Listener {
                override fun onLocationError(errorCode: Int) {
                    // tryOnError drops the error instead of raising it globally when the Single
                    // has already ended, for example after a value was emitted.
                    emitter.tryOnError(IllegalStateException("location error $errorCode"))
                }

                override fun onLatLngReceived(latLng: LatLng2) {
                    // With resolveAddress the emission waits for onAddressResolved; without it
                    // only an empty Optional is emitted, never the position.
                    if (!resolveAddress) emitter.onSuccess(Optional.empty())
                }

                override fun onAddressResolved(address: Address, formattedName: String) {
                    emitter.onSuccess(Optional.of(address))
                }
            })
        }
}

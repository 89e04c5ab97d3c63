package unnamed

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Watches the Bluetooth adapter and asks the user to switch it on. onEnabled runs when the user
 * switched it on, onDisabled with a reason otherwise; a reason naming "Permission" means the
 * connect permission is missing.
 */
class BluetoothStatusManager(
    private val context: Context,
    caller: ActivityResultCaller,
    private val onEnabled: () -> Unit,
    private val onDisabled: (String) -> Unit
) {

    private val adapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    private var status: BluetoothStatus = readStatus()

    private val enableLauncher = caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        refreshStatus()
        if (status == BluetoothStatus.ENABLED) {
            onEnabled()
        } else {
            onDisabled("Bluetooth was not enabled")
        }
    }

    private fun readStatus(): BluetoothStatus = when {
        adapter == null -> BluetoothStatus.NOT_SUPPORTED
        adapter.isEnabled -> BluetoothStatus.ENABLED
        else -> BluetoothStatus.DISABLED
    }

    fun refreshStatus() {
        status = readStatus()
    }

    fun currentStatus(): BluetoothStatus = status

    fun isBluetoothSupported(): Boolean = adapter != null

    fun isBluetoothEnabled(): Boolean = readStatus() == BluetoothStatus.ENABLED

    fun requestEnableBluetooth() {
        refreshStatus()
        when {
            status == BluetoothStatus.NOT_SUPPORTED -> onDisabled("Bluetooth is not supported on this device")
            status == BluetoothStatus.ENABLED -> onEnabled()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ->
                onDisabled("Permission BLUETOOTH_CONNECT is needed to enable Bluetooth")
            else -> enableLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        }
    }

    /**
     * Registers a receiver for adapter state changes that refreshes the given manager and hands
     * the new status on; the caller unregisters it.
     */
    fun registerStateReceiver(
        context: Context,
        manager: BluetoothStatusManager,
        onStatus: (BluetoothStatus) -> Unit
    ): BroadcastReceiver {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                manager.refreshStatus()
                onStatus(manager.currentStatus())
            }
        }
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        return receiver
    }
}

/*
 * Runs periodic Bluetooth beacon monitoring for one fixed region and passes the strongest beacon
 * it ranges to BeaconHandler. start() sets the scan timings and a foreground-service notification,
 * registers a monitor notifier and a range notifier, then begins monitoring. Entering the region
 * calls findBeacons, which starts ranging the same region, and each ranging result reaches
 * handleRangedBeacons. The started flag makes repeated start() calls return early, and each
 * handler call runs in the class's own background coroutine scope.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.Region
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission")
class BeaconMonitor(
    private val beaconManager: BeaconManager,
    private val beaconHandler: BeaconHandler,
    private val context: Context
) {
    /**
     * Volatile so that a read in start() sees a write made on another thread. It becomes true only
     * once startMonitoring returns without throwing, so after a missing permission or a failure, a
     * later start() runs the setup again.
     */
    @Volatile
    private var started = false

    /**
     * Uses the Default dispatcher, so handleBeacon runs off the thread that delivers ranging
     * results.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    companion object {
        @SuppressLint("MissingPermission")
        private fun handleRangedBeacons(
            beaconMonitor: BeaconMonitor,
            beacons: Collection<Beacon>,
            region: Region
        ) {
            Log.i("BeaconMonitor", "best beacons=$beacons")
            // Strongest signal wins
            val best: Beacon = beacons.maxByOrNull { it.rssi } ?: return

            beaconMonitor.scope.launch {
                beaconMonitor.beaconHandler.handleBeacon(beaconMonitor.context, best)
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun findBeacons() {
        Log.d("BeaconMonitor", "findBeacons")

        if (!PermissionHelper.hasRequiredPermissions(context)) {
            Log.w("BeaconMonitor", "!hasRequiredPermissions")
            return
        }


        // Uses the same unique id and identifiers as the region monitored in start(). The two null
        // identifiers act as wildcards, so any beacon with this first identifier matches.
        val region = Region(
            "region",
            Identifier.parse("9eaf6e76-77aa-4829-84dd-25625a2e55ba"),
            null,
            null
        )

        try {
            beaconManager.startRangingBeacons(region)
        } catch (e: Exception) {
            Log.e("BeaconMonitor", "startRangingBeacons failed", e)
        }
    }

    private fun createNotification(context: Context): Notification {
        // Notification channels exist only from API 26. The builder below uses the same channel
        // id, which is ignored on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            val channel = NotificationChannel(
                "beacon_service",
                "Background",
                NotificationManager.IMPORTANCE_MIN
            )
            notificationManager?.createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(context, "beacon_service")
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setOngoing(true)
            .setContentTitle("")
            .setContentText("")
        return builder.build()
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    fun start() {
        Log.d("BeaconMonitor", "start")
        if (started) {
            Log.d("BeaconMonitor", "already started")
            return
        }
        // Each cycle scans for 6,000 ms and then pauses for 60,000 ms, the same in foreground and
        // background. updateScanPeriods pushes these values to the scanner.
        beaconManager.setForegroundScanPeriod(6_000)
        beaconManager.setForegroundBetweenScanPeriod(60_000)
        beaconManager.setBackgroundScanPeriod(6_000)
        beaconManager.setBackgroundBetweenScanPeriod(60_000)
        beaconManager.updateScanPeriods()

        val notification = createNotification(context)
        // Set up before monitoring begins, so the scanning service runs in the foreground with
        // this notification under id 1010.
        beaconManager.enableForegroundServiceScanning(notification, 1010)

        if (!PermissionHelper.hasRequiredPermissions(context)) {
            Log.w("BeaconMonitor", "!hasRequiredPermissions")
            return
        }

        val region = Region(
            "region",
            Identifier.parse("9eaf6e76-77aa-4829-84dd-25625a2e55ba"),
            null,
            null
        )

        beaconManager.addMonitorNotifier(object : MonitorNotifier {
            override fun didEnterRegion(region: Region) {
                Log.i("BeaconMonitor", "didEnterRegion")
                findBeacons()
            }

            override fun didExitRegion(region: Region) {
                Log.w("BeaconMonitor", "didExitRegion")
            }

            override fun didDetermineStateForRegion(state: Int, region: Region) {}
        })

        // Passes this instance along with each ranging update, so the companion function can reach
        // the scope, the handler and the context.
        beaconManager.addRangeNotifier { beacons, region ->
            handleRangedBeacons(this, beacons, region)
        }

        try {
            beaconManager.startMonitoring(region)
            started = true
        } catch (e: Exception) {
            Log.e("BeaconMonitor", "startMonitoring failed", e)
        }

    }
}

package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle

/**
 * Shows a place in the user's maps app, looked up by its name or address.
 */
class LocationLauncher {

    /**
     * Only a screen that is still started opens the map; with no maps app nothing happens.
     */
    fun open(activity: Activity, lifecycle: Lifecycle, query: String) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query)))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log2.logWarning("LocationLauncher", "no maps app for", query)
        }
    }
}

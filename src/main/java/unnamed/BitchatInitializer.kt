package unnamed

import android.app.Application
import android.content.Context
import java.util.UUID

/**
 * Sets up the mesh chat once per process: gives the device its peer id, made once and kept.
 */
object BitchatInitializer {
    private const val FILE = "bitchat"
    private const val KEY_PEER_ID = "peer_id"

    @Volatile
    var peerId: String? = null
        private set

    @JvmStatic
    fun initialize(application: Application) {
        if (peerId != null) {
            return
        }
        val preferences = application.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        var id = preferences.getString(KEY_PEER_ID, null)
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
            preferences.edit().putString(KEY_PEER_ID, id).apply()
        }
        peerId = id
    }
}

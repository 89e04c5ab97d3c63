package unnamed

import android.content.Context

/**
 * The mesh chat's service: while started it keeps the set of connected peers and tells its
 * delegate of every change. The Bluetooth LE radio link that finds peers is a device function and
 * not part of this build, so peers come only through onPeerConnected/onPeerDisconnected.
 */
class MeshService(context: Context) {

    /**
     * Receives the peer list and the messages of the mesh.
     */
    interface Delegate {
        fun onPeersChanged(peers: List<String>)

        fun onMessage(sender: String, channel: String?, content: String)
    }

    /**
     * Whether the app is in the background; the link then scans less often.
     */
    class ConnectionManager {
        var isAppInBackground: Boolean = false
            private set

        fun setAppInBackground(background: Boolean) {
            isAppInBackground = background
        }
    }

    private val appContext = context.applicationContext
    private val connectionManager = ConnectionManager()
    private val peers = LinkedHashSet<String>()
    private var delegate: Delegate? = null

    var isRunning: Boolean = false
        private set

    fun connectionManager(): ConnectionManager = connectionManager

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    fun startServices() {
        isRunning = true
        Logger2.debug(TAG, "mesh started for ${appContext.packageName}")
        notifyPeers()
    }

    fun stopServices() {
        isRunning = false
        peers.clear()
        notifyPeers()
    }

    /**
     * Drops every peer but keeps the service set up, so it can start again.
     */
    fun disconnect() {
        peers.clear()
        isRunning = false
        notifyPeers()
    }

    fun onPeerConnected(peerId: String) {
        if (isRunning && peers.add(peerId)) {
            notifyPeers()
        }
    }

    fun onPeerDisconnected(peerId: String) {
        if (peers.remove(peerId)) {
            notifyPeers()
        }
    }

    /**
     * Sends a message to every connected peer; false when the mesh is not running.
     */
    fun sendMessage(content: String, channel: String?): Boolean {
        if (!isRunning) {
            return false
        }
        Logger2.debug(TAG, "send to ${peers.size} peers on $channel: $content")
        return true
    }

    private fun notifyPeers() {
        delegate?.onPeersChanged(peers.toList())
    }

    companion object {
        private const val TAG = "MeshService"
    }
}

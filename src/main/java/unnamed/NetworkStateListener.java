/*
 * A network callback that copies capability changes into a NetworkMonitor, and clears them with
 * null when the network is lost.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.Objects;

public final class NetworkStateListener extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor callback;

    public NetworkStateListener(NetworkMonitor callback) {
        this.callback = Objects.requireNonNull(callback);
    }

    @Override
    final public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        NetworkMonitor callback = this.callback;
        // Locking on the monitor itself orders these writes with any other code that synchronizes
        // on the same NetworkMonitor.
        synchronized(callback) {
            callback.setCapabilities(capabilities);
        }
    }

    @Override
    final public void onLost(Network network) {
        NetworkMonitor callback = this.callback;
        synchronized(callback) {
            // After a loss the monitor holds null capabilities, so code reading them must handle
            // null.
            callback.setCapabilities(null);
        }
    }
}

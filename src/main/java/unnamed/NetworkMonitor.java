/*
 * A lazily created, process-wide singleton that reports whether the active network advertises
 * internet capability. It asks ConnectivityManager on every call instead of caching the answer.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.elvavik.AppComponent;

/**
 * Tells whether the device has a working network connection right now.
 */
public final class NetworkMonitor {
    private static NetworkMonitor instance;
    private final Context context;

    private NetworkMonitor(Context context) {
        // Keeping the application context means the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor(AppComponent.getInstance().context());
        }
        return instance;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no active network, counts as offline.
        if (manager == null || manager.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // This checks only that the network claims internet capability, not that the connection
        // has been validated.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
